package app.data;

/**
 * Simple class to manage rectangular bounds.
 */
public class Bounds {

    /**
     * Stored exactly as given; left <= right is not enforced.
     */
    public int left, top, right, bottom;

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

}
