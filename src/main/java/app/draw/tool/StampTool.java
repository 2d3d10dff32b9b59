/*
 * Stamps a tinted copy of a drawable resource, scaled to the brush width, along each pointer's
 * path for pointer ids 0 to 9. loadStamp decodes the resource into a mutable sourceBitmap and a
 * scaled stampBitmap. tintStamp recolours sourceBitmap in place and rescales it, and draw and
 * drawStrokeStamps call it when a stroke's colour differs from lastColor. onTouchMove collects
 * points per pointer in a StrokeHistory, draw previews pending strokes on the view canvas, and
 * drawStrokeStamps writes one pointer's stroke to editor.baseCanvas every 600 ms and on pointer
 * up, placing extra stamps in the gaps between points.
 */
package app.draw.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.bitmap.PaintView;
import app.data.Bounds;
import app.util.BitmapUtils;

import java.util.Stack;

public class StampTool extends DrawTool
{
    PaintView editor;
    long downTime, currentTime;
    StrokeHistory points;
    Paint strokePaint, clearPaint;
    Stack<Bounds> undoStack = new Stack<Bounds>();

    /**
     * sourceBitmap is the full-size mutable image that tintStamp paints over. stampBitmap is
     * BitmapUtils.scale of it at settings.width by settings.width, and it is the bitmap actually
     * drawn.
     */
    Bitmap sourceBitmap, stampBitmap;
    /**
     * Draws into sourceBitmap and is created by loadStamp. draw's canvas parameter shadows this
     * field, so the calls inside draw go to the view canvas instead.
     */
    Canvas canvas;
    /**
     * Compared with a stroke's colour to decide whether the stamp must be tinted again.
     */
    int lastColor;

    public StampTool(PaintView editor, BrushSettings settings)
    {
        super(settings);

        this.editor = editor;
        points = new StrokeHistory();

        strokePaint = new Paint();
        clearPaint = new Paint();
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // SRC_IN keeps the stamp's own alpha and takes the paint's colour, so filling the whole
        // source with this paint recolours only the stamp's visible shape.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        strokePaint.setStyle(Paint.Style.FILL);

        // settings.brushId carries the drawable resource id of the stamp image. Zero means no
        // stamp is loaded, and canvas stays null until loadStamp runs, so tintStamp needs a loaded
        // stamp first.
        int brushId = settings.brushId;

        if (brushId != 0) loadStamp(brushId);
    }

    public void loadStamp(int brushId)
    {
        settings.brushId = brushId;
        // SRC_OVER blends each stamp over the existing pixels according to its alpha.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // The copy is made mutable and ARGB_8888 because tintStamp draws into sourceBitmap through
        // canvas.
        sourceBitmap = BitmapFactory.decodeResource(editor.getContext().getResources(), brushId)
                .copy(Bitmap.Config.ARGB_8888, true);


        // The stamp is scaled to a square with settings.width on each side, so changing the width
        // only takes effect at the next loadStamp or tintStamp.
        stampBitmap = BitmapUtils.scale(sourceBitmap, this.settings.width, this.settings.width);
        canvas = new Canvas(sourceBitmap);
    }

    @Override
    public boolean onTouchDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onTouchMove(MotionEvent e, Matrix baseCanvasXfm)
    {
        // As in the line tool, every move clears settings.smooth, and a dirty tool drops all
        // pending points without consuming the event.
        settings.smooth = false;
        int pointerCount = e.getPointerCount();

        if (this.dirty)
        {
            this.points.resetAll();
            return false;
        }

        for (int index = 0; index < pointerCount; ++index)
        {
            int id = e.getPointerId(index);

            // Ids of 10 or more are skipped, since draw only walks ids 0 to 9.
            if (id >= 10)
                continue;

            int actionCode = e.getActionMasked();
            int actionIndex = e.getActionIndex();
            float x = e.getX(index);
            float y = e.getY(index);

            // A pointer with points gets this position appended. A pointer with none only restarts
            // the shared timer, and its first point is added by the down branch below.
            if (this.points.counts[id] > 0)
            {
                this.points.addPoint(id, x, y);

                currentTime = System.currentTimeMillis();

                // flush the pending stroke to the bitmap every 600 ms while drawing
                if (currentTime - downTime > 600)
                {

                    drawStrokeStamps(id, baseCanvasXfm);

                    this.points.clear(id);
                    downTime = currentTime;
                    // setColor stores settings.color, which draw and drawStrokeStamps later pass
                    // to tintStamp as the stroke colour.
                    this.points.setColor(id, settings.color);
                    // The current position is added back after the flush, so the next batch starts
                    // where the last one ended and the gap is filled with stamps.
                    this.points.addPoint(id, x, y);
                }
            } else
            {
                downTime = System.currentTimeMillis();
            }


            if (index == actionIndex){

                switch (actionCode)
                {

                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        this.points.setColor(id, settings.color);
                        this.points.addPoint(id, x, y);

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:

                        // The last position is added before the stroke is written out, then
                        // pushUndo(id) hands it to StrokeHistory.
                        this.points.addPoint(id, x, y);


                        drawStrokeStamps(id, baseCanvasXfm);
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
        strokePaint.setStrokeWidth(5);


        for (int index = 0; index < 10; ++index)
        {
            if (this.points.counts[index] > 1)
            {

                // The stamp is tinted only when this stroke's colour differs from lastColor,
                // because tinting repaints the source and rescales it.
                if (lastColor != this.points.colors[index])
                {
                    tintStamp(this.points.colors[index]);
                }

                // Maps the stored points into view coordinates in scratch, where each point's x
                // and y sit at 2*i and 2*i+1.
                matrix.mapPoints(this.points.scratch, this.points.points[index]);

                for (int i = 0; i < this.points.counts[index]; ++i)
                {


                    if (i > 0)
                    {

                        // The count of in-between stamps is the sum of the per-axis ratios, not
                        // the straight-line distance.
                        float dx = Math.abs(this.points.scratch[2 * i] - this.points.scratch[2 * (i - 1)]);
                        float dy = Math.abs(this.points.scratch[2 * i + 1] - this.points.scratch[2 * (i - 1) + 1]);


                        // extra stamps between consecutive points, spaced at 70% of the stamp size
                        int numStamps = (int) (dx / (stampBitmap.getWidth() * 0.7f) + dy / (stampBitmap.getHeight() * 0.7f));

                        // For example, a 64-pixel stamp gives a spacing of 44.8. Points 100 apart
                        // in x and 0 in y give numStamps = (int) 2.23 = 2, and a step of 100 / 3 ≈
                        // 33.3.
                        float xDiffPerStamp = this.points.scratch[2 * i] - this.points.scratch[2 * (i - 1)];
                        // Dividing by numStamps + 1 keeps the extra stamps strictly between the
                        // two points, which get their own stamps. When numStamps is 0 the divisor
                        // is 1 and the loop below does not run.
                        xDiffPerStamp /= numStamps + 1;

                        float yDiffPerStamp = this.points.scratch[2 * i + 1] - this.points.scratch[2 * (i - 1) + 1];
                        yDiffPerStamp /= numStamps + 1;


                        for (int j = 1; j <= numStamps; ++j)
                        {
                            // Subtracting half the bitmap's size, using integer division, centres
                            // each stamp on its point.
                            canvas.drawBitmap(
                                    stampBitmap,
                                    this.points.scratch[2 * (i - 1)] + xDiffPerStamp * j - stampBitmap.getWidth() / 2,
                                    this.points.scratch[2 * (i - 1)+1] + yDiffPerStamp * j - stampBitmap.getHeight() / 2,
                                    strokePaint);
                        }
                    }


                    // Every point, including the first, gets a stamp of its own after any stamps
                    // in the gap before it.
                    canvas.drawBitmap(
                            stampBitmap,
                            this.points.scratch[2 * i] - stampBitmap.getWidth() / 2,
                            this.points.scratch[2 * i + 1] - stampBitmap.getHeight() / 2,
                            strokePaint);
                }
            }
        }
    }

    /**
     * Uses the same spacing as draw, but on the stored coordinates and editor.baseCanvas. Each
     * stamp is translated so that it is centred on its point and then scaled by the view's x and y
     * scale around that point, so its size on the bitmap follows the zoom.
     */
    void drawStrokeStamps(int id, Matrix baseCanvasXfm)
    {


        float[] mmatrix = new float[9];
        baseCanvasXfm.getValues(mmatrix);

        strokePaint.setStrokeWidth(5);

        // One matrix is used for every stamp, and setTranslate replaces its previous contents
        // before each postScale.
        Matrix stampXfm = new Matrix();


        if (this.points.counts[id] > 1)
        {

            if (lastColor != this.points.colors[id])
            {
                tintStamp(this.points.colors[id]);
            }

            for (int i = 0; i < this.points.counts[id]; ++i)
            {
                if (i > 0)
                {

                    float dx = Math.abs(this.points.points[id][2 * i] - this.points.points[id][2 * (i - 1)]);
                    float dy = Math.abs(this.points.points[id][2 * i + 1] - this.points.points[id][2 * (i - 1) + 1]);


                    int numStamps = (int) (dx / (stampBitmap.getWidth() * 0.7f) + dy / (stampBitmap.getHeight() * 0.7f));

                    float xDiffPerStamp = this.points.points[id][2 * i] - this.points.points[id][2 * (i - 1)];
                    xDiffPerStamp /= numStamps + 1;

                    float yDiffPerStamp = this.points.points[id][2 * i + 1] - this.points.points[id][2 * (i - 1) + 1];
                    yDiffPerStamp /= numStamps + 1;


                    for (int j = 1; j <= numStamps; ++j)
                    {
                        float dX = this.points.points[id][2 * (i - 1)] + xDiffPerStamp * j - stampBitmap.getWidth() / 2;
                        float dY = this.points.points[id][2 * (i - 1) + 1] + yDiffPerStamp * j - stampBitmap.getHeight() / 2;
                        stampXfm.setTranslate(dX, dY);
                        // Scaling about the stamp's centre point keeps it centred there while its
                        // size changes.
                        stampXfm.postScale(mmatrix[Matrix.MSCALE_X], mmatrix[Matrix.MSCALE_Y],
                                this.points.points[id][2 * (i - 1)] + xDiffPerStamp * j,
                                this.points.points[id][2 * (i - 1)+1] + yDiffPerStamp * j);

                        editor.baseCanvas.drawBitmap(stampBitmap, stampXfm, strokePaint);
                    }

                }

                float dX = this.points.points[id][2 * i] - stampBitmap.getWidth() / 2;
                float dY = this.points.points[id][2 * i + 1] - stampBitmap.getHeight() / 2;
                stampXfm.setTranslate(dX, dY);
                stampXfm.postScale(mmatrix[Matrix.MSCALE_X], mmatrix[Matrix.MSCALE_Y],
                        this.points.points[id][2 * i],
                        this.points.points[id][2 * i + 1]);

                editor.baseCanvas.drawBitmap(stampBitmap, stampXfm, strokePaint);
            }
        }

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

    /**
     * Fills the whole sourceBitmap through the SRC_IN paint, so every visible pixel takes the
     * given colour and keeps its alpha, then rebuilds stampBitmap from the recoloured source.
     */
    public void tintStamp(int color){
        clearPaint.setColor(color);
        canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), clearPaint);
        stampBitmap = BitmapUtils.scale(sourceBitmap, this.settings.width, this.settings.width);
    }
}
