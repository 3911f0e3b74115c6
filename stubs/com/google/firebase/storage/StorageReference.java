// Stand-in for Firebase Storage (not served): StorageReference.
// putBytes writes the bytes to this reference's file; the download URL is that file's URI.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public UploadTask putBytes(byte[] bytes, StorageMetadata metadata) {
        file.getParentFile().mkdirs();
        // The write runs on the calling thread, and the task is already complete when returned,
        // unlike the Firebase client, which uploads in the background.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(new StorageMetadata(metadata.custom, this))));
    }

    public Task<Uri> getDownloadUrl() {
        return file.exists() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new FileNotFoundException(file.getPath()));
    }
}
