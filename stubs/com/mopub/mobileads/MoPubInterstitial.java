/*
 * Stand-in for the MoPub ad SDK's MoPubInterstitial: no ad network is reachable here, so load()
 * answers from the device's own network state, on the main looper as the SDK does.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {

    private static final String TAG = "MoPub";

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity mActivity;
    private final String mAdUnitId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mHandler.post(this::answerLoad);
    }

    private void answerLoad() {
        // With no listener set, nothing is marked ready and isReady stays false even when
        // connected, whereas the SDK loads whether or not a listener is set.
        if (mListener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            mReady = true;
            mListener.onInterstitialLoaded(this);
        } else {
            mListener.onInterstitialFailed(this, MoPubErrorCode.NO_CONNECTION);
        }
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean show() {
        if (mReady) {
            // This only logs, whereas the SDK opens the ad, and onInterstitialShown,
            // onInterstitialClicked and onInterstitialDismissed are never called here.
            Log.i(TAG, "Would show interstitial " + mAdUnitId);
        }
        return mReady;
    }

    public void destroy() {
        mListener = null;
        mReady = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
