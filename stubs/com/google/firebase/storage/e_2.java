// Stand-in for Firebase Storage (not served): StorageReference (x = putBytes, h = getDownloadUrl).
// putBytes writes the bytes to this reference's file; the download URL is that file's URI.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class e_2 {
    private final File file;

    e_2(File file) {
        this.file = file;
    }

    public r_2 x(byte[] bytes, d_2 metadata) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            return new r_2(Tasks.forException(e));
        }
        return new r_2(Tasks.forResult(new r_2.b_2(new d_2(metadata.custom, this))));
    }

    public Task<Uri> h() {
        return file.exists() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new FileNotFoundException(file.getPath()));
    }
}
