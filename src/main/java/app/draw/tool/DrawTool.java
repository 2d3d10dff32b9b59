/*
 * Abstract base for drawing tools: subclasses supply touch down, move, up and cancel handlers,
 * matrix-based drawing, commit, reset and isFinished, while the constructor keeps the passed
 * BrushSettings reference itself, not a copy.
 */
package app.draw.tool;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

public abstract class DrawTool {
    public BrushSettings settings;
    public boolean dirty = false;

    public DrawTool(BrushSettings settings) {
        this.settings = settings;
    }

    public abstract void draw(Canvas canvas, Matrix matrix);
    public abstract boolean onTouchMove(MotionEvent event, Matrix matrix);
    public abstract boolean onTouchDown(MotionEvent event);
    public abstract boolean onTouchUp(MotionEvent event);
    public abstract boolean onTouchCancel(MotionEvent event);
    public abstract void commit();
    public abstract void reset();
    public abstract boolean isFinished();
}
