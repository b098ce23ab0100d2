/*
 * Runs the splash against a local switch-config server and checks which remote switches end up in
 * the default preferences. Each test starts its own server, and the after-hook stops it. A run
 * without a server and a malformed reply must both leave the preferences empty.
 */
package com.torlato.emoji.keyboard.style.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlato.emoji.keyboard.style.happyemoji.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import switchconfig.SwitchConfigServer;

/** The splash fetches the remote switches into the default preferences. */
@RunWith(RobolectricTestRunner.class)
public class SwitchStatusTest {

    /**
     * The application's default preferences, which start empty in each Robolectric test.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Kept in a field so stopServer can stop it even when an assertion fails; it stays null when a
     * test starts no server.
     */
    private SwitchConfigServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the splash and runs the main looper until done answers true, at most 10 s. */
    private static void splashUntil(BooleanSupplier done) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        for (long end = System.currentTimeMillis() + 10000;
                !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void switchesFromTheServerAreStored() throws Exception {
        // Five keys are served but only three are stored: placed, beaudience and dataget map to
        // the three preference keys checked below.
        server = SwitchConfigServer.start("{\"placed\":\"1\",\"beaudience\":\"0\","
                + "\"dataget\":\"1\",\"shuffleEnable\":\"0\",\"memoryboost\":\"1\"}");
        // Waits on the dataget key, which the assertions treat as the sign that storing has
        // happened.
        splashUntil(() -> prefs.contains("data_fetch_switch_status"));
        assertEquals("1", prefs.getString("data_collection_placed_switch", null));
        assertEquals("0", prefs.getString("data_collection_beaudience_switch", null));
        assertEquals("1", prefs.getString("data_fetch_switch_status", null));
    }

    @Test
    public void malformedJsonIsLoggedAndStoresNothing() throws Exception {
        server = SwitchConfigServer.start("{\"placed\":");
        splashUntil(() -> !ShadowLog.getLogsForTag("Util").isEmpty());
        // The truncated JSON makes the parser report an end-of-input error under the Util tag.
        assertTrue(ShadowLog.getLogsForTag("Util").get(0).msg.contains("EOF"));
        // No key is written at all, so a parse failure leaves no partial set of switches.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void noServerStoresNothing() throws Exception {
        // loopj retries five times, 1.5 s apart, so its failure is delivered within the 10 s.
        splashUntil(() -> false);
        assertTrue(prefs.getAll().isEmpty());
    }
}
