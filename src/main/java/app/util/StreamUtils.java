/*
 * Copies an input stream into a file in 8 KB chunks.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Writes everything the stream holds into the file, replacing its content, and closes both.
     */
    public static void copyToFile(InputStream input, File file) throws IOException {
        // Both resources close even if a read or write throws. Opening the file truncates it, or
        // creates it if missing.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // -1 marks the end of the stream, and only the bytes actually read are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
