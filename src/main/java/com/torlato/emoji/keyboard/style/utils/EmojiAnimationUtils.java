/*
 * Provides two looping shake effects for views. shakeAnimation rocks a view back and forth around
 * its centre with two RotateAnimations that restart each other, taking the swing amplitude from a
 * static counter shared by all calls. getSoloAnimation builds an unstarted AnimatorSet that
 * wobbles the view's rotation with shrinking swings and restarts itself after each run unless
 * cancelled.
 */
package com.torlato.emoji.keyboard.style.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class EmojiAnimationUtils {

    /**
     * Shared across every call and every view, so successive shakes cycle through the five
     * amplitudes.
     */
    private static int mCount = 0;
    private static final float DEGREE_0 = 3.8f;
    private static final float DEGREE_1 = -4.0f;
    private static final float DEGREE_2 = 4.0f;
    private static final float DEGREE_3 = -3.5f;
    private static final float DEGREE_4 = 3.5f;

    private static final int ANIMATION_DURATION = 120;

    public static void shakeAnimation(final View view) {

        if (view == null) {
            return;
        }

        // Reset before the increment so mCount++ never overflows into a negative value, which
        // would give a negative index and match no amplitude slot.
        if (mCount == Integer.MAX_VALUE) {
            mCount = 0;
        }
        // Example: the third call sees mCount 2, gets index 2 and swings between 4.0 and -4.0
        // degrees.
        int index = (mCount++) % 5;
        float degree = 0;
        if (index == 0) {
            degree = DEGREE_0;
        } else if (index == 1) {
            degree = DEGREE_1;
        } else if (index == 2) {
            degree = DEGREE_2;
        } else if (index == 3) {
            degree = DEGREE_3;
        } else {// 4
            degree = DEGREE_4;
        }

        // The pivot is the view centre in pixels, measured at call time. A view that has not been
        // measured has zero size and pivots at its top-left corner.
        final RotateAnimation mra = new RotateAnimation(degree, -degree,
                view.getWidth() / 2, view.getHeight() / 2);
        final RotateAnimation mrb = new RotateAnimation(-degree, degree,
                view.getWidth() / 2, view.getHeight() / 2);

        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);

        // Each animation starts the other when it ends, so one full back-and-forth takes 240 ms
        // and repeats with no end condition here.
        mra.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                mra.reset();
                view.startAnimation(mrb);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        mrb.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                mrb.reset();
                view.startAnimation(mra);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(mra);

    }

    public static AnimatorSet getSoloAnimation(final View view) {
        final AnimatorSet animatorSet = new AnimatorSet();

        // Keyframe angles in degrees, spread evenly across the set's 1500 ms duration, so each
        // swing is smaller than the one before until the view settles at 0.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "rotation", 0, 10, -10, 6, -6,
                3, -3, 0));
            // Restarts on every end that is not a cancel, looping with the 500 ms start delay
            // before each run. It is returned unstarted, so the caller must start it.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                // Cancel is reported before end, so this flag blocks the restart. It is reset on
                // each start so that a later start loops again.
                private boolean canceled;

                @Override
                public void onAnimationStart(Animator animation) {
                    canceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!canceled) {
                        animatorSet.start();
                    }
                }
            });
        // Applied to each child animator; together with the start delay, each loop takes about 2
        // s.
        animatorSet.setDuration(1500);
        animatorSet.setStartDelay(500);
        return animatorSet;
    }
}
