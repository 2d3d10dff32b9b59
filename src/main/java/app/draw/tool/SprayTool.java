/*
 * Sprays randomly coloured particles around each touching pointer and renders them as dot outlines
 * or five-point star outlines, depending on settings.step. onTouchMove adds one particle per
 * accepted event into a StrokeBuffer for pointer ids below 50. draw previews the buffered
 * particles of ids 0 to 9 on the view canvas, and drawSpray paints one pointer's particles onto
 * editor.baseCanvas every 600 ms and on pointer up, after which they are cleared. The outline
 * thickness comes from settings.density, and the particle size and scatter radius come from
 * settings.width.
 */
package app.draw.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import app.bitmap.PaintView;

public class SprayTool extends DrawTool
{
    /**
     * This single Path is used for every leaf, and drawLeaf resets it before building each shape.
     */
    Path leafPath = new Path();
    /**
     * Filled by drawSpray with the view transform's nine values on each call.
     */
    float[] matrixValues = new float[9];
    private PaintView editor;
    private StrokeBuffer particles;
    private Paint particlePaint;
    private long downTime, currentTime;
    /**
     * Stores the last accepted position per pointer id, used to skip small moves. The arrays have
     * 50 entries, matching the id limit in onTouchMove.
     */
    private float[] lastX = new float[50];
    private float[] lastY = new float[50];
    public SprayTool(PaintView editor, BrushSettings settings)
    {
        super(settings);

        this.editor = editor;
        particles = new StrokeBuffer();

        particlePaint = new Paint();
        particlePaint.setStyle(Paint.Style.STROKE);
    }
    
    @Override
    public boolean onTouchDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onTouchMove(MotionEvent e, Matrix baseCanvasXfm)
    {
        // Every move clears the shared settings.smooth flag, just as the line and stamp tools do.
        settings.smooth = false;
        int pointerCount = e.getPointerCount();

        // When the tool is dirty, all buffered particles are dropped and the event is left
        // unconsumed.
        if (this.dirty)
        {
            this.particles.clearAll();
            return false;
        }

        for (int index = 0; index < pointerCount; ++index)
        {
            int id = e.getPointerId(index);

            // Ids of 50 or more would fall outside lastX and lastY, so they are skipped.
            if (id >= 50)
                continue;

            int actionCode = e.getActionMasked();

            int actionIndex = e.getActionIndex();

            float x = e.getX(index);
            float y = e.getY(index);

            // skip moves shorter than a fifth of the brush width
            if (actionCode == MotionEvent.ACTION_MOVE && Math.abs(lastX[id] - x) + Math.abs(lastY[id] - y) < this.settings.width/5){
                // For example, with width 20 the threshold is 4, so a move from (10, 10) to (12,
                // 11) has distance 3 and adds nothing. lastX and lastY keep the old point, so a
                // slow drag still adds a particle once its total distance reaches 4.
                continue;
            }

            // Points outside the view are dropped before they update lastX and lastY or reach the
            // buffer.
            if (x < 0 || y < 0 || x > editor.viewWidth || y > editor.viewHeight){
                continue;
            }

            lastX[id] = x;
            lastY[id] = y;


            // A pointer that already has particles gets a new one on every accepted event. With
            // none, only the shared timer restarts.
            if (this.particles.counts[id] > 0)
            {
                currentTime = System.currentTimeMillis();

                // flush the pending particles to the bitmap every 600 ms while drawing
                if (currentTime - downTime > 600)
                {

                    drawSpray(id, baseCanvasXfm);

                    // Flushed particles are discarded, and each particle is drawn on its own, so
                    // nothing is carried into the next batch.
                    this.particles.clear(id);
                    downTime = currentTime;
                }

                addParticle(id, x, y);
            }
            else
            {
                downTime = System.currentTimeMillis();
            }

            if (index == actionIndex) {

                switch (actionCode) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // Clears whatever this id had left from an earlier touch before placing
                        // the first particle.
                        this.particles.clear(id);
                        addParticle(id, x, y);

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:

                        // Paints the remaining particles onto the bitmap before dropping them.
                        drawSpray(id, baseCanvasXfm);
                        this.particles.clear(id);
                        break;
                }
            }
        }

        return true;
    }

    /**
     * Places one particle at a random angle and at a random distance from 0 to settings.width
     * around the touch. For example, width 20, angle 0 and a random factor of 0.5 put it at (x +
     * 10, y).
     */
    private void addParticle(int id, float x, float y)
    {
        double angle = Math.random() * 2 * Math.PI;
        double r = (float) (settings.width * Math.random());
        // The particle size, in the range 0 to width, is stored in sizes. The random
        // colour goes in colors.
        float size = (float) (Math.random() * settings.width);

        // Every particle is fully opaque. Each channel falls between 0 and 254, because
        // Math.random() stays below 1 and the cast truncates.
        int color = Color.argb(255, (int) (255 * Math.random()), (int) (255 * Math.random()), (int) (255 * Math.random()));
        this.particles.addPoint(id, (float) (x + r * Math.cos(angle)), (float) (y + r * Math.sin(angle)), size, color);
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

            // draw uses density directly as the outline width, while drawSpray scales it by the
            // zoom.
            float s = this.settings.density;
             particlePaint.setStrokeWidth(s);

        // Only ids 0 to 9 are previewed.
        for (int index = 0; index < 10; ++index)
        {
            if (this.particles.counts[index] > 0)
            {
                // Maps the positions into view coordinates in scratchX, which are read as pairs at
                // 2*i and 2*i+1.
                matrix.mapPoints(this.particles.scratchX, this.particles.points[index]);
                matrix.mapPoints(this.particles.scratchY, this.particles.sizes[index]);

                for (int i = 0; i < this.particles.counts[index]; ++i)
                {

                     particlePaint.setColor(particles.colors[index][i]);

                            // settings.step picks the shape: 1 draws a dot and 2 draws a leaf, and
                            // any other value draws nothing for that particle.
                            switch (settings.step) {

                                case 1:
                                    drawDot(canvas, this.particles.scratchX[2 * i], this.particles.scratchX[2 * i + 1], this.particles.sizes[index][i], particlePaint);
                                    break;
                                case 2:
                                    drawLeaf(canvas, this.particles.scratchX[2 * i], this.particles.scratchX[2 * i + 1], this.particles.sizes[index][i], particlePaint, leafPath);
                                    break;
                            }
                        }
                    }

                }
        }


    private void drawSpray(int id, Matrix baseCanvasXfm)
    {


        baseCanvasXfm.getValues(matrixValues);

        // The vertical scale of the view transform is used as the zoom for both the outline width
        // and the particle size.
        float zoom = matrixValues[Matrix.MSCALE_Y];

        particlePaint.setStrokeWidth(settings.density * zoom);



        if (this.particles.counts[id] > 0)
        {

            for (int i = 0; i < this.particles.counts[id]; ++i)
            {

                particlePaint.setColor(particles.colors[id][i]);


                            switch (settings.step) {

                                case 1:
                                    // Here the sizes are multiplied by the zoom, while the
                                    // positions are used exactly as they were stored from the
                                    // touch events.
                                    drawDot(editor.baseCanvas, this.particles.points[id][2 *i], this.particles.points[id][2 * i + 1], this.particles.sizes[id][i] * zoom, particlePaint);
                                    break;
                                case 2:


                                    drawLeaf(editor.baseCanvas, this.particles.points[id][2 *i], this.particles.points[id][2 * i+1], this.particles.sizes[id][i]*zoom, particlePaint, leafPath);

                                    break;
                            }

                        }
            }

        editor.postInvalidate();
    }

    /**
     * Treats size as a diameter, so the radius is half of it. With the STROKE paint, the circle is
     * drawn as a ring of the paint's stroke width.
     */
    private static void drawDot(Canvas canvas, float middleX, float middleY, float size, Paint paint) {


        float radius = size/2;

        canvas.drawCircle(middleX, middleY, radius, paint);
    }


    /**
     * Traces a five-point star outline: a horizontal bar, a stroke down-left, up to the apex,
     * down-right and back. For example, size 20 gives entrySize 10 and left = middleX - 10, which
     * puts the apex at (middleX, middleY - 5) and spans x from middleX - 5 to middleX + 5 and y
     * from middleY - 5 to middleY + 4.5.
     */
    private static void drawLeaf(Canvas canvas, float middleX, float middleY, float size, Paint paint, Path path) {


        float shrinker = 2;
        float entrySize = size / shrinker;
        float entryTop = middleY - entrySize;


        float leafWidth = entrySize;
        // Because leafWidth equals entrySize, this is zero, and left is simply middleX -
        // leafWidth.
        float roundedLeafWidth = entrySize - leafWidth;
        float leafHeight = entrySize;
        float top = entryTop;
        float left = middleX - leafWidth + roundedLeafWidth;
        path.reset();
        path.moveTo(left + 0.5f * leafWidth, top + 0.84f * leafHeight);
        path.lineTo(left + 1.5f * leafWidth, top + 0.84f * leafHeight);
        path.lineTo(left + 0.68f * leafWidth, top + 1.45f * leafHeight);
        path.lineTo(left + 1.00f * leafWidth, top + 0.50f * leafHeight);
        path.lineTo(left + 1.32f * leafWidth, top + 1.45f * leafHeight);
        path.lineTo(left + 0.5f * leafWidth, top + 0.84f * leafHeight);
        path.close();
        canvas.drawPath(path, paint);


    }

    @Override
    public void commit()
    {

    }

    @Override
    public void reset()
    {
    }

    @Override
    public boolean isFinished()
    {
        return false;
    }
}
