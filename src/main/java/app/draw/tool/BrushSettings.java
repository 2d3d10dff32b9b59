package app.draw.tool;

/**
 * Defaults: smoothing on, width 5f, density 4, step 1. color and brushId start at 0.
 */
public class BrushSettings {
    public boolean smooth = true;
    public int color = 0;
    public float width = 5f;
    public int density = 4;
    public int brushId = 0;
    public int step = 1;


}
