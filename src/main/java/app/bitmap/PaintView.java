/*
 * A zoomable drawing surface: an RGB_565 picture buffer (baseBitmap) and an alpha-only overlay of
 * the same size are drawn through drawMatrix, which updateMatrices builds from viewport, a
 * rectangle in a -1..1 space that spans the whole buffer. onTouch routes each event by
 * currentTool: tools 2, 3 and 4 draw lines, ovals and rectangles itself in view pixels, and the
 * others feed the pinch and gesture detectors and reach the current DrawTool with events mapped
 * into buffer pixels by inverseMatrix. Pinch, scroll and fling change viewport through onScale and
 * moveViewport, which rebuild the matrices, while computeScroll advances flings and edge glows
 * frame by frame. Buffers come from initBuffers, at a fixed size in the constructor or at view
 * size in onSizeChanged when sizeMode is 1, and loadResource remembers its resource until they
 * exist. setTool hands one BrushSettings object from tool to tool, so colour and width set here
 * survive a tool change.
 */
package app.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import app.util.BitmapUtils;

import app.config.ToolConfig;
import app.draw.tool.BrushSettings;
import app.draw.tool.DrawTool;
import app.draw.tool.FillTool;
import app.draw.tool.IndexListener;
import app.draw.tool.LineTool;
import app.draw.tool.Marker;
import app.draw.tool.NoOpTool;
import app.draw.tool.SprayTool;
import app.draw.tool.StampTool;
import app.draw.tool.StrokeTool;
import app.res.DrawableIds;

import com.teltarix.coloringlib.tools.view.UndoButton;

public class PaintView extends View implements View.OnTouchListener {
    /**
     * Picture buffer the user paints on, RGB_565 with no alpha; created by initBuffers or adopted
     * in setBaseBitmap, and null until buffers exist, which onDraw and loadResource test for.
     */
    public Bitmap baseBitmap;
    /**
     * Set whenever the buffers are rebuilt or refilled; reset reads it together with idle to
     * decide whether history's mask is cleared.
     */
    public boolean dirty = false;
    public Canvas baseCanvas;
    public FloodFill history;
    /**
     * Starts at 1 so the constructor's setTool(5) passes the same-tool check and creates the first
     * tool; calling setTool(1) there would leave tool null.
     */
    public int currentTool = 1;
    public int viewWidth;
    public int viewHeight;
    /**
     * Buffer size in pixels; updateMatrices and loadResource scale by these, so they must match
     * baseBitmap.
     */
    int bitmapWidth, bitmapHeight;
    Paint backgroundPaint;
    UndoButton undoButton;
    /**
     * Copy of drawMatrix used to draw the picture again beneath the shape previews.
     */
    Matrix baseMatrix = new Matrix();
    /**
     * Set by reset and cleared by touches for most tools; stamp and tool 10 events leave it as it
     * is.
     */
    boolean idle = true;
    ToolConfig settings;
    /**
     * View-pixel points: lastX/lastY is the previous touch, stored after each tool handler runs,
     * and downX/downY is where a line, oval or rectangle drag began.
     */
    float lastX, lastY, downX, downY;
    int strokeWidth;
    Paint paint, overlayPaint;
    /**
     * Alpha-only buffers of the picture size: overlayBitmap holds the decoded resource image and
     * is drawn over the picture, and scratchBitmap is the decode target that loadResource tries to
     * reuse.
     */
    Bitmap scratchBitmap, overlayBitmap;
    boolean locked = false;
    DrawTool tool;
    /**
     * Visible part of the buffer, where -1..1 on each axis spans the whole buffer; it starts fully
     * zoomed out, and clampViewport keeps its width and height above zero because several methods
     * divide by them.
     */
    private RectF viewport = new RectF(-1, -1, 1, 1);
    private Fling zoomScroller;
    /**
     * Content area inside the padding, in view pixels; set by onSizeChanged and resetViewport.
     */
    private Rect viewBounds = new Rect();
    private PointF touchPoint = new PointF();
    /**
     * Viewport captured when a fling starts; the zoom animation in computeScroll scales from it.
     */
    private RectF startViewport = new RectF();
    private EdgeEffect leftEdge;
    private EdgeEffect topEdge;
    private EdgeEffect rightEdge;
    private EdgeEffect bottomEdge;
    private ScaleGestureDetector scaleDetector;
    Bitmap lockIcon;
    /**
     * Maps buffer pixels to view pixels, and inverseMatrix maps touches back into buffer pixels;
     * updateMatrices rebuilds both together.
     */
    private Matrix drawMatrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    /**
     * Reused output of computeViewSize: the pixel size the whole buffer would have at the current
     * zoom.
     */
    private Point viewSize = new Point();
    private OverScroller scroller;
    private GestureDetectorCompat gestureDetector;
    /**
     * Mark a glow already pulled or absorbed during the current gesture or fling, so computeScroll
     * absorbs each edge at most once until resetEdgeEffects clears them.
     */
    private boolean rightEdgePulled, leftEdgePulled, topEdgePulled, bottomEdgePulled;
    /**
     * Set when loadResource runs before buffers exist; onSizeChanged then loads pendingResId right
     * after initBuffers.
     */
    private boolean pendingLoad = false;
    private int pendingResId = 0;
    /**
     * Time in milliseconds of the last throttled redraw or committed shape; onTouch redraws only
     * when more than 200 ms have passed since it.
     */
    long lastEventTime;
    /**
     * Pinch zoom that keeps the point under the fingers still. It tracks spans itself in lastSpan
     * and lastSpanX and updates them only when a step is applied, so skipped steps add up into the
     * next one.
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private PointF anchor = new PointF();
        private float lastSpan, lastSpanX;

        public boolean onScale(ScaleGestureDetector detector) {
            float spanX = ScaleCompat.spanX(detector);
            float spanY = ScaleCompat.spanY(detector);
            float span = detector.getCurrentSpan();
            // Spreading the fingers shrinks the viewport: with lastSpan 200 and span 250 a width
            // of 2 becomes 1.6, a zoom in.
            float newWidth = lastSpan / span * viewport.width();
            float newHeight = lastSpan / span * viewport.height();
            // Steps in which the horizontal span moved less than 0.1 pixel are ignored.
            if (Math.abs(lastSpanX - spanX) < 0.1) {
                return false;
            }
            // maxSize is the zoom limit, and 0 turns pinch zoom off.
            if (settings.maxSize == 0) {
                return false;
            }
            // Zooming in stops once the width is below 2 / maxSize, e.g. 0.5 for maxSize 4, a
            // quarter of the full width; the test uses the width before this step, so the last
            // step can go a little past it, and zooming out is not limited here.
            if ((span > lastSpan) & (viewport.width() < 2f / settings.maxSize)) {
                return false;
            }
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            // anchor becomes the viewport point under the focus; for a focus outside viewBounds
            // mapToViewport leaves it unchanged and the previous anchor is used.
            mapToViewport(focusX, focusY, anchor);
            // Places the new rectangle so the anchor sits at the same fraction of the view as the
            // focus; with the focus at the view's middle the anchor becomes the new centre, and
            // right and bottom follow from the new size.
            viewport.set(anchor.x - newWidth * (focusX - viewBounds.left) / viewBounds.width(),
                    anchor.y - newHeight * (focusY - viewBounds.top) / viewBounds.height(),
                    0, 0);
            viewport.right = viewport.left + newWidth;
            viewport.bottom = viewport.top + newHeight;
            // clampViewport trims at the -1..1 edges rather than shifting, so zooming out near an
            // edge can leave a narrower rectangle.
            clampViewport();
            updateMatrices();
            ViewCompat.postInvalidateOnAnimation(PaintView.this);
            lastSpanX = spanX;
            lastSpan = span;
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lastSpanX = ScaleCompat.spanX(detector);
            lastSpan = detector.getCurrentSpan();
            // tool.dirty marks a pinch in progress; for the tools that draw on move, onTouch feeds
            // the gesture detector, and so scroll and fling, only while it is set.
            tool.dirty = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            tool.dirty = false;
        }
    };
    /**
     * Tap callbacks map the event into buffer pixels through inverseMatrix and pass it to the
     * tool: a double tap as touch down, a confirmed single tap as touch up and any single tap up
     * as touch cancel; scroll and fling move the viewport.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            Log.i("Event", "onDoubleTapEvent");
            // transform changes the event object itself, so anything reading it afterwards sees
            // buffer pixels.
            event.transform(inverseMatrix);
            tool.onTouchDown(event);
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
            // The scroller's x grows as the viewport moves right, so the horizontal velocity is
            // negated; y uses the offset defined in fling.
            fling((int) -velocityX, (int) velocityY);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            // Converts the pixel distance into viewport units: at width 1 (2x zoom) in a
            // 1000-pixel view, 100 pixels become 0.1.
            float dx = distanceX * viewport.width() / viewBounds.width();
            float dy = distanceY * viewport.height() / viewBounds.height();
            // x and y are the unclamped scroll offsets in pixels, from the left edge and from the
            // bottom-at-1 position of the whole buffer at this zoom; horizontal and vertical say
            // whether the viewport is smaller than the buffer on that axis.
            computeViewSize(viewSize);
            boolean horizontal = viewport.left > -1 || viewport.right < 1;
            boolean vertical = viewport.top > -1 || viewport.bottom < 1;
            int x = (int) (viewSize.x * ((viewport.left + dx) - (-1)) / 2);
            int y = (int) (viewSize.y * (1 - viewport.bottom - dy) / 2);
            // moveViewport clamps the move, while the offsets above still show how far past the
            // range the finger went.
            moveViewport(viewport.left + dx, viewport.bottom + dy);

            // Overscroll pulls the glow on that side by the excess as a fraction of the view; an x
            // of -50 in a 1000-pixel view pulls by -0.05.
            if (horizontal && x < 0) {
                leftEdge.onPull(x / (float) viewBounds.width());
                leftEdgePulled = true;
            }
            if (vertical && y < 0) {
                topEdge.onPull(y / (float) viewBounds.height());
                topEdgePulled = true;
            }
            if (horizontal && x > viewSize.x - viewBounds.width()) {
                rightEdge.onPull((x - viewSize.x + viewBounds.width()) / (float) viewBounds.width());
                rightEdgePulled = true;
            }
            if (vertical && y > viewSize.y - viewBounds.height()) {
                bottomEdge.onPull((y - viewSize.y + viewBounds.height()) / (float) viewBounds.height());
                bottomEdgePulled = true;
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.i("Event", "onSingleTapConfirmed");
            event.transform(inverseMatrix);
            tool.onTouchUp(event);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            Log.i("Event", "onSingleTapUp");
            event.transform(inverseMatrix);
            tool.onTouchCancel(event);
            invalidate();
            return true;
        }
    };
    Activity activity;

    /**
     * Sets up detectors, scrollers and edge glows; unless sizeMode is 1 it creates square buffers,
     * 1600 pixels for mode 3 and 800 for any other, and it registers itself as its own touch
     * listener so onTouch gets every event.
     */
    public PaintView(final Activity activity, final ToolConfig settings) {
        super(activity);
        this.activity = activity;
        this.settings = settings;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lastX = 0;
        lastY = 0;
        lastEventTime = 0L;
        viewWidth = 0;
        viewHeight = 0;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);

        scaleDetector = new ScaleGestureDetector(activity, scaleListener);
        gestureDetector = new GestureDetectorCompat(activity, gestureListener);
        scroller = new OverScroller(activity);
        zoomScroller = new Fling(activity);
        leftEdge = new EdgeEffect(activity);
        topEdge = new EdgeEffect(activity);
        rightEdge = new EdgeEffect(activity);
        bottomEdge = new EdgeEffect(activity);
        overlayPaint = new Paint();
        // SRC_OVER blends the overlay onto the picture instead of replacing it.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // size mode 1 sizes the buffers to the view in onSizeChanged
        if (settings.sizeMode != 1) {
            int size;
            switch (settings.sizeMode) {
                case 3:
                    size = 1600;
                    break;
                default:
                    size = 800;
                    break;
            }
            initBuffers(size, size);
        }

        // FillTool is the first tool; this must run before any touch, since most touch paths use
        // tool.
        setTool(5);
        super.setOnTouchListener(this);
    }

    // the second argument is the bottom edge of the viewport
    private void moveViewport(float left, float top) {
        // Keeps the size and clamps the position, left to -1..1-width and the bottom to
        // -1+height..1; with width 0.5 a left of 0.8 becomes 0.5, so the viewport ends at 1.
        float width = viewport.width();
        float height = viewport.height();
        left = Math.max(-1f, Math.min(left, 1f - width));
        top = Math.max(-1f + height, Math.min(top, 1f));
        viewport.set(left, top - height, left + width, top);
        updateMatrices();
        ViewCompat.postInvalidateOnAnimation(PaintView.this);
    }

    /**
     * Pixel size the whole -1..1 buffer would have at the current zoom: a 1000-pixel view at width
     * 0.5 gives 4000.
     */
    private void computeViewSize(Point viewSize) {
        viewSize.set((int) (2 * viewBounds.width() / viewport.width()),
                (int) (2 * viewBounds.height() / viewport.height()));
    }

    /**
     * Maps a view pixel to viewport coordinates by linear interpolation across viewBounds; points
     * outside it return false and leave result untouched.
     */
    private boolean mapToViewport(final float viewX, final float viewY, final PointF result) {
        if (!viewBounds.contains((int) viewX, (int) viewY)) {
            return false;
        }
        float x = viewport.left + viewport.width() * (viewX - viewBounds.left) / viewBounds.width();
        // The top of viewBounds maps to viewport.top, as updateMatrices draws it.
        float y = viewport.top + viewport.height() * (viewY - viewBounds.top) / viewBounds.height();
        result.set(x, y);
        return true;
    }

    /**
     * Starts an OverScroller fling in the same pixel space as onScroll, with limits from 0 to the
     * buffer size minus the view and half a view of overscroll; computeScroll reads it each frame.
     */
    private void fling(int velocityX, int velocityY) {
        // Glows from the drag are released and their flags cleared first, so the fling may absorb
        // into them again.
        resetEdgeEffects();
        computeViewSize(viewSize);
        startViewport.set(viewport);
        int startX = (int) (viewSize.x * (startViewport.left - (-1)) / 2);
        int startY = (int) (viewSize.y * (1 - startViewport.bottom) / 2);
        // Stops a running fling so the new one starts from the current viewport.
        scroller.forceFinished(true);
        scroller.fling(startX, startY, velocityX, velocityY, 0,
                viewSize.x - viewBounds.width(), 0, viewSize.y - viewBounds.height(),
                viewBounds.width() / 2, viewBounds.height() / 2);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Trims the viewport to -1..1 and keeps right above left and bottom above top by at least one
     * float step, so width and height never reach zero for the divisions in computeViewSize,
     * onScroll and mapToViewport.
     */
    private void clampViewport() {
        viewport.left = Math.max(-1f, viewport.left);
        viewport.top = Math.max(-1f, viewport.top);
        viewport.bottom = Math.max(Math.nextUp(viewport.top), Math.min(1f, viewport.bottom));
        viewport.right = Math.max(Math.nextUp(viewport.left), Math.min(1f, viewport.right));
    }

    /**
     * Draws the edge glows that onScroll pulls and computeScroll absorbs, each turned onto its
     * side of viewBounds, and keeps redrawing while one is still fading.
     */
    private void drawEdgeEffects(Canvas canvas) {
        boolean fading = drawEdgeEffect(canvas, topEdge, 0, viewBounds.left, viewBounds.top,
                viewBounds.width(), viewBounds.height());
        fading |= drawEdgeEffect(canvas, bottomEdge, 180, viewBounds.right, viewBounds.bottom,
                viewBounds.width(), viewBounds.height());
        // Left side: origin at the bottom-left corner, turned 270 degrees, so the glow's length is
        // the view height.
        fading |= drawEdgeEffect(canvas, leftEdge, 270, viewBounds.left, viewBounds.bottom,
                viewBounds.height(), viewBounds.width());
        fading |= drawEdgeEffect(canvas, rightEdge, 90, viewBounds.right, viewBounds.top,
                viewBounds.height(), viewBounds.width());
        if (fading) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * EdgeEffect draws along the top of its canvas; the translation and rotation put that edge on
     * the wanted side, and callers swap width and height for the vertical sides. Finished glows
     * are skipped, and the result says whether the glow needs more frames.
     */
    private boolean drawEdgeEffect(Canvas canvas, EdgeEffect edge, float degrees, int x, int y,
                                   int width, int height) {
        if (edge.isFinished()) {
            return false;
        }
        int saved = canvas.save();
        canvas.translate(x, y);
        canvas.rotate(degrees);
        edge.setSize(width, height);
        boolean fading = edge.draw(canvas);
        canvas.restoreToCount(saved);
        return fading;
    }

    /**
     * Releases all four glows so they fade and clears the pulled flags so computeScroll can absorb
     * into them again.
     */
    private void resetEdgeEffects() {
        topEdgePulled = leftEdgePulled = rightEdgePulled = bottomEdgePulled = false;
        leftEdge.onRelease();
        topEdge.onRelease();
        rightEdge.onRelease();
        bottomEdge.onRelease();
    }

    /**
     * Decodes an image resource as alpha only, fits it centred into the buffer keeping its aspect
     * ratio, writes it into overlayBitmap and passes that to history, then resets the viewport and
     * the tool; before buffers exist the id is only remembered.
     */
    public void loadResource(int resId) {
        if (baseBitmap == null) {
            pendingLoad = true;
            pendingResId = resId;
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the first decode only fills the size fields of options and
        // returns no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), resId, options);
        options.inJustDecodeBounds = false;
        // Decodes into scratchBitmap's memory where the platform allows; on success the returned
        // bitmap is kept as the new scratchBitmap.
        options.inBitmap = scratchBitmap;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        Bitmap loading_bitmap;
        try {
            loading_bitmap = BitmapFactory.decodeResource(activity.getResources(), resId, options);
            Log.i("CustomView", "reused loading_bitmap: " + loading_bitmap.getWidth() + "," + loading_bitmap.getHeight() + " " + scratchBitmap.getConfig() + " " + loading_bitmap.getConfig());
            scratchBitmap = loading_bitmap;
        } catch (IllegalArgumentException e) {
            options.inBitmap = null;
            loading_bitmap = BitmapFactory.decodeResource(activity.getResources(), resId, options);
            Log.i("CustomView", "NOT reused loading_bitmap:" + loading_bitmap.getWidth() + "," + loading_bitmap.getHeight());
        }
        Rect src = new Rect(0, 0, loading_bitmap.getWidth(), loading_bitmap.getHeight());
        Rect dest;
        float bufferRatio =
                (float) bitmapWidth / (float) bitmapHeight;
        float aspectRatio =
                (float) loading_bitmap.getWidth() / (float) loading_bitmap.getHeight();
        // A relatively narrower image fills the height and is centred across: buffer 800x800 with
        // a 400x600 image gives cropWidth 533 and dest x 133..666; a 600x400 image takes the other
        // branch, dest y 133..666.
        if (bufferRatio > aspectRatio) {
            int cropWidth = (int) (bitmapHeight * aspectRatio);
            dest = new Rect((bitmapWidth - cropWidth) / 2, 0, (bitmapWidth - cropWidth) / 2
                    + cropWidth, bitmapHeight);
        } else {
            int cropHeight = (int) (bitmapWidth / aspectRatio);
            dest = new Rect(0, (bitmapHeight - cropHeight) / 2, bitmapWidth,
                    (bitmapHeight - cropHeight) / 2 + cropHeight);
        }
        // The overlay is cleared and the image drawn with SRC, so its alpha replaces what was
        // there and the margins stay transparent.
        overlayBitmap.eraseColor(Color.parseColor("#00000000"));
        Canvas canvas = new Canvas(overlayBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawBitmap(loading_bitmap, src, dest, paint);
        // Only the fallback decode is recycled; the reused bitmap stays as scratchBitmap.
        if (scratchBitmap != loading_bitmap) {
            loading_bitmap.recycle();
        }
        // history is created over overlayBitmap only when none exists, then refilled from it.
        if (history == null) {
            history = new FloodFill(overlayBitmap, true);
        }
        history.captureBytes(overlayBitmap);
        history.applyMaskTo(baseBitmap);
        dirty = true;
        resetViewport();
        tool.reset();
        PaintView.this.invalidate();
    }

    /**
     * Replaces all three buffers at the new size, so every call loses the earlier picture; the
     * picture starts white and baseCanvas is what the shape tools draw onto.
     */
    void initBuffers(int newBitmapWidth, int newBitmapHeight) {
        bitmapWidth = newBitmapWidth;
        bitmapHeight = newBitmapHeight;
        baseBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        overlayBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);
        overlayBitmap.eraseColor(Color.parseColor("#00000000"));
        scratchBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);
        history = new FloodFill(overlayBitmap, true);
        history.captureBytes(overlayBitmap);
        history.applyMaskTo(baseBitmap);
        dirty = true;
        baseBitmap.eraseColor(Color.WHITE);
        baseCanvas = new Canvas(baseBitmap);
    }

    /**
     * Loads the resource first, so a given base picture is drawn after it; a resId of 0 or a null
     * base skips that step.
     */
    public void setContent(int resId, Bitmap base, String title, boolean locked) {
        if (resId != 0) {
            loadResource(resId);
        }
        if (base != null) {
            setBaseBitmap(base);
        }
        setLock(locked);
    }

    /**
     * If base is already the buffer or the buffer was recycled, base becomes the buffer itself;
     * otherwise it is scaled to fill the existing buffer. Nothing is copied while no buffer
     * exists.
     */
    void setBaseBitmap(Bitmap base) {
        if (baseBitmap != null) {
            if (baseBitmap == base || baseBitmap.isRecycled()) {
                baseBitmap = base;
                baseCanvas = new Canvas(baseBitmap);
            } else {
                Rect src = new Rect(0, 0, base.getWidth(), base.getHeight());
                Rect dest = new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());
                baseCanvas.drawBitmap(base, src, dest, paint);
            }
            history.readPixels(baseBitmap);
            dirty = true;
        }
        invalidate();
    }

    /**
     * Preview for tool 3: the picture again through baseMatrix, then the oval in view pixels
     * between the drag start and the last touch.
     */
    void drawOvalTool(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(tool.settings.color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawBitmap(baseBitmap, baseMatrix, paint);
        drawOval(canvas, paint);
    }

    void drawOval(Canvas canvas, final Paint paint) {
        float minX, minY, maxX, maxY;
        // Orders the corners so a drag in any direction gives a valid rectangle: down at (300,100)
        // and last at (100,200) give (100,100,300,200).
        minX = ((lastX < downX) ? lastX : downX);
        minY = ((lastY < downY) ? lastY : downY);
        maxX = ((lastX > downX) ? lastX : downX);
        maxY = ((lastY > downY) ? lastY : downY);
        RectF rect = new RectF(minX, minY, maxX, maxY);
        canvas.drawOval(rect, paint);
    }

    /**
     * Records the drag start on down and commits the oval on up; lastX and lastY still hold the
     * previous event's point here, since onTouch stores the current one only after this returns.
     */
    void touchOval(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            lastEventTime = System.currentTimeMillis();
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(tool.settings.color);
            paint.setStyle(Paint.Style.STROKE);
            // The shape is drawn in view pixels, as its preview shows it, mapped onto the picture.
            baseCanvas.save();
            baseCanvas.concat(inverseMatrix);
            drawOval(baseCanvas, paint);
            baseCanvas.restore();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        }
    }

    /**
     * Whitens the picture and reapplies history's mask. The mask and overlay are cleared unless
     * the picture is dirty, not idle and clearAll is false: clearAll always clears, and so does a
     * reset while idle and dirty.
     */
    public void reset(boolean clearAll) {
        baseBitmap.eraseColor(Color.WHITE);
        if (clearAll || idle && dirty) {
            dirty = false;
        }
        if (!dirty) {
            history.clearMask();
            history.restore(overlayBitmap);
        }
        history.applyMaskTo(baseBitmap);
        idle = true;
        lastX = 0;
        lastY = 0;
        invalidate();
    }

    /**
     * Swaps the DrawTool while handing on the same BrushSettings. Values with no case here, such
     * as 2, 3 or 4, change currentTool but keep the old tool object, whose colour the shape paths
     * then use.
     */
    public void setTool(int newTool) {
        if (currentTool == newTool)
            return;
        BrushSettings settings;
        if (tool != null) {
            settings = tool.settings;
        } else {
            settings = new BrushSettings();
        }
        // Leaving tool 10 restores overlayBitmap from history.
        if (currentTool == 10) {
            history.restore(overlayBitmap);
        }
        currentTool = newTool;
        switch (newTool) {
            case 8:
                tool = new LineTool(this, settings);
                break;
            case 1:
                tool = new StrokeTool(this, settings);
                break;
            case 5:
                tool = new FillTool(this, settings);
                break;
            case 10:
                tool = new NoOpTool(this, settings);
                break;
            case 9:
                tool = new StampTool(this, settings);
                break;
            case 7:
                // Both spray modes use one tool class; step is 1 for tool 7 and 2 for tool 6,
                // written into the shared settings.
                settings.step = 1;
                tool = new SprayTool(this, settings);
                break;
            case 6:
                settings.step = 2;
                tool = new SprayTool(this, settings);
                break;
        }

    }

    /**
     * Preview for tool 2: the picture again, then a straight line from the drag start to the last
     * touch.
     */
    void drawLineTool(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(tool.settings.color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(baseBitmap, baseMatrix, paint);
        canvas.drawLine(downX, downY, lastX, lastY, paint);
    }

    /**
     * Same flow as touchOval: the start point on down, the line drawn onto the picture on up.
     */
    void touchLine(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            lastEventTime = System.currentTimeMillis();
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(tool.settings.color);
            paint.setStyle(Paint.Style.FILL);
            // The shape is drawn in view pixels, as its preview shows it, mapped onto the picture.
            baseCanvas.save();
            baseCanvas.concat(inverseMatrix);
            baseCanvas.drawLine(downX, downY, lastX, lastY, paint);
            baseCanvas.restore();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        }
    }

    /**
     * Preview for tool 4: the picture again, then the rectangle outline between the drag start and
     * the last touch.
     */
    void drawRectTool(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(tool.settings.color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawBitmap(baseBitmap, baseMatrix, paint);
        canvas.drawRect(downX, downY, lastX, lastY, paint);
    }

    /**
     * Same flow as touchOval, committing a rectangle outline on up.
     */
    void touchRect(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            lastEventTime = System.currentTimeMillis();
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(tool.settings.color);
            paint.setStyle(Paint.Style.STROKE);
            // The shape is drawn in view pixels, as its preview shows it, mapped onto the picture.
            baseCanvas.save();
            baseCanvas.concat(inverseMatrix);
            baseCanvas.drawRect(downX, downY, lastX, lastY, paint);
            baseCanvas.restore();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        boolean invalidate = false;
        if (scroller.computeScrollOffset()) {
            computeViewSize(viewSize);
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            boolean horizontal = viewport.left > -1 || viewport.right < 1;
            boolean vertical = viewport.top > -1 || viewport.bottom < 1;
            // When the fling runs into the overscroll area, the glow on that side absorbs the
            // scroller's current speed once; the pulled flag blocks a second absorb until
            // resetEdgeEffects.
            if (horizontal && x < 0 && leftEdge.isFinished() && !leftEdgePulled) {
                leftEdge.onAbsorb((int) ScrollerCompat.currentVelocity(scroller));
                leftEdgePulled = true;
                invalidate = true;
            } else if (horizontal && x > viewSize.x - viewBounds.width() && rightEdge.isFinished() && !rightEdgePulled) {
                rightEdge.onAbsorb((int) ScrollerCompat.currentVelocity(scroller));
                rightEdgePulled = true;
                invalidate = true;
            }
            if (vertical && y < 0 && topEdge.isFinished() && !topEdgePulled) {
                topEdge.onAbsorb((int) ScrollerCompat.currentVelocity(scroller));
                topEdgePulled = true;
                invalidate = true;
            } else if (vertical && y > viewSize.y - viewBounds.height() && bottomEdge.isFinished() && !bottomEdgePulled) {
                bottomEdge.onAbsorb((int) ScrollerCompat.currentVelocity(scroller));
                bottomEdgePulled = true;
                invalidate = true;
            }
            // Inverse of the offsets in fling: x 500 of a 2000-pixel width gives left -0.5, and
            // moveViewport clamps the overscroll back inside -1..1.
            moveViewport(-1 + 2 * x / (float) viewSize.x, 1 - 2 * y / (float) viewSize.y);
        }

        if (zoomScroller.computeOffset()) {
            // getCurrent is used as the fraction to shrink startViewport by, with touchPoint kept
            // at the same relative place; a value of 0.5 halves the size around it.
            float width = startViewport.width() * (1 - zoomScroller.getCurrent());
            float height = startViewport.height() * (1 - zoomScroller.getCurrent());
            float x = (touchPoint.x - startViewport.left) / startViewport.width();
            float y = (touchPoint.y - startViewport.top) / startViewport.height();
            viewport.set(touchPoint.x - width * x,
                    touchPoint.y - height * y,
                    touchPoint.x + width * (1 - x),
                    touchPoint.y + height * (1 - y));
            clampViewport();
            invalidate = true;
        }

        if (invalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The listener forwards to setColor, so a picked colour goes into the current tool's shared
     * settings.
     */
    public IndexListener getColorSelectedListener() {
        return new IndexListener() {
            @Override
            public void onIndexChanged(int color) {
                setColor(color);
            }
        };
    }

    public int getCurrentTool() {
        return currentTool;
    }

    public Marker getToolSelectedListener() {
        return new Marker() {
        };
    }

    /**
     * Converts the viewport to a buffer-pixel rectangle (-1 becomes 0, 1 the buffer size,
     * truncated to whole pixels) and fits it into the view; an 800x800 buffer fully zoomed out in
     * a 1080x1920 view gives src 0,0,800,800, dst 0,420,1080,1500 and a scale of 1.35.
     */
    void updateMatrices() {
        RectF src = new RectF((int) (bitmapWidth * (viewport.left + 1) / 2),/*starting px*/
                (int) (bitmapHeight * (viewport.top + 1) / 2),/*starting py*/
                (int) (bitmapWidth * (viewport.right + 1) / 2),/*ending px*/
                (int) (bitmapHeight * (viewport.bottom + 1) / 2));/*ending py*/
        RectF dst;
        // dst spans the view on its shorter axis and is inset on the longer one by the space the
        // scaled source leaves; a negative inset becomes 0 and CENTER then fits the source inside
        // dst.
        if (viewWidth > viewHeight) {
            float scaledWidth = src.width() * viewHeight / src.height();
            float insetX = (viewWidth - scaledWidth) / 2;
            if (insetX < 0) {
                insetX = 0;
            }
            dst = new RectF(insetX, 0, viewWidth - insetX, viewHeight);
        } else {
            float scaledHeight = src.height() * viewWidth / src.width();
            float insetY = (viewHeight - scaledHeight) / 2;
            if (insetY < 0) {
                insetY = 0;
            }
            dst = new RectF(0, insetY, viewWidth, viewHeight - insetY);
        }
        drawMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        baseMatrix.set(drawMatrix);
        // Touches use inverseMatrix, so it must be refreshed whenever drawMatrix changes.
        drawMatrix.invert(inverseMatrix);
    }

    public void onStart() {

    }

    /**
     * Undo is allowed only when the current tool reports it has finished.
     */
    public boolean canUndo() {
        return tool.isFinished();
    }

    public void onReady() {
    }

    /**
     * Zooms fully out and recomputes viewBounds from the current size and padding.
     */
    public void resetViewport() {
        viewBounds.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        viewport = new RectF(-1, -1, 1, 1);
        updateMatrices();
        invalidate();
    }

    public void clearTool() {
        tool.commit();
        invalidate();
    }

    public void refreshUndoButton() {
        // setUndoButton may never have been called.
        if (undoButton != null) {
            undoButton.refreshState();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until buffers exist and onSizeChanged has given a size; layers go
        // picture, tool preview, overlay, edge glows, lock icon.
        if (baseBitmap != null && viewWidth != 0 && viewHeight != 0) {
            canvas.drawBitmap(baseBitmap, drawMatrix, null);
            // Tools 2, 3 and 4 draw their own preview with the picture beneath it; tool 9 has no
            // branch here.
            switch (currentTool) {
                case 2:
                    drawLineTool(canvas);
                    break;
                case 1:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                    tool.draw(canvas, drawMatrix);
                    break;
                case 3:
                    drawOvalTool(canvas);
                    break;
                case 4:
                    drawRectTool(canvas);
                    break;
            }
            if (overlayBitmap != null) {
                // overlayBitmap is alpha only, so it is drawn in overlayPaint's colour over
                // everything painted before.
                canvas.drawBitmap(overlayBitmap, drawMatrix, overlayPaint);
            }
            drawEdgeEffects(canvas);
            if (locked) {
                // lockIcon is decoded by setLock or onSizeChanged once the size is known, and is
                // centred in the view.
                canvas.drawBitmap(lockIcon, (viewWidth - lockIcon.getWidth()) / 2,
                        (viewHeight - lockIcon.getHeight()) / 2, null);
            }
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        Log.i("whiteboardview", "cv onsizechanged: " + oldWidth + "," + oldHeight + " -> " + newWidth + "," + newHeight);
        Log.i("whiteboardview", "onSizechanged " + viewWidth + "," + viewHeight + " -> " + newWidth + "," + newHeight);

        Log.i("whiteboardview", "ini  onSizeChanged() stp:" + System.currentTimeMillis());
        viewWidth = newWidth;
        viewHeight = newHeight;
        if (settings.sizeMode == 1) {
            initBuffers(viewWidth, viewHeight);
            if (pendingLoad) {
                loadResource(pendingResId);
                pendingLoad = false;
            }
        }
        if (locked && lockIcon == null) {
            // The lock icon is scaled to a fifth of the view on each axis.
            lockIcon = BitmapUtils.decodeScaled(activity, DrawableIds.ico_lock, viewWidth / 5, viewHeight / 5);
        }
        viewBounds.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        updateMatrices();
        postInvalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (locked) return scaleDetector.onTouchEvent(event);

        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean handled;
        switch (currentTool) {
            case 2:
                touchLine(view, event);
                handled = true;
                break;
            case 3:
                touchOval(view, event);
                handled = true;
                break;
            case 4:
                touchRect(view, event);
                handled = true;
                break;
            case 9: {
                // settings here is the ToolConfig; when it is not enabled, stamp events are
                // swallowed with no zoom or stamping.
                if (!settings.enabled)
                    return true;
                boolean scaleConsumed = scaleDetector.onTouchEvent(event);
                boolean res = gestureDetector.onTouchEvent(event) || scaleConsumed;
                // A glow pulled by the finger recedes once it lifts.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    resetEdgeEffects();
                }

                invalidate();
                return res || super.onTouchEvent(event);
            }
            case 5: {
                // With zoom disabled scaleConsumed stays true, so the event stream is still
                // claimed.
                boolean scaleConsumed = true;
                if (settings.enabled)
                    scaleConsumed = scaleDetector.onTouchEvent(event);
                boolean res = gestureDetector.onTouchEvent(event) || scaleConsumed;
                invalidate();
                // The non-short-circuit | makes super.onTouchEvent run for every event; the event
                // then goes on to the shared tail below.
                handled = res | super.onTouchEvent(event);
            }
            break;
            case 1:
            case 6:
            case 7:
            case 8: {
                boolean scaleConsumed = true;
                if (settings.enabled)
                    scaleConsumed = scaleDetector.onTouchEvent(event);
                // The gesture detector sees events only during a pinch, so one finger draws while
                // two fingers also scroll and fling.
                if (tool.dirty) {
                    scaleConsumed = gestureDetector.onTouchEvent(event) || scaleConsumed;
                }
                // The detectors must see view pixels first; transform then rewrites the event in
                // place into buffer pixels for the tool.
                event.transform(inverseMatrix);
                tool.onTouchMove(event, inverseMatrix);
                postInvalidate();
                idle = false;
                // Returning here skips the lastX/lastY update and the throttled redraw below.
                return scaleConsumed;
            }
            case 10: {
                boolean scaleConsumed = true;
                if (settings.enabled)
                    scaleConsumed = scaleDetector.onTouchEvent(event);
                if (tool.dirty) {
                    scaleConsumed = gestureDetector.onTouchEvent(event) || scaleConsumed;
                }
                event.transform(inverseMatrix);
                tool.onTouchMove(event, inverseMatrix);
                postInvalidate();
                // Same as the drawing tools above, except idle is left unchanged.
                return scaleConsumed;
            }
            default:
                handled = true;
                break;
        }
        idle = false;
        lastX = x;
        lastY = y;
        // With a redraw at 1000 ms, events at 1100 and 1250 ms give a redraw only at 1250.
        long now = System.currentTimeMillis();
        // throttle redraws while dragging
        if (now - lastEventTime > 200) {
            postInvalidate();
            lastEventTime = now;
        }
        return handled;
    }

    public void setBrush(int brushId) {
        // The brush, colour and size setters write into the current tool's BrushSettings, which
        // setTool passes on to the next tool.
        tool.settings.brushId = brushId;
    }

    public void setColor(int color) {
        tool.settings.color = color;
    }

    /**
     * The icon is decoded now only when the size is known; otherwise onSizeChanged decodes it.
     */
    public void setLock(boolean value) {
        locked = value;
        if (locked && lockIcon == null && viewWidth > 0 && viewHeight > 0) {
            lockIcon = BitmapUtils.decodeScaled(activity, DrawableIds.ico_lock, viewWidth / 5, viewHeight / 5);
        }
    }

    public void setToolSize(float value) {
        tool.settings.width = value;
        // Shape tools use the truncated width, so 3.7 draws at 3.
        strokeWidth = (int) value;
    }

    public void setUndoButton(UndoButton undoButton) {
        this.undoButton = undoButton;
    }
}
