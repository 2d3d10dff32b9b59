/*
 * Ignores every touch callback without consuming it, draws nothing, commits and resets nothing,
 * and reports itself as never finished, so while it is selected touches leave the bitmap
 * unchanged. The constructor passes settings to DrawTool and does not keep the editor.
 */
package app.draw.tool;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import app.bitmap.PaintView;

public class NoOpTool extends DrawTool
{
    public NoOpTool(PaintView editor, BrushSettings settings)
    {
        super(settings);
    }

    @Override
    public boolean onTouchDown(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onTouchMove(MotionEvent event, Matrix baseCanvasXfm)
    {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent event)
    {
        return false;
    }

    @Override
    public boolean onTouchCancel(MotionEvent event)
    {
        return false;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix)
    {

    }

    @Override
    public boolean isFinished()
    {
        return false;
    }

    @Override
    public void commit()
    {

    }

    @Override
    public void reset()
    {

    }
}
