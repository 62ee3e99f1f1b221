package com.dranelio.launcherios.widget.utils.anim;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Cubic Bézier easing from (0,0) to (1,1) with control points (x1,y1) and (x2,y2). The platform
 * PathInterpolator covers every supported API level (21+).
 */
public class PathInterpolatorCompat {

    public static Interpolator create(double x1, double y1, double x2, double y2) {
        return new PathInterpolator((float) x1, (float) y1, (float) x2, (float) y2);
    }
}
