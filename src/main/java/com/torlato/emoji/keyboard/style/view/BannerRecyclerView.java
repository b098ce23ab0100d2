/*
 * RecyclerView that records the adapter positions of its first and last attached children and
 * tells an optional listener when scrolling changes the leading child or the scroll state.
 * Positions are refreshed after every layout, whenever the leading child changes during a scroll,
 * and when scrolling settles to idle. stopScroll swallows NullPointerException.
 */
package com.torlato.emoji.keyboard.style.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BannerRecyclerView extends RecyclerView {

    private static final String TAG = "BannerRecyclerView";
    /**
     * The leading child last reported; it is compared by identity, so the listener hears about
     * each new leading view once rather than on every scroll step.
     */
    private View mCurrentView;
    private OnItemScrollChangeListener mItemScrollChangeListener;

    private BannerScrollListener mBannerScrollListener;

    private int mFirstPosition = 0;

    private int mLastPosition = 0;

    public BannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBannerScrollListener = new BannerScrollListener();
        // setOnScrollListener holds a single listener, so setting another one later would replace
        // this tracking.
        setOnScrollListener(mBannerScrollListener);
    }


    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        mItemScrollChangeListener = listener;
    }

    private class BannerScrollListener extends RecyclerView.OnScrollListener {

        public BannerScrollListener() {
            super();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (null != mItemScrollChangeListener) {
                mItemScrollChangeListener.onScrollStateChanged(newState);
                // The idle refresh runs only when a listener is registered, but layout refreshes
                // the positions either way.
                if (SCROLL_STATE_IDLE == newState) {
                    updateViewPosition();
                }
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dx and dy are ignored; only a change in which view is child 0 triggers a
            // notification and a position refresh.
            View currentChildView = getChildAt(0);
            if (null != mItemScrollChangeListener && null != currentChildView &&
                    currentChildView != mCurrentView) {
                mCurrentView = currentChildView;
                mItemScrollChangeListener.onChange(mCurrentView,
                        getChildPosition(mCurrentView));
                updateViewPosition();
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        updateViewPosition();
    }

    private void updateViewPosition() {
        // Uses the first and last attached children in layout order, which can differ from what is
        // fully visible.
        mFirstPosition = getChildPosition(getChildAt(0));
        mLastPosition = getChildPosition(getChildAt(getChildCount() - 1));
    }

    public int getFirstPosition() {
        return mFirstPosition;
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    @Override
    public void stopScroll() {
        try {
            // A NullPointerException from the superclass is logged as a warning instead of
            // propagating.
            super.stopScroll();
        } catch (NullPointerException e) {
            Log.w(TAG, "NullPointerException happens in " + e.getMessage());
        }
    }

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);

        void onScrollStateChanged(int newState);
    }

}
