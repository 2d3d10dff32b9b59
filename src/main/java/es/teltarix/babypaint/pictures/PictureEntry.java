/*
 * Describes one bundled picture: its id, drawable resource, fill color where nonzero, a category
 * left null, and a lock flag.
 */
package es.teltarix.babypaint.pictures;

public class PictureEntry {

    public String id;
    public String category;
    public int resourceId;
    public int fillColor;
    public boolean locked=false;

    public PictureEntry(String id, int resourceId, int fillColor) {
        this.resourceId=resourceId;
        this.fillColor=fillColor;
        this.category=null;
        this.id=id;
    }

}
