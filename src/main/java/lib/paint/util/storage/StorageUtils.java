package lib.paint.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders for the app's files. Each getter creates its folder when missing and gives null when it
 * cannot be had.
 */
public class StorageUtils {

    /**
     * name inside a folder named for the app on shared storage; null when that is not mounted.
     */
    public static File getSdDir(Context context, String name) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return made(new File(Environment.getExternalStorageDirectory(),
                context.getPackageName() + File.separator + name));
    }

    /**
     * name inside the app's own external files folder.
     */
    public static File getExternalDir(Context context, String name) {
        return made(context.getExternalFilesDir(name));
    }

    /**
     * The shared folder, else the external one, else name in the app's private files folder.
     */
    public static File getDir(Context context, String name) {
        File dir = getSdDir(context, name);
        if (dir == null) {
            dir = getExternalDir(context, name);
        }
        if (dir == null) {
            dir = made(new File(context.getFilesDir(), name));
        }
        return dir;
    }

    private static File made(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs()) ? dir : null;
    }
}
