// Stand-in for Firebase Storage (not served): FirebaseStorage.
// Files are kept under the app's files dir (storage/<path>).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        // A new instance on every call here, where the Firebase client hands back one per app.
        return new FirebaseStorage(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "storage"));
    }

    public StorageReference getReference(String path) {
        return new StorageReference(new File(root, path));
    }
}
