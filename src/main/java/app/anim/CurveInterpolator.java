/*
 * Adapts the easing chosen at construction to Android's Interpolator, sending every
 * getInterpolation call to EasingFunctions.applyEasing with the input fraction.
 */
package app.anim;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

public class CurveInterpolator implements Interpolator {
    private final EasingType easing;

    public CurveInterpolator(@NonNull EasingType easing) {
        this.easing = easing;
    }

    @Override
    public float getInterpolation(float t) {
        return EasingFunctions.applyEasing(easing, t);
    }
}
