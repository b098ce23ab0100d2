/*
 * Sends screen views through Util.putGoogleTracker on the application's cached tracker and reads
 * the analytics log. It checks the screen name and hit count of delivered hits. It also checks
 * that opt-out or a missing tracking id stops delivery.
 */
package com.torlato.emoji.keyboard.style.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.h;
import com.torlato.emoji.keyboard.style.happyemoji.CuteEmojiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Screen views through the app's own tracker. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    /**
     * The cast holds because Robolectric runs the manifest's Application class.
     */
    private final CuteEmojiApplication app =
            (CuteEmojiApplication) RuntimeEnvironment.getApplication();
    /**
     * getTracker caches per id, so every later call for APP_TRACKER returns this same instance and
     * changes made to it here reach the hits sent.
     */
    private final h tracker = app.getTracker(CuteEmojiApplication.TrackerId.APP_TRACKER);

    private static List<String> logs(String start) {
        return ShadowLog.getLogsForTag("GAv4").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(start)).collect(Collectors.toList());
    }

    @Test
    public void screenViewsAreDeliveredWithNameTrackingIdAndHitCount() {
        Util.putGoogleTracker(app, "Home");
        Util.putGoogleTracker(app, "Settings");
        List<String> hits = logs("Delivered screenview hit for YOUR_GA_TRACKING_ID");
        assertEquals(2, hits.size());
        // The brackets anchor cd and a to whole map entries, starting at { or a space and ending
        // at , or }, so cd=Homes would not match.
        assertTrue(hits.get(0), hits.get(0).matches(".*[{ ]cd=Home[,}].*")
                && hits.get(0).matches(".*[{ ]a=1[,}].*"));
        // The tracker's count starts at 0, so the second hit carries a=2.
        assertTrue(hits.get(1), hits.get(1).matches(".*[{ ]cd=Settings[,}].*")
                && hits.get(1).matches(".*[{ ]a=2[,}].*"));
    }

    @Test
    public void appOptOutSendsNoHit() {
        // Opt-out set in the tracker's own context settings must stop the hit, giving one log line
        // and no delivery.
        tracker.i_2.d().d = true;
        Util.putGoogleTracker(app, "Home");
        assertEquals(1, logs("AppOptOut is set to true").size());
        assertTrue(logs("Delivered").isEmpty());
    }

    @Test
    public void missingTrackingIdSendsNoHit() {
        // Without &tid the hit is discarded through the monitor, which logs the reason.
        tracker.b.remove("&tid");
        Util.putGoogleTracker(app, "Home");
        assertEquals(1, logs("Discarding hit. Missing tracking id parameter").size());
        assertTrue(logs("Delivered").isEmpty());
    }
}
