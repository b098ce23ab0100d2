/*
 * Stand-in for the Google Analytics v4 context of a tracker: its clock, settings, monitor and
 * dispatcher. No analytics server is reachable here, so the dispatcher runs each hit task at once.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class AnalyticsContext {

    static final String TAG = "GAv4";

    public interface Clock {
        /** The current time in ms. */
        long a();
    }

    public static class Settings {
        /** Dry run: hits are not sent. */
        public boolean c;
        /** App opt-out: no hits are made. */
        public boolean d;
    }

    public static class Monitor {
        /** Logs a dropped hit with its reason. */
        public void a(Map<String, String> params, String reason) {
            Log.w(TAG, "Discarding hit. " + reason + ": " + params);
        }
    }

    public static class Dispatcher {
        public void a(Runnable hitTask) {
            // Runs on the caller's thread, so the log exists when sending returns; Google
            // Analytics runs hit tasks on a worker thread.
            hitTask.run();
        }
    }

    public final Clock c = System::currentTimeMillis;
    private final Settings settings = new Settings();
    private final Monitor monitor = new Monitor();
    private final Dispatcher dispatcher = new Dispatcher();

    public Settings d() {
        return settings;
    }

    public Monitor a() {
        return monitor;
    }

    public Dispatcher b() {
        return dispatcher;
    }
}
