/*
 * Shows a splash screen with five dots whose highlight cycles while a countdown of about ten
 * seconds runs. When AdEligibility does not flag the device, it also loads a MoPub interstitial
 * alongside. A Timer posts a tick message every 500 ms to SplashHandler, which runs on the main
 * thread and updates the dots. The splash finishes when the countdown passes zero, when the ad
 * loads and is shown, or when the ad fails to load. onCreate also sends message 0, which chains to
 * message 1 and calls Util.fetchSwitchStatus, and onDestroy cancels the timer, releases the ad and
 * drops queued messages.
 */
package com.torlato.emoji.keyboard.style.happyemoji;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.torlato.emoji.keyboard.style.utils.Util;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    private ImageView dot1, dot2, dot3, dot4, dot5;

    /**
     * Remaining ticks. Each tick subtracts one, so the activity finishes on the tick that makes
     * time -1, which is the 21st tick, at about 10 s.
     */
    private int time = 20;

    MoPubInterstitial interstitialAd;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handles its messages there even when they are sent from the timer thread.
     */
    private SplashHandler handler = new SplashHandler(this);
    Timer timer = new Timer();
    TimerTask tickTask = new TimerTask() {

        @Override
        public void run() {
            // Runs on the Timer's background thread, so it only posts message 4 instead of
            // touching views directly.
            Message msg = new Message();
            msg.what = 4;
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dot4 = findViewById(R.id.dot_4);
        dot5 = findViewById(R.id.dot_5);

        // The ad object exists only when this check is false. onDestroy repeats the same check
        // before destroying it.
        if (!AdEligibility.isChinaLocale(this)) {
            interstitialAd = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
            interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    // Shows the ad and ends the splash at once, cancelling the timer so no further
                    // ticks are scheduled.
                    if (interstitialAd.isReady()) {
                        interstitialAd.show();
                        timer.cancel();
                        finish();
                    }
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial,
                        MoPubErrorCode errorCode) {
                    Log.d("MoPub", "InterstitialADForIN error: " + errorCode.toString());
                    // When loading fails, the splash closes immediately instead of waiting for the
                    // countdown.
                    if (timer != null) {
                        timer.cancel();
                        finish();
                    }
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                }
            });

            interstitialAd.load();
        }

        // The first tick fires with no delay, and later ticks follow every 500 ms.
        timer.schedule(tickTask, 0, 500);

        // Message 0 only forwards to message 1, so fetchSwitchStatus runs on a later pass of the
        // main looper, after onCreate has returned.
        handler.sendEmptyMessage(0);
    }

    /**
     * Back is ignored, so the splash ends only through the countdown or the ad callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    private static final class SplashHandler extends Handler {

        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        sendEmptyMessage(1);
                        break;

                    case 1:
                        Util.fetchSwitchStatus(activity);
                        break;
                    case 4:
                        // countdown tick: move the focused dot and finish when time runs out
                        activity.time -= 1;
                        // time modulo 5 picks the lit dot: 4 lights dot1, 3 dot2, 2 dot3, 1 dot4
                        // and 0 dot5, so the highlight steps left to right every 500 ms. Example:
                        // time 19 lights dot1, 18 lights dot2, 15 lights dot5, and 14 wraps back
                        // to dot1.
                        if (activity.time == 0 || activity.time == 5 || activity.time == 10
                                || activity.time == 15) {
                            activity.dot1.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot2.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot3.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot4.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot5.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_focus));

                        }
                        if (activity.time == 1 || activity.time == 6 || activity.time == 11
                                || activity.time == 16) {
                            activity.dot1.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot2.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot3.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot4.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_focus));
                            activity.dot5.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                        }
                        if (activity.time == 2 || activity.time == 7 || activity.time == 12
                                || activity.time == 17) {
                            activity.dot1.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot2.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot3.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_focus));
                            activity.dot4.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot5.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                        }
                        if (activity.time == 3 || activity.time == 8 || activity.time == 13
                                || activity.time == 18) {
                            activity.dot1.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot2.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_focus));
                            activity.dot3.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot4.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot5.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                        }
                        if (activity.time == 4 || activity.time == 9 || activity.time == 14
                                || activity.time == 19) {
                            activity.dot1.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_focus));
                            activity.dot2.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot3.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot4.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                            activity.dot5.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.dot_normal));
                        }
                        // At -1 no dot branch matches, so the last highlight stays in place while
                        // the timer stops and the activity closes.
                        if (activity.time < 0) {
                            activity.timer.cancel();
                            activity.finish();
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Mirrors the creation condition, so destroy is called only on an ad that was actually
        // built.
        if (!AdEligibility.isChinaLocale(SplashActivity.this)) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A null token removes every pending message, so queued ticks or the fetch message never
        // run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
