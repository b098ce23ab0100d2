/*
 * Stand-in for the Google Analytics v4 hit builders, under the names the app uses.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class f {

    /** The screen-view builder. */
    public static class a_2 {

        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
