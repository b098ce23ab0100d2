/*
 * Checks the rotating shake and the looping solo animation. The shake test reads the start angle
 * of the view's current RotateAnimation by reflection. It fires the animation's listener by hand
 * to see the return swing, because no animation frames are run.
 */
package com.torlato.emoji.keyboard.style.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The shake and solo animations. */
@RunWith(RobolectricTestRunner.class)
public class EmojiAnimationUtilsTest {

    /**
     * The shake's start angles in cycle order; each call takes the next one.
     */
    private static final List<Float> DEGREES = Arrays.asList(3.8f, -4.0f, 4.0f, -3.5f, 3.5f);

    /**
     * Reads a private field of the type by reflection; the names passed in are internal Android
     * fields.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static float fromDegrees(View view) throws Exception {
        return (Float) field(RotateAnimation.class, view.getAnimation(), "mFromDegrees");
    }

    @Test
    public void shakeSwingsBackAndForthAndCyclesItsDegree() throws Exception {
        // A null view must be ignored without throwing.
        EmojiAnimationUtils.shakeAnimation(null);
        View view = new View(RuntimeEnvironment.getApplication());
        EmojiAnimationUtils.shakeAnimation(view);
        // The count is shared by all calls, so the cycle may start anywhere.
        int first = DEGREES.indexOf(fromDegrees(view));
        assertTrue(first >= 0);
        Animation swing = view.getAnimation();
        ((Animation.AnimationListener) field(Animation.class, swing, "mListener"))
                .onAnimationEnd(swing);
        assertEquals(-DEGREES.get(first), fromDegrees(view), 0f);

        for (int call = 1; call <= 5; call++) {
            EmojiAnimationUtils.shakeAnimation(view);
            // Each call moves one step: with first at index 3, call 1 uses index 4 (3.5) and call
            // 2 wraps to index 0 (3.8).
            assertEquals(DEGREES.get((first + call) % 5), fromDegrees(view), 0f);
        }
    }

    @Test
    public void soloAnimationIsReturnedUnstartedAndLoops() {
        AnimatorSet solo = EmojiAnimationUtils.getSoloAnimation(
                new View(RuntimeEnvironment.getApplication()));
        assertFalse(solo.isStarted());
        assertEquals(1500, solo.getDuration());
        assertEquals(500, solo.getStartDelay());
        // end() stops a plain set, so the set still being started afterwards shows that it
        // restarts itself when it ends.
        solo.start();
        solo.end();
        assertTrue(solo.isStarted());
    }
}
