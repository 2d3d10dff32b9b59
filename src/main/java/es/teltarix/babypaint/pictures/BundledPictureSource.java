/*
 * Serves a fixed list of bundled drawings to the gallery, built once in the constructor by
 * createEntries. getPictures pages through that list by id and count. getResourceBitmap renders a
 * drawable as a center-cropped thumbnail on white, and getResourceId maps an id back to its
 * drawable. No bitmap is served by id, because getPictureBitmap returns null.
 */
package es.teltarix.babypaint.pictures;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import lib.paint.gallery.PictureItem;
import lib.paint.gallery.PictureSource;
import app.util.BitmapUtils;

import es.teltarix.babypaint.R;

import java.util.ArrayList;

public class BundledPictureSource implements PictureSource {

    Activity activity;
    ArrayList<PictureEntry> entries;

    public BundledPictureSource(Activity activity) {
        this.activity=activity;
        this.entries=createEntries();
    }

    @Override
    public int getCount(String s) {
        // A null category counts every entry; otherwise only entries whose category equals s are
        // counted.
        if (s==null) return entries.size();
        int count=0;
        for (PictureEntry entry:entries) {
            if (entry.category.equals(s)) count++;
        }
        return count;
    }

    @Override
    public Bitmap getResourceBitmap(int resourceId, int width, int height, Bitmap input) {
        // A caller's bitmap is drawn into and returned. A new RGB_565 bitmap of the requested size
        // is made only when none is given.
        if (input==null) {
            input = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        Paint p = new Paint();
        Canvas c = new Canvas(input);
        p.setStrokeWidth(0.0f);
        RectF rect = new RectF(0, 0, width-1, height-1);
        p.setStyle(Paint.Style.FILL);
        // Paints the background white before the picture goes over it.
        p.setColor(Color.parseColor("#FFFFFFFF"));
        c.drawRoundRect(rect, 0.0f, 0.0f, p);
        p.setStrokeWidth(0.0f);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.BLUE);

        // The first decode reads only the bounds, so BitmapUtils can pick a sample size against
        // twice the target size before the real RGB_565 decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), resourceId, options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, width*2, height*2);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap aux = BitmapFactory.decodeResource(activity.getResources(), resourceId, options);

        int w, h;
        // Center crop to the target aspect. For a 200x100 target, a 600x200 decode is wider (3 >
        // 2), so h=200 and w=400, cropping x from 100 to 500. A 400x400 decode keeps w=400 and
        // gets h=200, cropping y from 100 to 300.
        if ((float)aux.getWidth()/(float)aux.getHeight() > (float)width/(float)height) {
            h = aux.getHeight();
            w = (width * h)/height;
            if (w>aux.getWidth()) w = aux.getWidth();
        } else {
            w = aux.getWidth();
            h = (height * w)/width;
            if (h>aux.getHeight()) h = aux.getHeight();
        }
        Rect src = new Rect((aux.getWidth()-w)/2,(aux.getHeight()-h)/2,(aux.getWidth()-w)/2+w,(aux.getHeight()-h)/2+h);
        Rect dst = new Rect(0,0,width,height);
        // SRC_ATOP keeps the canvas's alpha, so the picture lands on the white fill drawn above.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        c.drawBitmap(aux, src, dst, p);

        // The decoded picture is only needed for this one draw; recycling it frees its pixels at
        // once.
        aux.recycle();

        return input;
    }

    @Override
    public Bitmap getPictureBitmap(String id, int width, int height, Bitmap output) {
        return null;
    }

    @Override
    public ArrayList<PictureItem> getPictures(String category, String afterId, int count, int width, int height) {
        ArrayList<PictureItem> images = new ArrayList<>();
        for (PictureEntry entry:entries) {
            if (!(category==null || entry.category.equals(category))) continue;
            // Takes entries whose id comes after afterId in string order, up to count. Ids are
            // zero-padded to three digits, so string order matches list order: with a null
            // category, afterId "010" and count 5 give 011 to 015. A nonzero fillColor makes a
            // color item instead of a resource item.
            if (entry.id.compareTo(afterId)>0 && images.size()<count) {
                PictureItem pic;
                if (entry.fillColor!=0) pic = new PictureItem(entry.id, entry.fillColor);
                else pic = new PictureItem(entry.id, entry.resourceId);
                pic.setLocked(entry.locked);
                images.add(pic);
            }
        }

        return images;
    }

    /**
     * Searches for an exact id; a result of 0 means no entry has that id.
     */
    public int getResourceId(String modId) {
        for (PictureEntry entry:entries) {
            if (entry.id.compareTo(modId)==0) return entry.resourceId;
        }
        return 0;
    }

    /**
     * Every entry gets fillColor 0, so getPictures makes a resource item for each one, and
     * category stays null. New ids must keep the three-digit, rising form for afterId paging.
     */
    ArrayList<PictureEntry> createEntries() {
        ArrayList<PictureEntry> entries = new ArrayList<PictureEntry>();
        entries.add(new PictureEntry("001", R.drawable.mod_animal_1, 0));
        entries.add(new PictureEntry("002", R.drawable.mod_animal_p3, 0));
        entries.add(new PictureEntry("003", R.drawable.mod_animal_p4, 0));
        entries.add(new PictureEntry("004", R.drawable.mod_animal_pavo2, 0));

        entries.add(new PictureEntry("005", R.drawable.mod_bab_barco, 0));
        entries.add(new PictureEntry("006", R.drawable.mod_bab_casaseta, 0));
        entries.add(new PictureEntry("007", R.drawable.mod_bab_cat, 0));
        entries.add(new PictureEntry("008", R.drawable.mod_bab_cat3, 0));
        entries.add(new PictureEntry("009", R.drawable.mod_bab_caw, 0));
        entries.add(new PictureEntry("010", R.drawable.mod_bab_conejo2, 0));
        entries.add(new PictureEntry("011", R.drawable.mod_bab_eggs, 0));
        entries.add(new PictureEntry("012", R.drawable.mod_bab_firetruck, 0));
        entries.add(new PictureEntry("013", R.drawable.mod_bab_flores, 0));
        entries.add(new PictureEntry("014", R.drawable.mod_bab_flower, 0));
        entries.add(new PictureEntry("015", R.drawable.mod_bab_gallo, 0));
        entries.add(new PictureEntry("016", R.drawable.mod_bab_gallo2, 0));
        entries.add(new PictureEntry("017", R.drawable.mod_bab_maceta, 0));
        entries.add(new PictureEntry("018", R.drawable.mod_bab_mariposa2, 0));
        entries.add(new PictureEntry("019", R.drawable.mod_bab_patito, 0));
        entries.add(new PictureEntry("020", R.drawable.mod_bab_peixe, 0));
        entries.add(new PictureEntry("021", R.drawable.mod_bab_plane, 0));
        entries.add(new PictureEntry("022", R.drawable.mod_bab_planet, 0));
        entries.add(new PictureEntry("023", R.drawable.mod_bab_rosa, 0));
        entries.add(new PictureEntry("024", R.drawable.mod_bab_sirena, 0));
        entries.add(new PictureEntry("025", R.drawable.mod_bab_snake, 0));
        entries.add(new PictureEntry("026", R.drawable.mod_bab_train, 0));
        entries.add(new PictureEntry("027", R.drawable.mod_bab_uvas, 0));
        entries.add(new PictureEntry("028", R.drawable.mod_baby_rainbow, 0));
        entries.add(new PictureEntry("029", R.drawable.mod_fishes_1, 0));

        entries.add(new PictureEntry("030", R.drawable.mod_man_easy1, 0));
        entries.add(new PictureEntry("031", R.drawable.mod_man_easy2, 0));
        entries.add(new PictureEntry("032", R.drawable.mod_man_easy3, 0));
        entries.add(new PictureEntry("033", R.drawable.mod_man_easy4, 0));
        entries.add(new PictureEntry("034", R.drawable.mod_man_easy5, 0));
        entries.add(new PictureEntry("035", R.drawable.mod_man_easy6, 0));

        entries.add(new PictureEntry("036", R.drawable.mod_mandala_p2, 0));
        entries.add(new PictureEntry("037", R.drawable.mod_pumpkin, 0));
        return entries;
    }
}
