package lib.paint.gallery;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * A list of pictures to colour, paged by id.
 */
public interface PictureSource {

    /**
     * Pictures in category, or in all categories for null.
     */
    int getCount(String category);

    /**
     * The drawable resourceId drawn into output, or into a new width by height bitmap for null.
     */
    Bitmap getResourceBitmap(int resourceId, int width, int height, Bitmap output);

    Bitmap getPictureBitmap(String id, int width, int height, Bitmap output);

    /**
     * Up to count pictures whose ids sort after afterId, with thumbnails of width by height where
     * the source has them.
     */
    ArrayList<PictureItem> getPictures(String category, String afterId, int count, int width, int height);
}
