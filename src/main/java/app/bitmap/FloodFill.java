/*
 * Keeps an ARGB pixel array and a byte mask of the same size. Mask bytes of 16 or less are open
 * and higher ones are walls. Disc and line drawing paint pixels black and set their mask byte to
 * 0xFF. A scanline flood fill queues spans of filled pixels, tracks visited pixels, and copies the
 * array back to the bitmap. attach must run before any drawing or fill, because it sets the width
 * and height these use. The arrays are sized from the constructor's bitmap, so later bitmaps must
 * not hold more pixels.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Helper class to execute a flood fill on a bitmap.
 */
public class FloodFill {

    /**
     * A run of filled pixels on one row, with start and end columns inclusive, queued so the rows
     * above and below it get scanned.
     */
    protected class Span {
        public int start;
        public int end;
        public int row;

        public Span(int start, int end, int row) {
            this.start = start;
            this.end = end;
            this.row = row;
        }
    }

    protected Bitmap bitmap = null;
    protected int width = 0, height = 0;
    protected int[] pixels = null;
    /**
     * One byte per pixel, read through isFillable. captureBytes replaces the whole array with a
     * bitmap's raw bytes.
     */
    protected byte[] mask = null;
    protected boolean[] visited;
    protected int fillColor = 0;

    /**
     * When usePalette is set, each filled pixel takes its colour from palette, indexed by the low
     * seven bits of its row and column, so the pattern repeats every 128 pixels.
     */
    protected int[] palette = null;
    protected boolean usePalette = false;
    protected int paletteStride;
    protected Queue<Span> pending;

    /**
     * When true, attach keeps the existing pixels, so drawing accumulates in the array instead of
     * reloading it from the bitmap.
     */
    protected boolean keepSource;
    /**
     * Dimensions of the constructor's bitmap. readPixels and applyMaskTo use these, while the
     * other methods use width and height from attach.
     */
    int sourceWidth, sourceHeight;

    public FloodFill(Bitmap bitmap, boolean keep) {
        this.sourceWidth = bitmap.getWidth();
        this.sourceHeight = bitmap.getHeight();
        this.keepSource = keep;
        pixels = new int[sourceWidth * sourceHeight];
        mask = new byte[pixels.length];
        visited = new boolean[pixels.length];
    }

    public void clearMask() {
        Arrays.fill(mask, (byte)0);
    }

    /**
     * Paints the seed pixel without checking it, then walks left and right while pixels are
     * unvisited and fillable, and queues the run. For example, seed x=5 with walls at columns 2
     * and 8 fills 3..7.
     */
    protected void fillSpan(int x, int y) {
        int index = width * y + x;
        int entry = y & 0x7f;
        int left = x;

        do {
            if (usePalette) {
                fillColor = palette[paletteStride * entry + (left & 0x7f)];
            }
            pixels[index] = fillColor;
            visited[index] = true;
            left--;
            index--;
        } while (left >= 0 && !visited[index] && isFillable(index));
        int start = left + 1;

        // continue to the right, starting again at the seed pixel
        index = width * y + x;
        do {
            if (usePalette) {
                fillColor = palette[paletteStride * entry + (x & 0x7f)];
            }
            pixels[index] = fillColor;
            visited[index] = true;
            x++;
            index++;
        } while (x < width && !visited[index] && isFillable(index));
        int end = x - 1;

        pending.offer(new Span(start, end, y));
    }

    /**
     * Looks within ±10·range pixels, clipped to the image, for the nearest wall pixel and draws a
     * line to it. df starts at reach², far above any distance inside the square, so any wall in
     * the square qualifies. With no wall found, nothing is drawn.
     */
    public void drawToNearestEdge(int sx, int sy, int range) {
        if (sx < 0 || sx >= width || sy < 0 || sy >= height) {
            return;
        }

        int reach = range * 10;
        int left = sx - reach < 0 ? -sx : -reach;
        int right = sx + reach >= width ? width - sx - 1 : reach;
        int up = sy - reach < 0 ? -sy : -reach;
        int down = sy + reach >= height ? height - sy - 1 : reach;

        int distance = reach * reach;
        int xn = 0, yn = 0, df = distance;

        for (int x = left; x <= right; x++) {
            for (int y = up; y <= down; y++) {
                int idx = width * (sy + y) + (sx + x);
                if (isFillable(idx)) {
                    continue;
                }
                // Truncated to an int, so on a tie the first pixel found in column-major order is
                // kept.
                int dist = (int) Math.sqrt(x * x + y * y);
                if (dist < df) {
                    df = dist;
                    xn = sx + x;
                    yn = sy + y;
                }
            }
        }

        if (df < distance) {
            drawLine(sx, sy, xn, yn, range);
        }
    }

    /**
     * Stamps discs at both ends and at max(|dx|,|dy|)−1 interior points. For example, (0,0)→(3,1)
     * gives interior points (1,0) and (2,1).
     */
    public void drawLine(int x0, int y0, int x1, int y1, int size) {
        drawDisc(x0, y0, size);

        int dx = x1 - x0, dy = y1 - y0;
        float dist = Math.max(Math.abs(dx), Math.abs(dy));
        for (int i = 1; i < dist; i++) {
            int x = Math.round(x0 + (dx / dist) * i);
            int y = Math.round(y0 + (dy / dist) * i);
            drawDisc(x, y, size);
        }

        drawDisc(x1, y1, size);
    }

    public void writePixels(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Compares the mask byte as unsigned, so values 17 through 255 block the fill.
     */
    public boolean isFillable(int index) {
        return (mask[index] & 0xFF) <= 16;
    }

    public boolean floodFill(Bitmap bitmap, int x, int y, int newColor) {
        attach(bitmap);

        // A blocked seed, or a seed that already has newColor, returns false and leaves the bitmap
        // unchanged.
        if (isFillable(width * y + x) && pixels[width * y + x] != newColor) {
            fillColor = newColor;
            resetState();
            fillSpan(x, y);
        } else {
            return false;
        }

        while (pending.size() > 0) {
            int index, above, rowAbove, rowBelow;
            Span range = pending.remove();

            // index and above step along the rows below and above the span, in step with x.
            index = width * (range.row + 1) + range.start;
            above = width * (range.row - 1) + range.start;
            rowAbove = range.row - 1;
            rowBelow = range.row + 1;
            for (x = range.start; x <= range.end; x++) {
                // The row check comes before the visited read, which keeps the index in range. A
                // neighbour filled by fillSpan is marked visited, so later columns of the same run
                // skip it.
                if (range.row > 0 && !visited[above]) {
                    if (isFillable(above)) {
                        fillSpan(x, rowAbove);
                    }
                }
                if (range.row < height - 1 && !visited[index]) {
                    if (isFillable(index)) {
                        fillSpan(x, rowBelow);
                    }
                }

                index += 1;
                above += 1;
            }
        }

        // Writes to the attached bitmap, not to a bitmap passed in.
        this.bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }

    protected void resetState() {
        Arrays.fill(visited, false);
        pending = new LinkedList<Span>();
    }

    /**
     * Writes opaque black and a mask of 0xFF over a filled disc. Each row's half-width is
     * size·cos(asin(y/size)) = √(size²−y²); for example, size 5 and y=3 give 4. Each row run is
     * clipped to columns 0..width−1. Size 0 marks one pixel.
     */
    public void drawDisc(int dx, int dy, int size) {
        int color = Color.parseColor("#FF000000");

        int px = Math.max(dx - size, 0);
        final int ex = dx + size;
        int index = width * dy;
        if (dy >= 0 && dy < height) {
            while (px <= ex && px >= 0 && px < width) {
                pixels[index + px] = color;
                mask[index + px] = (byte) 0xff;
                px++;
            }
        }

        for (int y = 1; y <= size; y++) {
            double d = (double) y / size;
            double h = Math.asin(d);
            double ll = Math.cos(h);
            int x = (int) Math.round(size * ll);
            int start = dx - x;
            int end = dx + x;

            // Rows dy+y and dy−y share the same run, which keeps the disc symmetric.
            index = width * (dy + y);
            if (dy + y >= 0 && dy + y < height) {
                px = Math.max(start, 0);
                while (px <= end && px >= 0 && px < width) {
                    pixels[index + px] = color;
                    mask[index + px] = (byte) 0xff;
                    px++;
                }
            }

            index = width * (dy - y);
            if (dy - y >= 0 && dy - y < height) {
                px = Math.max(start, 0);
                while (px <= end && px >= 0 && px < width) {
                    pixels[index + px] = color;
                    mask[index + px] = (byte) 0xff;
                    px++;
                }
            }
        }
    }

    /**
     * Reuses the mask's storage only when rowBytes·height equals the mask length, for example one
     * byte per pixel with no row padding. Otherwise it allocates a new buffer.
     */
    public byte[] readBytes(Bitmap bitmap) {
        ByteBuffer buffer;
        int count = bitmap.getRowBytes() * bitmap.getHeight();
        if (mask.length == count) {
            buffer = ByteBuffer.wrap(mask);
        } else {
            buffer = ByteBuffer.allocate(count);
        }
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * Renders the mask as an image: open pixels become white and walls become black.
     */
    protected void applyMask() {
        int COLOR_WHITE = Color.parseColor("#FFFFFFFF");
        int COLOR_BLACK = Color.parseColor("#FF000000");

        for (int i = 0; i < pixels.length; i++) {
            if (isFillable(i)) {
                pixels[i] = COLOR_WHITE;
            } else {
                pixels[i] = COLOR_BLACK;
            }
        }
    }

    public void restore(Bitmap bitmap) {
        writeBytes(bitmap);
    }

    public void readPixels(Bitmap bitmap) {
        bitmap.getPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
    }

    public void captureBytes(Bitmap bitmap) {
        mask = readBytes(bitmap);
    }

    public void applyMaskTo(Bitmap bitmap) {
        applyMask();
        bitmap.setPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
    }

    /**
     * copyPixelsFromBuffer throws if mask holds fewer bytes than the bitmap needs.
     */
    public void writeBytes(Bitmap bitmap) {
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(mask));
    }

    public void refresh(Bitmap bitmap) {
        attach(bitmap);
    }

    /**
     * Sets the width and height that the drawing and fill code rely on. pixels must hold at least
     * width·height values.
     */
    public void attach(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        this.bitmap = bitmap;
        if (!keepSource) {
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        }
    }

}
