/*
 * Feeds StampTool one DOWN and one UP event per stroke, with the stamp 20 wide and ico_lock as the
 * brush. It draws a blue stroke at y 30 and a green one at y 70, then checks that the stamps take
 * the colour set when their stroke was drawn.
 */
package app.draw.tool;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;

import app.bitmap.PaintView;
import app.res.DrawableIds;

import es.teltarix.babypaint.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StampToolTest {

    @Test
    public void strokesStampTheTintedBitmapAlongTheirPath() {
        PaintView paint = Screen.paintView(Screen.start());
        BrushSettings settings = new BrushSettings();
        settings.width = 20;
        settings.brushId = DrawableIds.ico_lock;
        StampTool stamp = new StampTool(paint, settings);

        settings.color = Color.BLUE;
        feed(stamp, MotionEvent.ACTION_DOWN, 40, 30);
        feed(stamp, MotionEvent.ACTION_UP, 100, 30);
        settings.color = Color.GREEN;
        feed(stamp, MotionEvent.ACTION_DOWN, 40, 70);
        feed(stamp, MotionEvent.ACTION_UP, 100, 70);

        // at both ends and between them, spaced by the stamp's size
        for (int x : new int[]{40, 58, 70, 82, 100}) {
            // Rows 32 and 72 lie just below each stroke; (70, 50), halfway between the strokes,
            // must stay white, so the stamps do not spread 20 px.
            assertEquals(Color.BLUE, paint.baseBitmap.getPixel(x, 32));
            assertEquals(Color.GREEN, paint.baseBitmap.getPixel(x, 72));
        }
        assertEquals(Color.WHITE, paint.baseBitmap.getPixel(70, 50));
    }

    /**
     * Every action goes through onTouchMove with an identity Matrix, so screen and picture
     * coordinates are the same.
     */
    static void feed(StampTool stamp, int action, float x, float y) {
        stamp.onTouchMove(MotionEvent.obtain(0, 0, action, x, y, 0), new Matrix());
    }
}
