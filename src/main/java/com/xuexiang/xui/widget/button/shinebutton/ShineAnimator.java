/*
 * Float animator that runs from 1.0 to a given end value over a set duration, after a start delay,
 * eased by a quart-out curve.
 */
package com.xuexiang.xui.widget.button.shinebutton;

import android.animation.ValueAnimator;

import app.anim.CurveInterpolator;
import app.anim.EasingType;

public class ShineAnimator extends ValueAnimator {

    public ShineAnimator(long animDuration, float endValue, long delay) {
        setFloatValues(1.0f, endValue);
        setDuration(animDuration);
        setStartDelay(delay);
        setInterpolator(new CurveInterpolator(EasingType.QUART_OUT));
    }
}
