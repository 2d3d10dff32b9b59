/*
 * Drives the activity's PaintView through Screen helpers: render gives what the view shows, while
 * pinch, stroke and tap feed it touches. The zoom is measured as how much thicker the ring's top
 * outline in column cx becomes on screen.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.draw.tool.DrawTool;

import es.teltarix.babypaint.ActBabypaint;
import es.teltarix.babypaint.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintViewTest {

    ActBabypaint activity;
    PaintView paint;
    int cx, cy;

    @Before
    public void start() {
        activity = Screen.start();
        paint = Screen.paintView(activity);
        cx = paint.getWidth() / 2;
        cy = paint.getHeight() / 2;
    }

    // rows of the ring's top outline in column cx of what the view shows
    int[] topOutline() {
        Bitmap shown = Screen.render(paint);
        int top = 0;
        while (shown.getPixel(cx, top) != Color.BLACK) top++;
        int end = top;
        while (shown.getPixel(cx, end) == Color.BLACK) end++;
        return new int[]{top, end};
    }

    @Test
    public void pinchZoomStopsPastMaxSize() {
        int[] outline = topOutline();
        // Thickness in screen pixels at the starting zoom; a later thickness divided by this one
        // gives the zoom.
        int thickness = outline[1] - outline[0];
        int middle = (outline[0] + outline[1]) / 2;
        for (int i = 0; i < 6; i++) {
            Screen.pinch(paint, cx, middle, 90, 150);
        }
        outline = topOutline();
        float zoom = (outline[1] - outline[0]) / (float) thickness;
        // After repeated pinches, the zoom must match settings.maxSize to within 1.
        assertEquals(paint.settings.maxSize, zoom, 1f);
    }

    @Test
    public void zoomToolDrawsNothingAndRestoresTheOverlayWhenLeft() {
        paint.setTool(1);
        Screen.stroke(paint, cx - 40, cy, cx, cy, cx + 40, cy);
        // A tool 1 stroke through the centre leaves the overlay clear there, with alpha 0.
        assertEquals(0, Color.alpha(paint.overlayBitmap.getPixel(cx, cy)));

        paint.setTool(10);
        int[] before = topOutline();
        Screen.stroke(paint, cx, cy - 40, cx, cy + 40);
        // With tool 10, a stroke leaves the picture white, while a pinch still moves the outline
        // up the screen.
        assertEquals(Color.WHITE, paint.baseBitmap.getPixel(cx, cy + 30));
        Screen.pinch(paint, cx, cy, 90, 150);
        assertTrue(topOutline()[0] < before[0]);

        paint.setTool(5);
        // Switching to tool 5 brings the overlay back to fully opaque at the centre.
        assertEquals(255, Color.alpha(paint.overlayBitmap.getPixel(cx, cy)));
    }

    @Test
    public void choosingTheSameToolKeepsIt() {
        // A tap uses the starting tool; selecting tool 5 afterwards keeps that very DrawTool
        // object and its undo history, which shows the starting tool is 5.
        Screen.tap(paint, cx, cy);
        DrawTool fill = paint.tool;
        paint.setTool(5);
        assertSame(fill, paint.tool);
        assertTrue(paint.canUndo());
    }
}
