package library.common.base.files;

import android.content.Context;

import lib.paint.util.storage.StorageUtils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes name inside StorageUtils.getDir(context, dir). True when a file was deleted.
     */
    public static boolean deleteFile(Context context, String dir, String name) {
        return new File(StorageUtils.getDir(context, dir), name).delete();
    }
}
