/*
 * Resolves files under the app's internal cache or files directory, chosen by the CACHE or FILES
 * constant, creating whatever subdirectories the relative name contains so callers can write to
 * the result directly.
 */
package app.media;

import android.content.Context;
import android.util.Log;

import com.talnodex.coffeeandbeyond.CoffeeApplication;

import java.io.File;

public class AppStorage extends MediaBase {

    public static final int CACHE = 0;
    public static final int FILES = 1;

    private static final String TAG = "d";

    /**
     * Makes the parent folders of root/name; only a thrown exception drops the subfolders and
     * falls back to root plus the last name segment, e.g. "a/b.jpg" becomes root/b.jpg.
     */
    private static File fileWithParents(File root, String name) {
        File file = new File(root, name);
        try {
            file.getParentFile().mkdirs();
        } catch (Exception e) {
            Log.e(TAG, "failed to create sub directories for: ");
            file = new File(root, file.getName());
        }
        return file;
    }

    private static Context getAppContext() {
        return CoffeeApplication.getAppContext();
    }

    private static File getCacheRoot() {
        return getAppContext().getCacheDir();
    }

    private static File getFilesRoot() {
        return getAppContext().getFilesDir();
    }


    /**
     * Any storage value other than CACHE or FILES yields null, so callers passing other codes must
     * check for it.
     */
    public static File resolveStorageFile(int storage, String name) {
        switch (storage) {
            case CACHE:
                return fileWithParents(getCacheRoot(), name);
            case FILES:
                return fileWithParents(getFilesRoot(), name);
            default:
                return null;
        }
    }
}
