/*
 * Offers pictures saved as files in the "pics" folder from StorageUtils, listed once in the
 * constructor and extended through addFile. getPictures decodes a center-cropped thumbnail for
 * each file whose name starts with PIC and comes after afterId. nextPictureNumber scans two
 * storage folders for the highest PIC number to number the next save. Neither resource bitmaps nor
 * id bitmaps are served; both of those getters return null.
 */
package es.teltarix.babypaint.pictures;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import lib.paint.gallery.PictureItem;
import lib.paint.gallery.PictureSource;
import app.util.BitmapUtils;
import lib.paint.util.storage.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class FolderPictureSource implements PictureSource {

    Activity activity;
    ArrayList<PicFile> files;

    public FolderPictureSource(Activity activity) {
        this.activity=activity;
        files=new ArrayList<PicFile>();
        File path = StorageUtils.getDir(activity,"pics");
        File list[] = path.listFiles();
        // listFiles gives null when the folder can't be listed, and the source then starts empty.
        if (list!=null) {
            for (int j = 0; j < list.length; ++j) {
                PicFile pic = new PicFile(list[j].getName(), list[j]);
                files.add(pic);
            }
        }
    }

    private Bitmap loadThumbnail(File file, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        out.eraseColor(Color.parseColor("#00000000"));
        Canvas c = new Canvas(out);
        Paint p = new Paint();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.toString(), options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap aux = BitmapFactory.decodeFile(file.toString(), options);
        // A file that can't be decoded yields null, and getPictures leaves it out.
        if(aux==null) return null;
        // Source width matching the target aspect at full height, e.g. 100x100 from 300x200 gives
        // w=200, cropping x 50 to 250. A narrower picture keeps its width and loses top and bottom.
        float w = Math.min((float) width * aux.getHeight() / (float) height, aux.getWidth());
        float h = w * height / width;
        c.drawBitmap(aux, new Rect((int) ((aux.getWidth() - w) / 2f), (int) ((aux.getHeight() - h) / 2f), (int) (w + (aux.getWidth() - w) / 2f), (int) (h + (aux.getHeight() - h) / 2f)), new Rect(0, 0, width, height), p);
        aux.recycle();
        return out;
    }

    private int maxPictureNumber(File dir) {

        if (dir==null) return 0;
        int max=0;
        File list[] = dir.listFiles();
        if (list!=null) {
            for (int j = 0; j < list.length; ++j) {
                if (list[j].getName().startsWith("PIC")) {
                    try {
                        // Reads the three characters after PIC as the number, so PIC012.png gives
                        // 12. Names too short or not numeric there throw and are skipped; a null
                        // folder or no match gives 0.
                        int count = Integer.valueOf(list[j].getName().substring(3, 6));
                        if (count > max) max = count;
                    } catch(Exception e) {
                        // name without a number is skipped
                    }
                }
            }
        }
        return max;
    }

    public int nextPictureNumber() {
        int maxSd = maxPictureNumber(StorageUtils.getSdDir(activity, "pics"));
        int maxEx = maxPictureNumber(StorageUtils.getExternalDir(activity,"pics"));
        // Takes the larger maximum of the two folders. None found gives 1; otherwise the result is
        // max plus 2, so a highest PIC007 gives 9.
        int ret = (maxSd>maxEx?maxSd:maxEx);
        if (ret!=0) ret++;
        ret++;
        return ret;
    }

    @Override
    public int getCount(String s) {
        // Counts every listed file, whatever the category or name.
        return files.size();
    }

    @Override
    public Bitmap getResourceBitmap(int id, int width, int height, Bitmap output) {
        return null;
    }

    @Override
    public Bitmap getPictureBitmap(String id, int width, int height, Bitmap output) {
        return null;
    }

    @Override
    public ArrayList<PictureItem> getPictures(String category, String afterId, int count, int width, int height) {
        ArrayList<PictureItem> images = new ArrayList<>();

        // Files stay in listing-then-add order, and each call decodes the matching thumbnails
        // again at the given size.
        for (PicFile f : files) {
            if (!f.name.startsWith("PIC")) continue;
            if (f.name.compareTo(afterId)>0 && images.size()<count) {
                Bitmap bitmap = loadThumbnail(f.file, width, height);
                if (bitmap!=null) {
                    PictureItem item = new PictureItem(f.name, bitmap);
                    images.add(item);
                }
            }
        }

        return images;
    }

    /**
     * Appends without checking whether the name is already listed.
     */
    public void addFile(File file) {
        PicFile pic = new PicFile(file.getName(), file);
        files.add(pic);
    }
}
