package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes drawables to an exact size. Every decoded bitmap is a new, mutable one, so callers can
 * draw on it.
 */
public class BitmapUtils {

    /**
     * The largest power of two that still leaves the decoded image at least width by height. For
     * example, a 1000x800 image asked for at 200x200 gives 4 (250x200).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= width
                && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap scale(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    /**
     * The resource stretched to width by height. config is asked of the decoder, which keeps an
     * alpha channel where the image has one; filter smooths the scaling.
     */
    public static Bitmap decodeBitmap(Context context, int resId, int width, int height,
                                      boolean filter, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId, options);

        Bitmap out = Bitmap.createBitmap(width, height, decoded.getConfig());
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        new Canvas(out).drawBitmap(decoded, null, new Rect(0, 0, width, height), paint);
        decoded.recycle();
        return out;
    }

    public static Bitmap decodeScaledBitmap(Context context, int resId, int width, int height,
                                            boolean filter, Bitmap.Config config) {
        return decodeBitmap(context, resId, width, height, filter, config);
    }

    public static Bitmap decodeScaled(Context context, int resId, int width, int height) {
        return decodeBitmap(context, resId, width, height, true, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap loadBitmap(Context context, int resId, int width, int height) {
        return decodeBitmap(context, resId, width, height, true, Bitmap.Config.ARGB_8888);
    }
}
