/*
 * Tests the picture sources under Robolectric: bundled pages counted, paged after a given id and
 * looked up by id; the next picture number drawn from files in the external and SD folders; and a
 * folder source that lists only decodable pictures, including one added after it was built.
 */
package es.teltarix.babypaint.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import es.teltarix.babypaint.R;

import lib.paint.gallery.PictureItem;
import lib.paint.util.storage.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureSourcesTest {

    /**
     * Built but not set up, so no lifecycle callbacks run; JUnit makes a fresh instance, and so a
     * fresh activity, for each test.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).get();

    static List<String> ids(List<PictureItem> items) {
        List<String> ids = new ArrayList<>();
        for (PictureItem item : items) ids.add(item.id);
        return ids;
    }

    @Test
    public void bundledPagesArePagedByIdAndFoundById() {
        BundledPictureSource pages = new BundledPictureSource(activity);
        assertEquals(37, pages.getCount(null));
        // Paging starts after the given id: after "010" with a count of 3 it yields 011 to 013,
        // while after "036" only 037 remains of the 37.
        assertEquals(List.of("011", "012", "013"), ids(pages.getPictures(null, "010", 3, 10, 10)));
        assertEquals(List.of("037"), ids(pages.getPictures(null, "036", 3, 10, 10)));
        assertEquals(R.drawable.mod_bab_barco, pages.getResourceId("005"));
        // An id past the last page resolves to 0.
        assertEquals(0, pages.getResourceId("038"));
    }

    static void png(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void picturesNumberOnFromTheHighestInEitherFolder() throws IOException {
        // With no picture files present, numbering starts at 1.
        assertEquals(1, new FolderPictureSource(activity).nextPictureNumber());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        png(new File(StorageUtils.getExternalDir(activity, "pics"), "PIC007_001.png"));
        png(new File(StorageUtils.getSdDir(activity, "pics"), "PIC004_002.png"));
        // The folders hold numbers 007 and 004; the source must read both and answer 9.
        assertEquals(9, new FolderPictureSource(activity).nextPictureNumber());
    }

    @Test
    public void onlyPicturesThatDecodeAreListed() throws IOException {
        File pics = StorageUtils.getDir(activity, "pics");
        png(new File(pics, "PIC001_001.png"));
        png(new File(pics, "notes.png"));
        // Named like a picture but holding text, so it cannot decode and must not be listed.
        try (FileOutputStream out = new FileOutputStream(new File(pics, "PIC002_001.png"))) {
            out.write("not a picture".getBytes());
        }
        FolderPictureSource saved = new FolderPictureSource(activity);
        File later = new File(pics, "PIC003_004.png");
        png(later);
        saved.addFile(later);

        List<PictureItem> items = saved.getPictures(null, "", 10, 16, 16);
        // Sorted because the listing order is not part of the contract checked here.
        assertEquals(List.of("PIC001_001.png", "PIC003_004.png"), ids(items).stream().sorted().toList());
        assertNotNull(items.get(0).thumbnail);
        // The thumbnail follows the requested width of 16, not the file's 30.
        assertEquals(16, items.get(0).thumbnail.getWidth());
    }
}
