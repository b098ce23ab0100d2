/*
 * Drives SplashActivity through Robolectric to check its dot countdown and its interstitial. The
 * countdown test cancels the activity's timer and runs its tick task by hand, reading the focused
 * dot after each tick. The ad tests choose the active network before setup, which decides whether
 * the ad loads or fails, and then read the ad log tag. Its network helpers are shared with
 * DeviceChecksTest.
 */
package com.torlato.emoji.keyboard.style.happyemoji;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.TimerTask;

/** The countdown and the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Sets what ConnectivityManager reports as active on the application; null leaves no active
     * network.
     */
    static void setActiveNetwork(NetworkInfo info) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * A connected NetworkInfo of the given type, with subtype 0, marked as available.
     */
    static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    /**
     * True when any log line under the tag contains the text; Robolectric keeps the log lines of
     * the current test.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private static void assertCancelled(java.util.Timer timer) {
        // java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
        // so this proves the splash cancelled its timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void countdownMovesTheFocusAndFinishesOnThe21stTickInChina() {
        // With a Chinese SIM no interstitial is made, so only the countdown can end the splash.
        SplashStart.setSimCountry("cn");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(activity.interstitialAd);
        // Stops the real timer so that the loop below is the only source of ticks; idle then runs
        // any tick already posted.
        activity.timer.cancel();
        shadowOf(getMainLooper()).idle();
        // The first tick fires at once; the focused dot tells how many have run so far.
        int ticks = SplashStart.focusedDot(activity);
        // Back is pressed before the loop, and the isFinishing checks show that it does not end
        // the splash.
        activity.onBackPressed();
        for (int tick = ticks + 1; tick <= 21; tick++) {
            assertFalse("before tick " + tick, activity.isFinishing());
            activity.tickTask.run();
            shadowOf(getMainLooper()).idle();
            if (tick <= 20) {
                // The focus cycles through five dots: tick 6 gives (6 - 1) % 5 + 1 = 1, and tick 7
                // gives 2.
                assertEquals("tick " + tick, (tick - 1) % 5 + 1, SplashStart.focusedDot(activity));
            }
        }
        // Only the 21st tick finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadedAdIsShownAndEndsTheSplashThenDestroyDropsIt() {
        // With Wi-Fi connected before setup, the ad loads during setup and showing it finishes the
        // splash at once.
        setActiveNetwork(connected(ConnectivityManager.TYPE_WIFI));
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        assertTrue(logged("MoPub", "Would show interstitial YOUR_MOPUB_AD_UNIT_ID"));
        assertTrue(activity.isFinishing());
        assertCancelled(activity.timer);

        // Destroy must release the ad and the timer, leaving both fields null.
        controller.pause().stop().destroy();
        assertNull(activity.interstitialAd);
        assertNull(activity.timer);
    }

    @Test
    public void failedAdIsLoggedAndEndsTheSplashAtOnce() {
        // No active network makes the ad load fail with NO_CONNECTION, which also finishes the
        // splash during setup.
        setActiveNetwork(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(logged("MoPub", "InterstitialADForIN error: NO_CONNECTION"));
        assertTrue(activity.isFinishing());
        assertCancelled(activity.timer);
    }
}
