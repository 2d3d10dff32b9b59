/*
 * Pairs a picture file with the name that serves as its id when paging.
 */
package es.teltarix.babypaint.pictures;

import java.io.File;

public class PicFile {
    public String name;
    public File file;
    public PicFile(String name, File file) {
        this.name=name;
        this.file=file;
    }

}
