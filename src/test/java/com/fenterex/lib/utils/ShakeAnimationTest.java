package com.fenterex.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShakeAnimationTest {

    private static float shiftAt(ShakeAnimation shake, long time) {
        Transformation t = new Transformation();
        shake.getTransformation(time, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void shakeMovesViewSidewaysAndBack() {
        View view = new View(RuntimeEnvironment.getApplication());
        ShakeAnimation shake = new ShakeAnimation();
        view.startAnimation(shake);
        shake.initialize(100, 40, 300, 200);
        shake.setStartTime(0);
        long d = shake.getDuration();
        assertTrue(shiftAt(shake, d / 16) > 5);
        assertTrue(shiftAt(shake, 3 * d / 16) < -5);
        assertEquals(0, shiftAt(shake, d), 0.5);
        assertTrue(shake.hasEnded());
    }
}
