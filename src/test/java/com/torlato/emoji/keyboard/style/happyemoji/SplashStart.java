/*
 * Starts a local switch-config server and builds SplashActivity. It then polls in real time,
 * pumping the main looper and printing each newly focused dot, until the activity is finishing and
 * the last switch key is stored. Its setSimCountry and focusedDot helpers are also used by the
 * other splash tests. The server is stopped in finally, so a failure while the activity runs still
 * frees it.
 */
package com.torlato.emoji.keyboard.style.happyemoji;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import switchconfig.SwitchConfigServer;

/**
 * The start: launches SplashActivity as the launcher does, on Robolectric's default device, with
 * the switch-config stand-in serving stubs/switch-config.json. It runs the main looper in real time
 * until the splash has finished and its switches are stored (at most 20 s), and prints what
 * happened. Not in the default test run: mvn -q test -Dtest=SplashStart
 * With -Dsplash.sim=cn the device's SIM is Chinese, so no ad is made and the countdown ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStart {

    /**
     * The preference keys the splash stores from the switch config; the loop waits on the third
     * one.
     */
    private static final String[] SWITCHES = {"data_collection_placed_switch",
            "data_collection_beaudience_switch", "data_fetch_switch_status"};

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log output to the console, so the splash's own log lines appear
        // alongside the printed progress.
        ShadowLog.stream = System.out;
        // Started before the activity is built, so the splash's fetch during setup reaches it; the
        // config is read as UTF-8 text.
        SwitchConfigServer server = SwitchConfigServer.start(new String(
                Files.readAllBytes(Paths.get("stubs/switch-config.json")), StandardCharsets.UTF_8));
        try {
            // Without the property, the shadow SIM country is left unchanged.
            if (System.getProperty("splash.sim") != null) {
                setSimCountry(System.getProperty("splash.sim"));
            }
            ActivityController<SplashActivity> controller =
                    Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity activity = controller.get();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            System.out.println("Splash shown, interstitial "
                    + (activity.interstitialAd == null ? "not made" : "requested"));
            // Holds the dot printed last; it starts at 0, the value for no focused dot, so the
            // first focused dot gets printed.
            int shown = 0;
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end
                    && !(activity.isFinishing() && prefs.contains(SWITCHES[2]))) {
                int focused = focusedDot(activity);
                // Ticks that come after the activity starts finishing are not printed.
                if (focused != shown && !activity.isFinishing()) {
                    System.out.println("tick: dot_" + focused + " focused");
                    shown = focused;
                }
                // Runs the tasks posted to the main looper, including HTTP results handed back to
                // it; the short sleep lets the timer and network threads make progress in real
                // time.
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("finished: " + activity.isFinishing());
            for (String key : SWITCHES) {
                System.out.println(key + " = " + prefs.getString(key, null));
            }
            // Destroy is driven explicitly, so the activity releases its timer and ad before the
            // server is stopped.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Sets the SIM country on the application's TelephonyManager shadow; tests call it before
     * building the splash.
     */
    static void setSimCountry(String iso) {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    /** The number (1 to 5) of the dot that shows dot_focus, or 0 when none does. */
    static int focusedDot(SplashActivity activity) {
        // Matches each dot by the resource id its drawable was created from, which Robolectric
        // records; the first match in order 1 to 5 wins.
        int[] ids = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5};
        for (int i = 0; i < ids.length; i++) {
            ImageView dot = activity.findViewById(ids[i]);
            if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.dot_focus) {
                return i + 1;
            }
        }
        return 0;
    }
}
