/*
 * Gives per-axis pinch spans from a ScaleGestureDetector. On API 11 and later it uses the X and Y
 * spans, and on older releases both methods return the combined span.
 */
package app.bitmap;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

public class ScaleCompat {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static float spanX(ScaleGestureDetector detector) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return detector.getCurrentSpanX();
        } else {
            return detector.getCurrentSpan();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static float spanY(ScaleGestureDetector detector) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return detector.getCurrentSpanY();
        } else {
            return detector.getCurrentSpan();
        }
    }
}
