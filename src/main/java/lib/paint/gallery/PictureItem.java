package lib.paint.gallery;

import android.graphics.Bitmap;

public class PictureItem {

    public String id;
    /**
     * The drawable of a bundled page, or the fill colour of a colour item.
     */
    public int resourceId;
    /**
     * Set for a picture the source already decoded, null for a drawable.
     */
    public Bitmap thumbnail;
    public boolean locked = false;

    public PictureItem(String id, int resourceId) {
        this.id = id;
        this.resourceId = resourceId;
    }

    public PictureItem(String id, Bitmap thumbnail) {
        this.id = id;
        this.thumbnail = thumbnail;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
