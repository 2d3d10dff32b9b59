/*
 * Checks FloodFill on a white 40 by 30 bitmap. Each test calls refresh, draws walls with drawLine
 * or drawDisc, copies them into the bitmap with writePixels, and then fills from a seed point. The
 * assertions show that walls come out black and that floodFill returns whether anything was
 * coloured.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloodFillTest {

    Bitmap bitmap;
    FloodFill fill;

    @Before
    public void whitePicture() {
        // 40 wide and 30 high, so valid pixels run over x 0..39 and y 0..29.
        bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        fill = new FloodFill(bitmap, false);
    }

    @Test
    public void aFillReachesTheEdgesAndStopsAtWalls() {
        fill.refresh(bitmap);
        // A line down column 20 from the top row to the bottom row splits the bitmap into columns
        // 0..19 and 21..39.
        fill.drawLine(20, 0, 20, 29, 0);
        fill.writePixels(bitmap);

        // A seed at (5, 5) is in the left part, so both left corners turn red while the wall stays
        // black and the right part stays white.
        assertTrue(fill.floodFill(bitmap, 5, 5, Color.RED));
        assertEquals(Color.RED, bitmap.getPixel(0, 0));
        assertEquals(Color.RED, bitmap.getPixel(19, 29));
        assertEquals(Color.BLACK, bitmap.getPixel(20, 15));
        assertEquals(Color.WHITE, bitmap.getPixel(21, 15));
        assertEquals(Color.WHITE, bitmap.getPixel(39, 0));
    }

    @Test
    public void noFillOnAWallOrOnTheSameColour() {
        fill.refresh(bitmap);
        fill.drawDisc(10, 10, 3);
        fill.writePixels(bitmap);

        // (10, 10) is the disc's centre and (12, 12) lies about 2.8 from it, inside radius 3, so
        // both seeds sit on the wall and nothing is filled.
        assertFalse(fill.floodFill(bitmap, 10, 10, Color.RED));
        assertFalse(fill.floodFill(bitmap, 12, 12, Color.RED));
        assertEquals(Color.WHITE, bitmap.getPixel(30, 20));
        // Filling a white region with white also returns false.
        assertFalse(fill.floodFill(bitmap, 30, 20, Color.WHITE));
    }

    @Test
    public void aDiscIsAWallAllRound() {
        fill.refresh(bitmap);
        // a ring of discs around (20, 15), its inside left open
        for (int a = 0; a < 360; a += 10) {
            // 36 discs of radius 2, set 10 degrees apart on a circle of radius 9, have centres
            // about 1.6 px apart, so they overlap into a closed wall.
            fill.drawDisc(20 + (int) Math.round(9 * Math.cos(Math.toRadians(a))),
                    15 + (int) Math.round(9 * Math.sin(Math.toRadians(a))), 2);
        }
        fill.writePixels(bitmap);

        assertTrue(fill.floodFill(bitmap, 20, 15, Color.BLUE));
        // (23, 12) lies about 4.2 from the centre, inside the ring, while (1, 1) and (38, 28) lie
        // outside it.
        assertEquals(Color.BLUE, bitmap.getPixel(23, 12));
        assertEquals(Color.WHITE, bitmap.getPixel(1, 1));
        assertEquals(Color.WHITE, bitmap.getPixel(38, 28));
    }

    @Test
    public void aDiscOverTheLeftEdgeIsDrawnUpToIt() {
        fill.refresh(bitmap);
        // The disc reaches x = -2, so only its part inside the bitmap is drawn.
        fill.drawDisc(1, 10, 3);
        fill.writePixels(bitmap);

        assertEquals(Color.BLACK, bitmap.getPixel(0, 10));
        assertEquals(Color.BLACK, bitmap.getPixel(0, 12));
        // (4, 10) lies exactly 3 from the centre and is black, while (5, 10) lies 4 away and stays
        // white, so the radius includes its own edge.
        assertEquals(Color.BLACK, bitmap.getPixel(4, 10));
        assertEquals(Color.WHITE, bitmap.getPixel(5, 10));
    }
}
