/*
 * Decodes image files in two passes. The first reads only the dimensions; the second decodes the
 * pixels at a power-of-two sample size chosen so the longest side fits MAX_SIDE.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /** Longest side a decoded image may keep; larger ones are sampled down by powers of two. */
    private static final int MAX_SIDE = 1024;

    /**
     * The context is not kept, and the loader holds no state.
     */
    public BitmapLoader(Context context) {
    }

    /**
     * Returns the image in the file, sampled down so neither side exceeds about MAX_SIDE, or null
     * when its content is not an image. A file that cannot be read throws.
     */
    public Bitmap decode(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(file)) {
            // With inJustDecodeBounds set, no bitmap is returned; only outWidth and outHeight are
            // filled.
            BitmapFactory.decodeStream(in, null, options);
        }
        // A header that cannot be decoded leaves the sizes at -1, which is treated as not an
        // image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: for 3000x2000, 3000/1 and 3000/2=1500 are both too large, while 3000/4=750
        // fits, so sample is 4 and the result is about 750x500.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The first pass used up its stream, so the file is opened again.
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
