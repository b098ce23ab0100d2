/*
 * Stand-in for a Google Analytics v4 internal helper, under the name the app uses.
 */
package com.google.android.gms.analytics.internal;

public class l {

    /** Reads a boolean setting: "1" or "true"; null is false. */
    public static boolean c(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
