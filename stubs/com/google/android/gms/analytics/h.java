/*
 * Stand-in for the Google Analytics v4 tracker, under the name the app uses. No analytics server
 * is reachable here; hits are handed to AnalyticsContext's dispatcher, which logs them.
 * It has no anonymous class, so that its first one cannot take the name of the hit task h$1.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class h {

    /** The tracker's params; hit params have keys starting with '&'. */
    public final Map<String, String> b = new HashMap<String, String>();
    /** Params for the next hit only. */
    public final Map<String, String> c = new HashMap<String, String>();
    /** Ad targeting. */
    public boolean a;
    public final AnalyticsContext i_2 = new AnalyticsContext();

    public h(String trackingId) {
        b.put("&tid", trackingId);
        b.put("&a", "0");
    }

    public void a(String key, String value) {
        // This stub stores a null or empty key, whereas the Google Analytics tracker throws on a
        // null key and ignores an empty one.
        b.put(key, value);
    }

    /** Logs a warning. */
    public void c(String warning) {
        Log.w(AnalyticsContext.TAG, warning);
    }

    /** Copies the hit params of from into to, without their '&'. */
    public static void a(Map<String, String> from, Map<String, String> to) {
        copy(from, to, true);
    }

    /** As a(from, to), but keeps the keys that to already has. */
    public static void b(Map<String, String> from, Map<String, String> to) {
        copy(from, to, false);
    }

    private static void copy(Map<String, String> from, Map<String, String> to, boolean replace) {
        for (Map.Entry<String, String> entry : from.entrySet()) {
            String key = entry.getKey();
            if (key != null && key.startsWith("&") && key.length() > 1
                    && (replace || !to.containsKey(key.substring(1)))) {
                to.put(key.substring(1), entry.getValue());
            }
        }
    }
}
