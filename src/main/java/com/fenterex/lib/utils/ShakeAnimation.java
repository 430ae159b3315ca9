package com.fenterex.lib.utils;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 输入错误时的左右抖动动画
 */
public class ShakeAnimation extends TranslateAnimation {

    public ShakeAnimation() {
        super(0, 10, 0, 0);
        setDuration(500);
        setInterpolator(new CycleInterpolator(4));
    }
}
