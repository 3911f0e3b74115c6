/*
 * Names new JPEG files in the cache's media_cache folder by current milliseconds; same-millisecond
 * calls collide.
 */
package app.media;

import java.io.File;

public class CacheImageFiles extends MediaBase {

    public static File newCacheImageFile() {
        return newCacheFile(".jpg");
    }

    private static File newCacheFile(String ext) {
        return AppStorage.resolveStorageFile(AppStorage.CACHE, "media_cache/" + System.currentTimeMillis() + ext);
    }
}
