/*
 * Tests FillTool directly on the activity's PaintView, on a page that a black line down column cx
 * splits into two halves. tap sets the colour in the shared BrushSettings and sends the ACTION_UP
 * that the tool fills on; left and right read the picture 20 px either side of the centre, and
 * commit is used as an undo step.
 */
package app.draw.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.view.MotionEvent;

import app.bitmap.PaintView;

import es.teltarix.babypaint.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillToolTest {

    PaintView paint;
    FillTool fill;
    /**
     * The same object is given to FillTool, so changing its colour before each tap sets what that
     * tap fills with.
     */
    BrushSettings settings = new BrushSettings();
    int cx, cy;

    @Before
    public void pageSplitInTwo() {
        paint = Screen.paintView(Screen.start());
        cx = paint.baseBitmap.getWidth() / 2;
        cy = paint.baseBitmap.getHeight() / 2;
        // a thin wall down the middle of the page's ring
        paint.history.refresh(paint.baseBitmap);
        paint.history.drawLine(cx, 0, cx, paint.baseBitmap.getHeight() - 1, 0);
        paint.history.writePixels(paint.baseBitmap);
        fill = new FillTool(paint, settings);
    }

    void tap(int x, int y, int colour) {
        settings.color = colour;
        fill.onTouchUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    int left() {
        return paint.baseBitmap.getPixel(cx - 20, cy);
    }

    int right() {
        return paint.baseBitmap.getPixel(cx + 20, cy);
    }

    @Test
    public void aRepeatWithin5PxIsIgnoredUnlessTheColourChanges() {
        // The taps are 4 px apart across the wall. The second, in the same colour, is ignored, so
        // the right half stays white; repeating it in blue then does fill.
        tap(cx - 2, cy, Color.RED);
        tap(cx + 2, cy + 1, Color.RED);
        assertEquals(Color.RED, left());
        assertEquals(Color.WHITE, right());

        tap(cx + 2, cy + 1, Color.BLUE);
        assertEquals(Color.BLUE, right());
    }

    @Test
    public void undoWalksBackFillByFill() {
        tap(cx - 20, cy, Color.RED);
        tap(cx + 20, cy, Color.BLUE);
        tap(cx - 20, cy, Color.GREEN);

        // Each commit takes back one fill, newest first: green goes back to red, then blue goes
        // back to white, then red goes back to white.
        fill.commit();
        assertEquals(Color.RED, left());
        assertEquals(Color.BLUE, right());
        fill.commit();
        assertEquals(Color.WHITE, right());
        fill.commit();
        assertEquals(Color.WHITE, left());
        assertFalse(fill.isFinished());
    }

    @Test
    public void aTapOutsideThePictureDoesNothing() {
        // x = -3 and y = height both lie outside the bitmap, so nothing is filled and there is
        // nothing to finish.
        tap(-3, cy, Color.RED);
        tap(cx, paint.baseBitmap.getHeight(), Color.RED);
        assertFalse(fill.isFinished());
        assertEquals(Color.WHITE, left());
    }
}
