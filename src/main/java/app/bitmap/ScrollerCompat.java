/*
 * Returns an OverScroller's current velocity on API 14 and later, and 0 on earlier releases.
 */
package app.bitmap;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.OverScroller;

public class ScrollerCompat {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float currentVelocity(OverScroller scroller) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return scroller.getCurrVelocity();
        }
        return 0;
    }
}
