/*
 * Wraps a timing curve so that each span between consecutive key fractions replays the whole
 * curve, scaled into that span. Inputs outside every span, or fewer than two fractions, use the
 * plain curve. The factories first build with an empty fraction array, then set the fractions.
 */
package com.dranelio.launcherios.widget.utils.anim;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class KeyFrameInterpolator implements Interpolator {

    private TimeInterpolator interpolator;
    private float[] fractions;

    public KeyFrameInterpolator(TimeInterpolator interpolator, float... fractions) {
        this.interpolator = interpolator;
        this.fractions = fractions;
    }

    public static KeyFrameInterpolator easeInOut(float... fractions) {
        KeyFrameInterpolator keyFrameInterpolator = new KeyFrameInterpolator(Ease.inOut());
        keyFrameInterpolator.setFractions(fractions);
        return keyFrameInterpolator;
    }

    public static KeyFrameInterpolator pathInterpolator(float p1x, float p1y, float p2x, float p2y, float... fractions) {
        KeyFrameInterpolator keyFrameInterpolator = new KeyFrameInterpolator(PathInterpolatorCompat.create(p1x, p1y, p2x, p2y));
        keyFrameInterpolator.setFractions(fractions);
        return keyFrameInterpolator;
    }

    /**
     * Example with fractions 0, 0.5, 1 and input 0.75: the span is [0.5, 1] with width 0.5. The
     * inner input is (0.75 - 0.5) / 0.5 = 0.5, so the result is 0.5 + curve(0.5) * 0.5. The output
     * therefore always stays inside the matched span.
     */
    public float getInterpolation(float input) {
        if (fractions.length > 1) {
            // Spans are checked in order, so an input that sits on a shared boundary takes the
            // earlier span.
            for(int x = 0; x < fractions.length - 1; ++x) {
                float f2 = fractions[x];
                float f3 = fractions[x + 1];
                float f1 = f3 - f2;
                if (input >= f2 && input <= f3) {
                    return f2 + interpolator.getInterpolation((input - f2) / f1) * f1;
                }
            }
        }
        return interpolator.getInterpolation(input);
    }

    public void setFractions(float... fractions) {
        this.fractions = fractions;
    }
}
