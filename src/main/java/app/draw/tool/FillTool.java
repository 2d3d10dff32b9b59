/*
 * Flood-fills the region under a touch on the editor's base bitmap, and keeps a stack of fills so
 * that commit can undo the latest one by refilling its point with the colour it had before. Down,
 * up and cancel events each call fillAt, while moves are ignored. draw paints nothing because
 * fills go straight into the bitmap. When settings.smooth is false, the constructor first has
 * editor.history read the base bitmap's pixels.
 */
package app.draw.tool;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import app.bitmap.PaintView;
import app.data.Bounds;

import java.util.Stack;

/**
 * Fills at the touched pixel through editor.history.floodFill. Each Bounds stores the point in
 * left/top, the previous colour in right, and the fill colour in bottom.
 */
public class FillTool extends DrawTool
{
    PaintView editor;
    /**
     * Holds the most recent fill on top. commit pops from here, and isFinished reports true while
     * the stack holds any entry.
     */
    Stack<Bounds> undoStack = new Stack<Bounds>();

    public FillTool(PaintView editor, BrushSettings settings)
    {
        super(settings);
        this.editor = editor;

        if (!settings.smooth)
        {
            this.editor.history.readPixels(this.editor.baseBitmap);
        }
    }

    @Override
    public boolean onTouchDown(MotionEvent event)
    {

        fillAt(event);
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

        fillAt(event);
        return false;
    }

    @Override
    public boolean onTouchCancel(MotionEvent event)
    {

        fillAt(event);
        return false;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix)
    {
    }

    @Override
    public void reset()
    {
        // Drops every recorded fill without touching the bitmap, then lets the editor update its
        // undo button.
        undoStack.clear();

        this.editor.refreshUndoButton();
    }

    @Override
    public void commit()
    {
        if (undoStack.isEmpty())
        {
            return;
        }

        // fill the point again with the color it had before
        Bounds bounds = undoStack.pop();
        // bounds.right holds the colour the pixel had before the fill, so filling the same point
        // with it reverses the latest fill.
        editor.history.floodFill(editor.baseBitmap, bounds.left, bounds.top, bounds.right);

        this.editor.refreshUndoButton();
    }

    @Override
    public boolean isFinished()
    {
        return undoStack.size() > 0;
    }

    void fillAt(MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // A touch within Manhattan distance 5 of the last recorded fill, in the same colour, is
        // skipped. For example, a last fill at (100, 100) and a touch at (103, 102) give 3 + 2 =
        // 5, so a down and an up on nearly the same spot fill only once.
        if (!undoStack.isEmpty())
        {
            Bounds lastPoint = undoStack.peek();

            if (Math.abs(x - lastPoint.left) + Math.abs(y - lastPoint.top) <= 5)
            {
                if (settings.color == lastPoint.bottom)
                {
                    return;
                }
            }
        }

        // Points outside the bitmap are ignored, so getPixel and floodFill only see in-range
        // coordinates.
        if (x >= 0 && y >= 0 && x < editor.baseBitmap.getWidth() && y < editor.baseBitmap.getHeight())
        {
            // This is read before the fill so that the undo entry keeps the colour the fill
            // replaces.
            int previousColor = editor.baseBitmap.getPixel(x, y);

            if (
                    editor.history.floodFill(editor.baseBitmap, x, y, settings.color)
            )
            {
                // A fill is recorded only when floodFill reports that it changed something.
                undoStack.push(new Bounds(x, y, previousColor, settings.color));

                this.editor.refreshUndoButton();
            }
        }
    }
}
