/*
 * Stand-in for the Google Analytics v4 hit task, under the name the app uses. With no analytics
 * server here, delivering a hit logs it with all its params.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class h$1 implements Runnable {

    private final Map<String, String> params;
    private final boolean adTargeting;
    private final String hitType;
    private final long time;
    private final boolean dryRun;
    private final boolean useSecure;
    private final String trackingId;

    public h$1(h tracker, Map<String, String> params, boolean adTargeting, String hitType,
            long time, boolean dryRun, boolean useSecure, String trackingId) {
        this.params = params;
        this.adTargeting = adTargeting;
        this.hitType = hitType;
        this.time = time;
        this.dryRun = dryRun;
        this.useSecure = useSecure;
        this.trackingId = trackingId;
        // The hit carries the session hit count as it stands once this hit is counted.
        params.put("a", tracker.b.get("&a"));
    }

    @Override
    public void run() {
        String hit = hitType + " hit for " + trackingId + " at " + time + " (secure " + useSecure
                + ", ad targeting " + adTargeting + "): " + params;
        if (dryRun) {
            Log.i(AnalyticsContext.TAG, "Dry run is enabled. Not sending " + hit);
        } else {
            Log.i(AnalyticsContext.TAG, "Delivered " + hit);
        }
    }
}
