/*
 * A brush tool that collects touch points for each pointer id 0 to 9 in a StrokeHistory. It
 * previews them on the canvas through a matrix and draws finished strokes into the view's base
 * bitmap through view.history. Only onTouchMove handles events; the other touch callbacks return
 * false. Each rendered stroke is also joined at both ends to the nearest mask wall.
 */
package app.draw.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import app.bitmap.PaintView;
import app.data.Bounds;

import java.util.Stack;

/**
 * The brush tool.
 */
public class StrokeTool extends DrawTool {

    PaintView view;
    Stack<Bounds> history = new Stack<Bounds>();

    Paint paint;
    StrokeHistory points;

    /**
     * lastTime is shared by all pointers and marks when the current segment began.
     */
    long lastTime, now;

    public StrokeTool(PaintView view, BrushSettings settings) {
        super(settings);
        this.view = view;
        this.points = new StrokeHistory();
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.BLACK);

        // Loads the base bitmap's pixels into view.history before any stroke is rendered.
        view.history.readPixels(view.baseBitmap);
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchCancel(MotionEvent event) {
        return false;
    }

    /**
     * Receives every action, including downs and ups, and returns true unless dirty is set.
     */
    @Override
    public boolean onTouchMove(MotionEvent event, Matrix m) {
        settings.smooth = false;

        final int count = event.getPointerCount();
        // While dirty is set, every event discards all collected points, so no stroke builds up.
        if (dirty) {
            points.resetAll();
            return false;
        }

        for (int i = 0; i < count; i++) {
            int id = event.getPointerId(i);
            // Both draw and the per-pointer arrays use only ids 0 to 9.
            if (id >= 10) {
                continue;
            }

            int action = event.getActionMasked();
            int actionIndex = event.getActionIndex();
            float x = event.getX(i), y = event.getY(i);

            // Extends each active stroke. After more than 10 s since lastTime, the stroke so far
            // is rendered and restarted from this point.
            if (points.counts[id] > 0) {
                points.addPoint(id, x, y);

                now = System.currentTimeMillis();
                if (now - lastTime > 10 * 1000) {
                    renderStroke(id, m);
                    points.clear(id);
                    lastTime = now;

                    points.setColor(id, settings.color);
                    points.addPoint(id, x, y);
                }
            } else {
                lastTime = System.currentTimeMillis();
            }

            // Down and up handling applies only to the pointer named by the action index; other
            // pointers were only extended above.
            if (i != actionIndex) continue;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    points.setColor(id, settings.color);
                    points.addPoint(id, x, y);
                    break;
                // The final point is added and simplified, then renderStroke reads the stroke
                // before pushUndo runs.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    points.addPoint(id, x, y);
                    points.simplify(id);
                    renderStroke(id, m);
                    points.pushUndo(id);
                    break;
                case MotionEvent.ACTION_MOVE:
                default:
                    break;
            }
        }

        return true;
    }

    /**
     * For each stroke with two or more points, maps the points through m into scratch, then draws
     * lines between them. Filled circles of half the width round off every joint and end.
     */
    @Override
    public void draw(Canvas canvas, Matrix m) {
        float strokeWidth = settings.width;

        paint.setStrokeWidth(strokeWidth);

        for (int i = 0; i < 10; i++) {
            if (points.counts[i] <= 1) {
                continue;
            }

            m.mapPoints(points.scratch, points.points[i]);
            float x = points.scratch[0], y = points.scratch[1];
            canvas.drawCircle(x, y, strokeWidth / 2, paint);

            for (int j = 1; j < points.counts[i]; j++) {
                canvas.drawLine(points.scratch[j*2-2], points.scratch[j*2-1],
                        points.scratch[j*2+0], points.scratch[j*2+1],
                        paint);
                canvas.drawCircle(points.scratch[j*2+0], points.scratch[j*2+1],
                        strokeWidth / 2, paint);
            }
        }
    }

    /**
     * Scales the brush by the matrix's Y scale; for example, width 8 at zoom 2 gives radius 8. It
     * refreshes history, joins both stroke ends to the nearest wall, and draws each segment as
     * discs on truncated coordinates. It then writes the result back and marks the view dirty.
     */
    void renderStroke(int p, Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        float zoom = values[Matrix.MSCALE_Y];

        float strokeWidth = settings.width * zoom;
        paint.setStrokeWidth(strokeWidth);
        if (points.counts[p] > 1) {
            view.history.refresh(view.baseBitmap);
            view.history.drawToNearestEdge((int) points.points[p][0], (int) points.points[p][1], (int)(strokeWidth / 2));
            view.history.drawToNearestEdge((int) points.points[p][(points.counts[p] - 1) *2], (int) points.points[p][(points.counts[p] - 1) *2+1], (int)(strokeWidth / 2));
            for (int j = 1; j < points.counts[p]; j++) {
                view.history.drawLine((int) points.points[p][j*2-2], (int) points.points[p][j*2-1],
                        (int) points.points[p][j*2+0], (int) points.points[p][j*2+1],
                        (int)(strokeWidth / 2));
            }
            view.history.writePixels(view.baseBitmap);

            view.dirty = true;
        }

        // Runs even for a single-point stroke. postInvalidate may be called from any thread.
        view.postInvalidate();
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void reset() {
        history.clear();
        points.resetAll();
    }

    @Override
    public void commit() {
        if (!history.isEmpty()) {
        }
    }

}
