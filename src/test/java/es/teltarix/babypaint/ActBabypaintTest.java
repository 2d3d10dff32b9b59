/*
 * Starts the real activity through Screen.start and checks one feature per test. Most checks read
 * paint.baseBitmap, the picture itself; zoom and preview checks read Screen.render, what the view
 * shows. Setup finds ringLeft by scanning the centre row of the first page, whose outline is a
 * ring around the centre.
 */
package es.teltarix.babypaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.bitmap.PaintView;

import com.teltarix.coloringlib.tools.view.PaletteView;
import com.teltarix.coloringlib.tools.view.SizeSelectorView;

import lib.paint.util.storage.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * One test for each thing the app does, each through the activity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActBabypaintTest {

    static final int WHITE = Color.WHITE, BLACK = Color.BLACK, RED = Color.RED, BLUE = Color.BLUE;

    ActBabypaint activity;
    PaintView paint;
    // centre of the page, and the left edge of its ring outline on the centre row
    int cx, cy, ringLeft;

    @Before
    public void start() {
        activity = Screen.start();
        paint = Screen.paintView(activity);
        cx = paint.getWidth() / 2;
        cy = paint.getHeight() / 2;
        ringLeft = 0;
        while (pixel(ringLeft, cy) != BLACK) ringLeft++;
    }

    int pixel(int x, int y) {
        return paint.baseBitmap.getPixel(x, y);
    }

    View undoButton() {
        return activity.findViewById(R.id.bt_undo);
    }

    // centre of the undo button's face: orange when there is something to undo, grey when not
    int undoFace() {
        // The background must be a BitmapDrawable; its colour is sampled at half its width and a
        // quarter of its height.
        Bitmap face = ((BitmapDrawable) undoButton().getBackground()).getBitmap();
        return face.getPixel(face.getWidth() / 2, face.getHeight() / 4);
    }

    /**
     * The same folder ActBabypaint writes photos to, and the same one FileUtils deletes from.
     */
    File pics() {
        return StorageUtils.getDir(activity, "pics");
    }

    @Test
    public void startShowsTheFirstPageWithItsControls() {
        assertEquals(paint.getWidth(), paint.baseBitmap.getWidth());
        assertEquals(WHITE, pixel(cx, cy));
        assertEquals(WHITE, pixel(2, 2));
        assertTrue(ringLeft > 0 && ringLeft < cx);
        LinearLayout tools = activity.findViewById(R.id.ly_tools);
        // The layout's last ten children are the tool buttons, Brush (tool 1) through Zoom (tool
        // 10).
        assertEquals("Brush", ((Button) tools.getChildAt(tools.getChildCount() - 10)).getText().toString());
        assertEquals("Zoom", ((Button) tools.getChildAt(tools.getChildCount() - 1)).getText().toString());
        assertTrue(activity.findViewById(R.id.bt_palette).getBackground() instanceof BitmapDrawable);
        // The strip starts with the bundled pages, 37 of them, and the photo layer starts hidden.
        assertEquals(37, ((ViewGroup) activity.findViewById(R.id.ly_strip)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_efectos).getVisibility());
    }

    @Test
    public void aTapOnTheStripLoadsThatPage() {
        ViewGroup strip = activity.findViewById(R.id.ly_strip);
        // Child 1 is the second bundled page; its middle row must hold white and at least one
        // other colour.
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) strip.getChildAt(1)).getDrawable()).getBitmap();
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < thumbnail.getWidth(); x++) colours.add(thumbnail.getPixel(x, thumbnail.getHeight() / 2));
        assertTrue("a page outline on white", colours.contains(WHITE) && colours.size() > 1);

        // page 002 is a square frame: its corner is black where the ring of page 001 left white
        int corner = (cx - ringLeft) * 85 / 95;
        assertEquals(WHITE, pixel(cx - corner, cy - corner));
        strip.getChildAt(1).performClick();
        int black = 0;
        // 13 points along the diagonal are checked, so the frame's corner only has to land near
        // the estimate.
        for (int d = -6; d <= 6; d++) if (pixel(cx - corner + d, cy - corner + d) == BLACK) black++;
        assertTrue(black > 0);
        assertEquals(WHITE, pixel(cx, cy));
    }

    @Test
    public void fillColoursTheRegionInsideTheOutlineOnly() {
        // The starting tool fills and the starting colour is red, so a tap in the middle colours
        // the ring's inside up to its outline.
        Screen.tap(paint, cx, cy);
        assertEquals(RED, pixel(cx, cy));
        assertEquals(RED, pixel(ringLeft + 20, cy));
        assertEquals(WHITE, pixel(2, 2));

        paint.setColor(BLUE);
        Screen.tap(paint, 2, 2);
        // The outside is a single region, so it reaches the opposite corner while the red inside
        // stays as it was.
        assertEquals(BLUE, pixel(2, 2));
        assertEquals(BLUE, pixel(paint.getWidth() - 2, paint.getHeight() - 2));
        assertEquals(RED, pixel(cx, cy));

        // a tap on the outline fills nothing
        paint.setColor(Color.GREEN);
        Screen.tap(paint, ringLeft + 2, cy);
        assertEquals(BLACK, pixel(ringLeft + 2, cy));
        assertEquals(RED, pixel(cx, cy));
    }

    @Test
    public void undoRestoresTheColourOfTheLastFill() {
        int grey = undoFace();
        // Undo with nothing to take back leaves the page white and the face grey.
        undoButton().performClick();
        assertEquals(WHITE, pixel(cx, cy));

        Screen.tap(paint, cx, cy);
        int orange = undoFace();
        assertNotEquals(grey, orange);
        undoButton().performClick();
        assertEquals(WHITE, pixel(cx, cy));
        assertEquals(grey, undoFace());
    }

    @Test
    public void aBrushStrokeBecomesAWallThatStopsFills() {
        Screen.tool(activity, 1);
        // top to bottom through the middle, each end short of the ring and joined to it
        int inner = cx - ringLeft - 20;
        Screen.stroke(paint, cx, cy - inner + 15, cx, cy - 30, cx, cy + 30, cx, cy + inner - 15);
        assertEquals(BLACK, pixel(cx, cy));
        assertEquals(BLACK, pixel(cx, cy - inner + 5));

        Screen.tool(activity, 5);
        // The brush line splits the inside, so red stays on the left half and the right half and
        // the outside stay white.
        Screen.tap(paint, cx - 40, cy);
        assertEquals(RED, pixel(cx - 40, cy));
        assertEquals(WHITE, pixel(cx + 40, cy));
        assertEquals(WHITE, pixel(2, 2));
    }

    @Test
    public void pencilDrawsStrokesInTheSelectedColour() {
        // Tool 8 draws in red first; after the colour is changed to blue, the next stroke is blue,
        // and the gap between them stays white.
        Screen.tool(activity, 8);
        Screen.stroke(paint, 60, 30, 90, 30, 120, 30);
        paint.setColor(BLUE);
        Screen.stroke(paint, 60, 60, 60, 80, 60, 100);
        assertEquals(RED, pixel(90, 30));
        assertEquals(BLUE, pixel(60, 80));
        assertEquals(WHITE, pixel(90, 80));
    }

    @Test
    public void sprayScattersRandomColouredDotsAndLeaves() {
        for (int tool : new int[]{7, 6}) {
            Screen.tool(activity, tool);
            // The two tools use rows 260 px apart, so the second one's 51-row window does not pick
            // up the first one's dots.
            int y = tool == 7 ? 30 : 290;
            Screen.stroke(paint, 30, y, 40, y, 50, y, 60, y, 70, y);
            Set<Integer> colours = new HashSet<>();
            for (int x = 0; x < 100; x++) {
                for (int dy = -25; dy <= 25; dy++) colours.add(pixel(x, y + dy));
            }
            colours.remove(WHITE);
            assertTrue("tool " + tool + " gave " + colours.size() + " colours", colours.size() > 2);
        }
    }

    @Test
    public void shapesAreDrawnWhenTheFingerLifts() {
        // Tool 2 draws the line along cy - 60; tools 4 and 3 draw shapes from the same drag,
        // between cy - 20 and cy + 60.
        Screen.tool(activity, 2);
        Screen.stroke(paint, cx - 60, cy - 60, cx + 60, cy - 60);
        Screen.tool(activity, 4);
        Screen.stroke(paint, cx - 60, cy - 20, cx + 60, cy + 60);
        Screen.tool(activity, 3);
        Screen.stroke(paint, cx - 60, cy - 20, cx + 60, cy + 60);
        assertEquals(RED, pixel(cx, cy - 60));
        assertEquals(RED, pixel(cx, cy - 20));
        assertEquals(RED, pixel(cx - 60, cy + 40));
        assertEquals(RED, pixel(cx - 59, cy + 20));
        // The point (cx, cy + 20) lies inside both shapes and stays white, so the shapes are
        // outlines.
        assertEquals(WHITE, pixel(cx, cy + 20));
    }

    @Test
    public void onAZoomedPictureShapesLandUnderTheFinger() {
        // After the zoom, the drag's preview is drawn on the zoomed view, where the ring no longer
        // covers ringLeft + 2.
        Screen.pinch(paint, cx, cy, 90, 180);
        Screen.tool(activity, 2);
        Screen.touch(paint, MotionEvent.ACTION_DOWN, cx - 40, cy - 40);
        Screen.touch(paint, MotionEvent.ACTION_MOVE, cx + 40, cy - 40);
        // the preview shows the zoomed picture, where the ring lies off to the left
        assertEquals(WHITE, Screen.render(paint).getPixel(ringLeft + 2, cy));
        Screen.touch(paint, MotionEvent.ACTION_UP, cx + 40, cy - 40);

        Screen.tool(activity, 5);
        assertEquals(RED, Screen.render(paint).getPixel(cx, cy - 40));
        // After the finger lifts, the line sits under the finger on screen, but in the picture it
        // lands elsewhere, so that point of the picture stays white.
        assertEquals(WHITE, pixel(cx, cy - 40));
    }

    // first row from y down where column x of what the view shows is black
    static int black(Bitmap shown, int x, int y) {
        while (shown.getPixel(x, y) != BLACK) y++;
        return y;
    }

    @Test
    public void pinchZoomsOnTheFingersAndMovePans() {
        Bitmap shown = Screen.render(paint);
        int top = black(shown, cx, 0);
        int thickness = 0;
        while (shown.getPixel(cx, top + thickness) == BLACK) thickness++;
        int middle = top + thickness / 2;

        // Both pinches are centred on the middle of the ring's top outline, so that outline must
        // stay under the fingers while the zoom grows.
        Screen.pinch(paint, cx, middle, 90, 150);
        Screen.pinch(paint, cx, middle, 90, 150);
        shown = Screen.render(paint);
        assertEquals("the ring's top stays under the fingers", BLACK, shown.getPixel(cx, middle));
        int zoomedTop = black(shown, cx, 0);
        assertTrue(zoomedTop + " from " + top, middle - zoomedTop > (middle - top) * 3 / 2);

        // Tool 9 pans, so a 20 px drag down moves the outline 20 px down, to within 1.
        Screen.tool(activity, 9);
        Screen.stroke(paint, cx, cy, cx, cy + 10, cx, cy + 20);
        int panned = black(Screen.render(paint), cx, 0);
        assertEquals(zoomedTop + 20, panned, 1);

        // a quick flick upwards goes on moving the picture after the finger lifts
        int bandEnd = panned;
        while (Screen.render(paint).getPixel(cx, bandEnd) == BLACK) bandEnd++;
        // Three 10 px moves 10 ms apart, then a lift and 50 ms of idle time. The band must end
        // more than 40 px above where it was, further than the 30 px the finger moved, with row 0
        // still black.
        Screen.touch(paint, MotionEvent.ACTION_DOWN, cx, cy);
        for (int i = 1; i <= 3; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Screen.touch(paint, MotionEvent.ACTION_MOVE, cx, cy - 10 * i);
        }
        Screen.touch(paint, MotionEvent.ACTION_UP, cx, cy - 30);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        paint.computeScroll();
        Bitmap flung = Screen.render(paint);
        int flungEnd = 0;
        while (flung.getPixel(cx, flungEnd) == BLACK) flungEnd++;
        assertTrue(flungEnd + " from " + bandEnd, flungEnd > 0 && flungEnd < bandEnd - 30 - 10);
    }

    @Test
    public void aPaletteChoiceReachesThePaintAndIsKept() {
        // The looper is idled so the pop-up's posted work runs; the palette is the paint frame's
        // child 1 because addPopup added it first.
        activity.findViewById(R.id.bt_palette).performClick();
        ShadowLooper.idleMainLooper();
        PaletteView palette = (PaletteView) ((FrameLayout) activity.findViewById(R.id.ly_paint)).getChildAt(1);
        assertEquals(View.VISIBLE, palette.getVisibility());
        int half = palette.getWidth() / 2;

        // inside the triangle of the wheel
        Screen.touch(palette, MotionEvent.ACTION_DOWN, half + 30, half);
        Screen.touch(palette, MotionEvent.ACTION_UP, half + 30, half);
        // The choice is kept in the paleta_prefs preferences under color_selected, and the
        // starting red is not what the wheel gives.
        int picked = activity.getSharedPreferences("paleta_prefs", Context.MODE_PRIVATE).getInt("color_selected", 0);
        assertNotEquals(RED, picked);
        Screen.tap(paint, cx, cy);
        // The fill is compared with the low 3 bits of red and the low 2 bits of green ignored.
        assertEquals(Color.red(picked) >> 3, Color.red(pixel(cx, cy)) >> 3);
        assertEquals(Color.green(picked) >> 2, Color.green(pixel(cx, cy)) >> 2);

        // the corner swatch turns it into the square palette, whose colour is then picked
        Screen.touch(palette, MotionEvent.ACTION_UP, palette.getWidth() - 10, 10);
        Screen.touch(palette, MotionEvent.ACTION_UP, half, half);
        assertEquals(0xFFFF7043, activity.getSharedPreferences("paleta_prefs", Context.MODE_PRIVATE).getInt("color_selected", 0));
        Screen.tap(paint, 2, 2);
        // The mask keeps alpha, the top 5 bits of red and blue, and the top 6 bits of green.
        assertEquals(0xFFFF7043 & 0xFFF8FCF8, pixel(2, 2) & 0xFFF8FCF8);
    }

    @Test
    public void theSizeKnobSetsTheBrushWidthOnRelease() {
        activity.findViewById(R.id.bt_size).performClick();
        ShadowLooper.idleMainLooper();
        // The selector is the frame's child 2. Dragging its knob to the right edge keeps the
        // smallest size under dim_size in size_prefs.
        SizeSelectorView size = (SizeSelectorView) ((FrameLayout) activity.findViewById(R.id.ly_paint)).getChildAt(2);
        Screen.stroke(size, size.getWidth() / 2, size.getHeight() / 2, size.getWidth() - 1, size.getHeight() / 2);
        float kept = activity.getSharedPreferences("size_prefs", Context.MODE_PRIVATE).getFloat("dim_size", 0);

        Screen.tool(activity, 8);
        Screen.stroke(paint, 40, 100, 80, 100, 120, 100);
        int drawn = 0;
        for (int y = 60; y < 140; y++) if (pixel(80, y) == RED) drawn++;
        // The pencil line's height in column 80 must equal the kept size to within 2 px, and that
        // size is under a quarter of the selector's height.
        assertEquals(kept, drawn, 2);
        assertTrue(kept < size.getHeight() / 4f);
    }

    @Test
    public void eraseClearsTheColoursThenTheOutline() {
        Screen.tap(paint, cx, cy);
        activity.findViewById(R.id.bt_erase).performClick();
        assertEquals(WHITE, pixel(cx, cy));
        assertEquals(BLACK, pixel(ringLeft + 2, cy));

        activity.findViewById(R.id.bt_erase).performClick();
        assertEquals(WHITE, pixel(ringLeft + 2, cy));
    }

    ViewGroup photoButtons() {
        // The photo buttons sit in the first child of the photo layer's first child; here child 0
        // keeps, child 1 shares and child 2 deletes.
        ViewGroup frame = (ViewGroup) ((RelativeLayout) activity.findViewById(R.id.ly_efectos)).getChildAt(0);
        return (ViewGroup) frame.getChildAt(0);
    }

    @Test
    public void aPhotoIsKeptSharedOrDeleted() {
        View effects = activity.findViewById(R.id.ly_efectos);
        activity.findViewById(R.id.bt_photo).performClick();
        // Picture number 1 on page 001.
        File photo = new File(pics(), "PIC001_001.png");
        assertTrue(photo.exists());
        assertEquals(View.VISIBLE, effects.getVisibility());

        photoButtons().getChildAt(1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("PIC001_001.png"));
        // Sharing starts a chooser for a PNG send whose stream ends with the photo's name, and it
        // hides the photo layer.
        assertEquals(View.GONE, effects.getVisibility());

        activity.findViewById(R.id.bt_photo).performClick();
        // The second photo is expected as number 3.
        File second = new File(pics(), "PIC003_001.png");
        photoButtons().getChildAt(2).performClick();
        assertFalse(second.exists());
        assertEquals(View.GONE, effects.getVisibility());

        activity.findViewById(R.id.bt_photo).performClick();
        // A long click on the layer during a third photo deletes neither the first photo nor the
        // absent second one.
        effects.performLongClick();
        assertFalse(second.exists());
        assertTrue(photo.exists());
    }

    @Test
    public void aSavedPictureOpensOnItsPage() {
        ViewGroup strip = activity.findViewById(R.id.ly_strip);
        Screen.tap(paint, cx, cy);
        activity.findViewById(R.id.bt_photo).performClick();
        photoButtons().getChildAt(0).performClick();
        // Two seconds of idle time let the keep finish and the layer hide; after that, the
        // saved-picture strip holds just that one picture.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.ly_efectos).getVisibility());

        activity.findViewById(R.id.bt_my_pictures).performClick();
        assertEquals(1, strip.getChildCount());
        activity.findViewById(R.id.bt_erase).performClick();
        assertEquals(WHITE, pixel(cx, cy));
        // Opening the saved picture brings back its red fill over the page outline, which erase
        // had cleared.
        strip.getChildAt(0).performClick();
        assertEquals(RED, pixel(cx, cy));
        assertEquals(BLACK, pixel(ringLeft + 2, cy));
        // a fill on it still stops at the page's outline
        paint.setColor(BLUE);
        Screen.tap(paint, 2, 2);
        assertEquals(BLUE, pixel(2, 2));
        assertEquals(RED, pixel(cx, cy));

        activity.findViewById(R.id.bt_photo).performClick();
        // The page id read back from the file name is 001, so a new photo on it is again named for
        // page 001.
        assertTrue(new File(pics(), "PIC003_001.png").exists());
    }

    @Test
    public void aLockedPageShowsTheLockAndTakesNoPaint() {
        // Page 002 opened as locked: neither tap changes the picture, and the view shows a grey
        // 0xFF424242 pixel just below the centre.
        paint.setContent(R.drawable.mod_animal_p3, null, "002", true);
        Screen.tap(paint, cx, cy);
        Screen.tap(paint, 2, 2);
        assertEquals(WHITE, pixel(cx, cy));
        assertEquals(WHITE, pixel(2, 2));
        assertEquals(0xFF424242, Screen.render(paint).getPixel(cx, cy + 8));
    }
}
