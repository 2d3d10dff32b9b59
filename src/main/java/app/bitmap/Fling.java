/*
 * Eases a float from 0 up to a target over the platform's short animation time, slowing as it
 * nears the end. A caller polls computeOffset once per frame and then reads getCurrent.
 */
package app.bitmap;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Small class that animates a value towards a target value.
 */
public class Fling {

    private float current, target;
    private long startTime;

    private int duration;
    /**
     * While this is true, computeOffset returns false at once and leaves current unchanged.
     */
    private boolean finished = true;

    private Interpolator interpolator;

    public Fling(Context context) {
        interpolator = new DecelerateInterpolator();
        duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public boolean computeOffset() {
        if (finished) {
            return false;
        }

        long elapsed = SystemClock.elapsedRealtime() - startTime;
        if (elapsed >= duration) {
            finished = true;
            current = target;
            return false;
        } else {
            // The eased fraction scales target, so the value always starts from 0. For example, at
            // elapsed = duration/2 DecelerateInterpolator gives 0.75, so current becomes
            // 0.75·target.
            current = target * interpolator.getInterpolation(elapsed * 1.0f / duration);
            return true;
        }
    }

    public float getCurrent() {
        return current;
    }

}
