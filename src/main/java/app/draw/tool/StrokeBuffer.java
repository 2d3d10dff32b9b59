package app.draw.tool;

import java.util.Arrays;

public class StrokeBuffer {
    private static final int MAX_PATHS = 50;
    private static final int MAX_POINTS_PER_PATH = 500;
    /**
     * x and y are stored interleaved, so a path with n points fills 2n floats.
     */
    private static final int MAX_FLOATS_PER_PATH = MAX_POINTS_PER_PATH * 2; //grupo de floats para x , y (float por c/ coordenada y 2*spl cords x,y)
    /**
     * Point k of a path sits at [k*2] and [k*2+1]. Example: with count 2, the next point goes to
     * slots 4 and 5.
     */
    public float[][] points = new float[MAX_PATHS][MAX_FLOATS_PER_PATH];
    /**
     * sizes and colors are indexed by the point count, not count*2, so only the first 500 slots
     * are filled.
     */
    public float[][] sizes = new float[MAX_PATHS][MAX_FLOATS_PER_PATH];
    public int[][] colors = new int[MAX_PATHS][MAX_FLOATS_PER_PATH];
    public int[] counts = new int[MAX_PATHS];
    public float[] scratchX = new float[MAX_FLOATS_PER_PATH];
    public float[] scratchY = new float[MAX_FLOATS_PER_PATH];


    public StrokeBuffer() {
        Arrays.fill(counts, 0);
    }

    public void clearAll() {
        for (int i=0; i<counts.length; i++) {
            clear(i);
        }
    }

    /**
     * Only the count is reset. Old values stay in the arrays and are overwritten by later addPoint
     * calls.
     */
    public void clear(int position) {
        counts[position] = 0;
    }


    public void addPoint(int position, float x, float y, float size, int color) {
        // Once a path holds 500 points, further points are dropped without notice. position must
        // be 0 to 49.
        if (counts[position] >= MAX_POINTS_PER_PATH) return;
        points[position][counts[position]*2] = x;
        points[position][(counts[position]*2)+1] = y;
        sizes[position][counts[position]] = size;
        colors[position][counts[position]] = color;
        counts[position]++;
    }

}
