/*
 * Checks StrokeHistory's per-path arrays: points[path] holds x, y pairs back to back, so point i
 * sits at index 2i, and counts[path] holds how many there are. It covers dropping near repeats,
 * the 500-point cap, simplify, the undo stack, and StrokeBuffer's cap.
 */
package app.draw.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrokeHistoryTest {

    StrokeHistory history = new StrokeHistory();

    @Test
    public void aPointWithinOnePixelOfTheLastIsDropped() {
        history.addPoint(0, 10, 10);
        // (11, 9) is off by 1 in each axis from (10, 10) and is dropped; (12, 10) is 2 away, kept,
        // and stored at index 2.
        history.addPoint(0, 11, 9);
        assertEquals(1, history.counts[0]);
        history.addPoint(0, 12, 10);
        assertEquals(2, history.counts[0]);
        assertEquals(12f, history.points[0][2], 0);
    }

    @Test
    public void aPathHoldsAt500Points() {
        for (int i = 0; i < 600; i++) history.addPoint(3, i * 2, 0);
        assertEquals(500, history.counts[3]);
        // Only i = 0..499 are kept; the last kept point, i = 499, has x 998, stored at index 998.
        assertEquals(998f, history.points[3][998], 0);
    }

    @Test
    public void simplifyAppendsTheEarlierPointWithTheLowestScore() {
        // distances from the last point: 2 to (12, 10), then 1.5 to (8.5, 10)
        history.addPoint(0, 8.5f, 10);
        history.addPoint(0, 12, 10);
        history.addPoint(0, 10, 10);
        history.simplify(0);
        // simplify adds a fourth point, at index 6, equal to the first one, (8.5, 10).
        assertEquals(4, history.counts[0]);
        assertEquals(8.5f, history.points[0][6], 0);

        // no score below zero picks the last point, which is then dropped as a repeat
        history.clear(1);
        history.addPoint(1, 0, 0);
        history.addPoint(1, 10, 0);
        history.simplify(1);
        // With the points (0, 0) and (10, 0), the count stays at 2.
        assertEquals(2, history.counts[1]);
    }

    @Test
    public void aStrokeBufferPathHoldsAt500Points() {
        StrokeBuffer buffer = new StrokeBuffer();
        for (int i = 0; i < 501; i++) buffer.addPoint(49, i, i, 1, i);
        assertEquals(500, buffer.counts[49]);
        // The 500th point (i = 499) keeps its colour 499, so the 501st is dropped rather than
        // written over it.
        assertEquals(499, buffer.colors[49][499]);
    }

    @Test
    public void anUndoStrokeKeepsItsPointsWhenThePathIsReused() {
        history.addPoint(2, 10, 20);
        history.addPoint(2, 30, 40);
        history.pushUndo(2);
        // pushUndo empties path 2, yet its saved copy still reads 10, 20, 30, 40 after a new point
        // reuses the path.
        assertEquals(0, history.counts[2]);
        history.addPoint(2, 50, 60);

        assertEquals(2, (int) history.undoCounts.peek());
        assertEquals(30f, history.undoStrokes.peek()[2], 0);
        assertEquals(10f, history.undoStrokes.peek()[0], 0);
    }
}
