// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart, not served): the
// easing curves of chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    private Easing() {
    }

    public enum EasingOption {
        /**
         * Only this one option is defined here, while the library's enum lists many more curves.
         */
        EaseInOutQuad
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        switch (easing) {
            case EaseInOutQuad:
            default:
                return new TimeInterpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float t = input * 2f;
                        if (t < 1f) return 0.5f * t * t;
                        t -= 1f;
                        return -0.5f * (t * (t - 2f) - 1f);
                    }
                };
        }
    }
}
