/*
 * Maps animation progress t, from 0 to 1, onto a quintic curve.
 */
package app.anim;

import android.view.animation.Interpolator;

/** Kind 1 eases in (t^5), kind 2 eases out (1 + (t-1)^5). */
public final class ScrollInterpolator implements Interpolator {
    public final int kind;

    public ScrollInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float t) {
        if (kind == 1) {
            return t * t * t * t * t;
        }
        // Any kind other than 1 lands here. At t = 0.5, s = -0.5 and the result is 1 - 0.03125 =
        // 0.96875.
        float s = t - 1.0f;
        return s * s * s * s * s + 1.0f;
    }
}
