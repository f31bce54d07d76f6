/*
 * Maps an animation fraction to an eased value through one static entry point, applyEasing, which
 * switches on EasingType and either computes the curve inline or calls a private helper with fixed
 * parameters. The power, back, elastic and bounce families share helpers. Their in-out forms split
 * the input at 0.5 and rescale each half, and bounceIn is built by mirroring bounceOut. No input
 * is clamped, so values outside 0 to 1 go straight into the formulas. The class holds no state.
 */
package app.anim;

import androidx.annotation.NonNull;

public class EasingFunctions {
    /**
     * Mirrors bounceOut about the centre: f=0 gives 1 - bounceOut(1) = 0, and f=1 gives 1 -
     * bounceOut(0) = 1.
     */
    private static float bounceIn(float f) {
        return 1.0f - bounceOut(1.0f - f);
    }

    /**
     * Joins four parabolic arcs that all use the curvature 7.5625, each later one lifted by a
     * higher floor so every bounce dips less than the one before. For example, t=0.25 stays in the
     * first arc, giving 7.5625*0.0625 = 0.4727. At t=1 the last arc applies: the offset 0.04545
     * gives 0.015625 + 0.984375 = 1.
     */
    private static float bounceOut(float f) {
        double t = f;
        if (t < 0.36363636363636365d) {
            return (float) (7.5625d * t * t);
        }
        double arc;
        double floor;
        if (t < 0.7272727272727273d) {
            // The offset is rounded to float precision before squaring, while the threshold tests
            // above compare in double.
            double offset = (float) (t - 0.5454545454545454d);
            arc = 7.5625d * offset * offset;
            floor = 0.75d;
        } else if (t < 0.9090909090909091d) {
            double offset = (float) (t - 0.8181818181818182d);
            arc = 7.5625d * offset * offset;
            floor = 0.9375d;
        } else {
            double offset = (float) (t - 0.9545454545454546d);
            arc = 7.5625d * offset * offset;
            floor = 0.984375d;
        }
        return (float) (arc + floor);
    }

    /**
     * With exponent 3, f=0.5 gives 0.125.
     */
    private static float powerIn(float f, double exponent) {
        return (float) Math.pow(f, exponent);
    }

    /**
     * scaledOvershoot scales the overshoot by 1.525 for the split form; both halves give 0.5 at f=0.5.
     */
    private static float backInOut(float f, float overshoot) {
        float scaledOvershoot = (float) (overshoot * 1.525d);
        float f4 = 2.0f * f;
        if (f4 < 1.0f) {
            return (float) ((f4 * f4 * (((1.0f + scaledOvershoot) * f4) - scaledOvershoot)) * 0.5d);
        }
        float f5 = f4 - 2.0f;
        return (float) (((f5 * f5 * (((1.0f + scaledOvershoot) * f5) + scaledOvershoot)) + 2.0f) * 0.5d);
    }

    /**
     * Ends are returned directly because the exponential term is not exactly 0 at f=0. amplitude must be
     * at least 1, or asin(1/amplitude) is NaN.
     */
    private static float elasticIn(float f, double amplitude, double period) {
        if (f == 0.0f || f == 1.0f) {
            return f;
        }
        // Phase shift; with amplitude=1 and period=0.3 it is 0.3/4 = 0.075.
        double phaseShift = (period / 6.283185307179586d) * Math.asin(1.0d / amplitude);
        float f2 = f - 1.0f;
        return (float) (-(amplitude * Math.pow(2.0d, f2 * 10.0f) * Math.sin(((f2 - phaseShift) * 6.283185307179586d) / period)));
    }

    /**
     * With amplitude 1 the phase shift is period/4, so at f=0.5 both halves evaluate sin(-π/2) and
     * give 0.5. Unlike elasticIn and elasticOut there is no end check, so f=0 and f=1 miss 0 and 1
     * by at most 0.5·2^-10.
     */
    private static float elasticInOut(float f, double amplitude, double period) {
        double phaseShift = (period / 6.283185307179586d) * Math.asin(1.0d / amplitude);
        float f2 = 2.0f * f;
        if (f2 < 1.0f) {
            float f3 = f2 - 1.0f;
            return (float) (amplitude * Math.pow(2.0d, f3 * 10.0f) * Math.sin(((f3 - phaseShift) * 6.283185307179586d) / period) * (-0.5d));
        }
        float f3 = f2 - 1.0f;
        return (float) ((amplitude * Math.pow(2.0d, f3 * (-10.0f)) * Math.sin(((f3 - phaseShift) * 6.283185307179586d) / period) * 0.5d) + 1.0d);
    }

    /**
     * With the defaults 1 and 0.3, the sine term is zero where f equals the phase shift of 0.075,
     * so the curve touches 1 there; the ends are returned directly, as in elasticIn.
     */
    private static float elasticOut(float f, double amplitude, double period) {
        if (f == 0.0f || f == 1.0f) {
            return f;
        }
        double phaseShift = (period / 6.283185307179586d) * Math.asin(1.0d / amplitude);
        return (float) ((amplitude * Math.pow(2.0d, (-10.0f) * f) * Math.sin(((f - phaseShift) * 6.283185307179586d) / period)) + 1.0d);
    }

    /**
     * Any constant without its own case falls to default and is returned unchanged, which gives
     * linear timing.
     */
    static float applyEasing(@NonNull EasingType easingType, float f) {
        switch (easingType) {
            case QUAD_IN:
                return powerIn(f, 2.0d);
            case QUAD_OUT:
                return powerOut(f, 2.0d);
            case QUAD_IN_OUT:
                return powerInOut(f, 2.0d);
            case CUBIC_IN:
                return powerIn(f, 3.0d);
            case CUBIC_OUT:
                return powerOut(f, 3.0d);
            case CUBIC_IN_OUT:
                return powerInOut(f, 3.0d);
            case QUART_IN:
                return powerIn(f, 4.0d);
            case QUART_OUT:
                return powerOut(f, 4.0d);
            case QUART_IN_OUT:
                return powerInOut(f, 4.0d);
            case QUINT_IN:
                return powerIn(f, 5.0d);
            case QUINT_OUT:
                return powerOut(f, 5.0d);
            case QUINT_IN_OUT:
                return powerInOut(f, 5.0d);
            case SINE_IN:
                return (float) (1.0d - Math.cos((f * 3.141592653589793d) / 2.0d));
            case SINE_OUT:
                return (float) Math.sin((f * 3.141592653589793d) / 2.0d);
            case SINE_IN_OUT:
                return (float) ((Math.cos(f * 3.141592653589793d) - 1.0d) * (-0.5d));
            case BACK_IN:
                // BACK_IN dips below 0 before it rises: f=0.5 gives 0.25*(1.35-1.7) = -0.0875.
                // BACK_OUT is its mirror and goes above 1 before settling.
                return (float) (f * f * ((f * 2.7d) - 1.7d));
            case BACK_OUT:
                float f2 = f - 1.0f;
                return (float) ((f2 * f2 * ((f2 * 2.7d) + 1.7d)) + 1.0d);
            case BACK_IN_OUT:
                return backInOut(f, 1.7f);
            case CIRC_IN:
                // The square root of 1 - f² is NaN once |f| exceeds 1, so the circular cases need
                // their squared term to stay within 0 to 1.
                return (float) (-(Math.sqrt(1.0f - (f * f)) - 1.0d));
            case CIRC_OUT:
                float f3 = f - 1.0f;
                return (float) Math.sqrt(1.0f - (f3 * f3));
            case CIRC_IN_OUT:
                float f4 = 2.0f * f;
                if (f4 < 1.0f) {
                    return (float) ((Math.sqrt(1.0f - (f4 * f4)) - 1.0d) * (-0.5d));
                }
                float f5 = f4 - 2.0f;
                return (float) ((Math.sqrt(1.0f - (f5 * f5)) + 1.0d) * 0.5d);
            case BOUNCE_IN:
                return bounceIn(f);
            case BOUNCE_OUT:
                return bounceOut(f);
            case BOUNCE_IN_OUT:
                if (f < 0.5f) {
                    // Each half runs its bounce on the doubled input and is scaled into half of
                    // the range; f=0.5 takes the second branch and gives bounceOut(0)*0.5 + 0.5 =
                    // 0.5.
                    return bounceIn(f * 2.0f) * 0.5f;
                }
                return (bounceOut((f * 2.0f) - 1.0f) * 0.5f) + 0.5f;
            case ELASTIC_IN:
                return elasticIn(f, 1.0d, 0.3d);
            case ELASTIC_OUT:
                return elasticOut(f, 1.0d, 0.3d);
            case ELASTIC_IN_OUT:
                return elasticInOut(f, 1.0d, 0.45d);
            case EASE_IN_EXPO:
                // The exponential cases have no end check: here f=0 gives 2^-10 ≈ 0.00098, and
                // EASE_OUT_EXPO stops at 1 - 2^-10 when f=1.
                return (float) Math.pow(2.0d, (f - 1.0f) * 10.0f);
            case EASE_OUT_EXPO:
                return ((float) (-Math.pow(2.0d, f * (-10.0f)))) + 1.0f;
            case EASE_IN_OUT_EXPO:
                float f6 = 2.0f * f;
                return f6 < 1.0f ? ((float) Math.pow(2.0d, (f6 - 1.0f) * 10.0f)) * 0.5f : ((float) ((-Math.pow(2.0d, (f6 - 1.0f) * (-10.0f))) + 2.0d)) * 0.5f;
            default:
                return f;
        }
    }

    /**
     * Halves meet at f=0.5 with value 0.5; with exponent=2, f=0.25 gives 0.125.
     */
    private static float powerInOut(float f, double exponent) {
        float f2 = 2.0f * f;
        if (f2 < 1.0f) {
            return (float) (Math.pow(f2, exponent) * 0.5d);
        }
        return (float) (1.0d - (Math.abs(Math.pow(2.0f - f2, exponent)) * 0.5d));
    }

    /**
     * Mirrors powerIn: with exponent 2, f=0.5 gives 1 - 0.25 = 0.75.
     */
    private static float powerOut(float f, double exponent) {
        return (float) (1.0d - Math.pow(1.0f - f, exponent));
    }
}
