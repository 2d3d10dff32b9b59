package app.draw.tool;

/**
 * Defaults: smoothing on, width 5f, density 4, step 1. mode and opacity start at 0.
 */
public class BrushSettings {
    public boolean smooth = true;
    public int mode = 0;
    public float width = 5f;
    public int density = 4;
    public int opacity = 0;
    public int step = 1;


}
