/*
 * Hands out analytics trackers from a map owned by the application, so all callers share one
 * tracker per id.
 */
package com.torlato.emoji.keyboard.style.happyemoji;

import android.app.Application;

import com.google.android.gms.analytics.h;

import java.util.HashMap;

/**
 * The app's Application class. Keeps one analytics tracker per {@link TrackerId}, made on first use.
 */
public class CuteEmojiApplication extends Application {

    private static final String PROPERTY_ID = "YOUR_GA_TRACKING_ID";

    public enum TrackerId {
        APP_TRACKER
    }

    private final HashMap<TrackerId, h> mTrackers = new HashMap<TrackerId, h>();

    /**
     * Synchronized because nothing else guards the HashMap; without it, two first calls could each
     * build and store a tracker.
     */
    public synchronized h getTracker(TrackerId trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, new h(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
