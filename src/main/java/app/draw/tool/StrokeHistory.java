/*
 * Holds up to 10 paths of at most 500 points each, stored flat with x at index 2i and y at 2i+1,
 * plus a colour and point count per path. addPoint appends points while dropping near-repeats,
 * simplify re-appends an earlier point chosen by a distance score, and pushUndo stacks a copy of a
 * path before emptying it. Clearing only zeroes the count, so old coordinates stay in the array
 * until overwritten.
 */
package app.draw.tool;

import java.util.Arrays;
import java.util.LinkedList;

public class StrokeHistory {
    private static final int MAX_PATHS = 10;
    private static final int MAX_POINTS_PER_PATH = 500;
    private static final int MAX_FLOATS_PER_PATH = MAX_POINTS_PER_PATH * 2; //grupo de floats para x , y (float por c/ coordenada y 2*spl cords x,y)
    public int[] colors = new int[MAX_PATHS];
    public float[][] points = new float[MAX_PATHS][MAX_FLOATS_PER_PATH];
    public int[] counts = new int[MAX_PATHS];
    public float[] scratch = new float[MAX_FLOATS_PER_PATH];

    LinkedList<float[]> undoStrokes = new LinkedList<>();
    LinkedList<Integer> undoCounts = new LinkedList<>();
    LinkedList<Object>[] undoHistory = new LinkedList[MAX_PATHS];

    public StrokeHistory() {
        for (int i=0; i<undoHistory.length; i++) {
            undoHistory[i] = new LinkedList<>();
        }
        Arrays.fill(counts, 0);
    }

    public void resetAll() {
        for (int i=0; i<counts.length; i++) {
            clear(i);
        }
    }

    public void simplify(int position) {
        // Needs at least one point. With exactly one, min is -1, so the loop is skipped, and
        // addPoint's 1-unit check drops the re-added last point.
        int max = counts[position] - 1;
        int min = counts[position] - 2;
        double suma = 0.0;
        double t = 0.0;
        double best = 0.0;
        int sustituto = max;
        // keeps the earlier point whose squared distance minus the accumulated length is lowest
        for (int i=min; i>=0; i--) {
            double d = distance(position, max, i);
            suma += d;
            // best starts at 0, so only a negative score, where d squared is below the running
            // length, picks a point. For example, with the last point at (0,0) and earlier points
            // at distance 1 and then 3, t is 1-1 = 0 and then 9-4 = 5, so nothing is picked.
            t = d*d - suma;
            if (t < best) {
                sustituto= i;
                best = t;
            }
        }
        addPoint(position, points[position][sustituto*2], points[position][(sustituto*2)+1]);
    }

    public void addPoint(int position, float x, float y) {
        if (counts[position] >= MAX_POINTS_PER_PATH) return;
        // A point is dropped only when both offsets are within 1. After (10,10), the point (11,9)
        // is ignored but (12,10) is stored.
        if (counts[position] > 0 && Math.abs(x - points[position][(counts[position]-1)*2]) <= 1 && Math.abs(y - points[position][((counts[position]-1)*2)+1]) <= 1) {
            return;
        }
        points[position][counts[position]*2] = x;
        points[position][(counts[position]*2)+1] = y;
        counts[position]++;
    }

    /**
     * Setting a colour also empties the path.
     */
    public void setColor(int position, int color) {
        counts[position] = 0;
        colors[position] = color;
    }

    public void pushUndo(int position) {
        // The path is cloned because the live array is zeroed next. push puts the newest copy and
        // its count at the front of their lists, which keeps the two lists paired.
        undoStrokes.push(points[position].clone());
        undoCounts.push(counts[position]);
        Arrays.fill(points[position], 0);
        counts[position] = 0;
    }

    public void clear(int position) {
        counts[position] = 0;
    }

    private double distance(int position, int el1, int el2) {
        float dx = points[position][el1*2] - points[position][el2*2];
        float dy = points[position][(el1*2)+1] - points[position][(el2*2)+1];
        return Math.sqrt(dx*dx + dy*dy);
    }
}
