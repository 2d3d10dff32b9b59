/*
 * Builds each view inside a plain activity, lays it out by hand (palette 288 by 288, selector 288
 * by 96) and collects what its listener receives. A second instance, set up the same way, hands
 * the last choice to its own listener, so the choice outlives the view.
 */
package com.teltarix.coloringlib.tools.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import app.res.DrawableIds;

import es.teltarix.babypaint.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The palette and the size selector keep their choice and hand it on at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceViewsTest {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    View host = new View(activity);

    PaletteView palette(List<Integer> chosen) {
        PaletteView palette = new PaletteView(activity, host, 48, 48, DrawableIds.ico_paleta, DrawableIds.ico_paleta_dinamica);
        palette.setOnColorSelectListner(chosen::add);
        palette.layout(0, 0, 288, 288);
        return palette;
    }

    @Test
    public void aPickedColourIsPushedToTheNextPalette() {
        List<Integer> chosen = new ArrayList<>();
        PaletteView palette = palette(chosen);
        // to the square palette, then a pick on its one colour
        Screen.touch(palette, MotionEvent.ACTION_UP, 280, 10);
        // (280, 10) is the top-right corner, the square palette's one colour is picked at the
        // centre, and that colour is 0xFFFF7043.
        Screen.touch(palette, MotionEvent.ACTION_UP, 144, 144);
        assertEquals(0xFFFF7043, (int) chosen.get(chosen.size() - 1));

        List<Integer> next = new ArrayList<>();
        palette(next);
        assertEquals(List.of(0xFFFF7043), next);
    }

    SizeSelectorView sizeSelector(List<Float> sizes) {
        SizeSelectorView selector = new SizeSelectorView(activity, host, 48, 48);
        selector.setOnSizeSelectListner(sizes::add);
        selector.layout(0, 0, 288, 96);
        return selector;
    }

    @Test
    public void theKnobRunsFromTheTrackHeightDownToAnEighthOfIt() {
        List<Float> sizes = new ArrayList<>();
        SizeSelectorView selector = sizeSelector(sizes);
        // With nothing kept yet, the selector reports 16 as soon as it is set up.
        assertEquals(16f, sizes.get(0), 0);
        float track = 96 - 2 * selector.viewRadius;

        Screen.stroke(selector, 100, 48, 0, 48);
        // A drag to x = 0 gives the whole track (the height minus both radii), and a drag to the
        // right edge gives an eighth of it.
        assertEquals(track, sizes.get(1), 0.01);
        Screen.stroke(selector, 100, 48, 288, 48);
        assertEquals(track / 8, sizes.get(2), 0.01);

        List<Float> next = new ArrayList<>();
        sizeSelector(next);
        assertEquals(List.of(track / 8), next);
    }
}
