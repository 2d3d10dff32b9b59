/*
 * Draws freehand strokes for pointer ids 0 to 9, collecting each pointer's points in a
 * StrokeHistory and joining them with line segments that have round joins. All input is handled in
 * onTouchMove, which reacts to down, move and up actions itself, while the other touch callbacks
 * do nothing. While a pointer is down, draw previews its pending points on the view canvas through
 * the given matrix. drawStrokeLines writes them into editor.baseCanvas every 600 ms and on pointer
 * up, after which the points are cleared or passed to pushUndo.
 */
package app.draw.tool;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.bitmap.PaintView;
import app.data.Bounds;

import java.util.Stack;

public class LineTool extends DrawTool
{
    /**
     * These timestamps are shared by all pointers. downTime marks the start of the current 600 ms
     * flush window and is reset when a pointer with no points moves, and after each flush.
     */
    long downTime, currentTime;
    PaintView editor;
    StrokeHistory points;
    Paint strokePaint;
    Stack<Bounds> undoStack = new Stack<Bounds>();

    public LineTool(PaintView editor, BrushSettings settings)
    {
        super(settings);

        this.editor = editor;
        points = new StrokeHistory();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onTouchMove(MotionEvent e, Matrix baseCanvasXfm)
    {
        // Every move clears settings.smooth, which FillTool's constructor checks to decide whether
        // editor.history reads the base bitmap.
        settings.smooth = false;
        int pointerCount = e.getPointerCount();

        // When the tool is dirty, all pending points are discarded and the event is left
        // unconsumed.
        if (this.dirty)
        {
            this.points.resetAll();
            return false;
        }

        for (int index = 0; index < pointerCount; ++index)
        {
            int id = e.getPointerId(index);

            // Ids of 10 or more are skipped, since draw only walks ids 0 to 9 of the per-pointer
            // arrays.
            if (id >= 10)
                continue;

            int actionCode = e.getActionMasked();
            int actionIndex = e.getActionIndex();
            float x = e.getX(index);
            float y = e.getY(index);

            // A pointer that already has points gets this position appended. A pointer with none
            // only restarts the timer, and its first point comes from the down branch below.
            if (points.counts[id] > 0)
            {
                this.points.addPoint(id, x, y);

                currentTime = System.currentTimeMillis();

                // flush the pending stroke to the bitmap every 600 ms while drawing
                if (currentTime - downTime > 600)
                {

                    drawStrokeLines(id, baseCanvasXfm);

                    // After the flush the current position is added back as the first point of the
                    // new segment, so the stroke on the bitmap stays connected across flushes.
                    points.clear(id);
                    downTime = currentTime;
                    points.setColor(id, settings.color);
                    points.addPoint(id, x, y);
                }
            } else
            {
                downTime = System.currentTimeMillis();
            }


            // Down and up actions belong only to the pointer at getActionIndex, so the other
            // pointers in the event skip this switch.
            if (index == actionIndex){

                switch (actionCode)
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // setColor stores settings.color, which draw and drawStrokeLines use as
                        // the stroke colour.
                        points.setColor(id, settings.color);
                        points.addPoint(id, x, y);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // The final position is added before the stroke is written out, then
                        // pushUndo(id) hands the finished stroke to StrokeHistory.
                        this.points.addPoint(id, x, y);
                        drawStrokeLines(id, baseCanvasXfm);
                        this.points.pushUndo(id);
                        break;
                }
            }
        }

        return true;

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
        // draw uses the raw brush width on the view canvas, while drawStrokeLines multiplies it by
        // the zoom for the base bitmap.
        float lineStrokeWidth = this.settings.width;

        strokePaint.setStrokeWidth(lineStrokeWidth);

        for (int index = 0; index < 10; ++index)
        {
            // Only pointers with at least two points are previewed.
            if (this.points.counts[index] > 1)
            {
                strokePaint.setColor(this.points.colors[index]);

                // Maps the stored points through matrix into scratch. The loops below read x and y
                // pairs from scratch at 2*i and 2*i+1.
                matrix.mapPoints(this.points.scratch, this.points.points[index]);

                // A circle with a diameter equal to the stroke width at each point rounds the ends
                // and joins between segments.
                canvas.drawCircle(this.points.scratch[0], this.points.scratch[1], lineStrokeWidth / 2, strokePaint);

                for (int i = 1; i < this.points.counts[index]; ++i)
                {
                    canvas.drawLine(this.points.scratch[2 * (i - 1)], this.points.scratch[2 * (i - 1) + 1],
                            this.points.scratch[2 * i], this.points.scratch[2 * i + 1],
                            strokePaint);

                    canvas.drawCircle(this.points.scratch[2 * i], this.points.scratch[2 * i + 1], lineStrokeWidth/2, strokePaint);
                }
            }
        }
    }

    void drawStrokeLines(int id, Matrix baseCanvasXfm)
    {


        float[] mmatrix = new float[9];
        baseCanvasXfm.getValues(mmatrix);

        // The vertical scale of the view transform serves as the zoom. For example, settings.width
        // 10 at scale 2 gives a 20-pixel stroke and circles of radius 10.
        float zoom = mmatrix[Matrix.MSCALE_Y];
        float lineStrokeWidth = this.settings.width * zoom;

        strokePaint.setStrokeWidth(lineStrokeWidth);


        if (this.points.counts[id] > 1)
        {
            strokePaint.setColor(this.points.colors[id]);
            editor.baseCanvas.drawCircle(points.points[id][0], points.points[id][1], lineStrokeWidth/2, strokePaint);

            for (int i = 1; i < this.points.counts[id]; ++i)
            {

                editor.baseCanvas.drawLine(this.points.points[id][2 * (i - 1)], this.points.points[id][2 * (i - 1) + 1],
                        this.points.points[id][2 * i], this.points.points[id][2 * i + 1],
                        strokePaint);

                editor.baseCanvas.drawCircle(this.points.points[id][2*i], this.points.points[id][2 * i + 1], lineStrokeWidth/2, strokePaint);
            }
        }

        // postInvalidate requests a redraw so that the newly written stroke appears.
        editor.postInvalidate();
    }

    @Override
    public void commit()
    {
        if (undoStack.isEmpty())
        {
            return;
        }

    }

    @Override
    public void reset()
    {
        undoStack.clear();

    }

    @Override
    public boolean isFinished()
    {
        return false;
    }
}
