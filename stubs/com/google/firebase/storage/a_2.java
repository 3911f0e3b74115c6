// Stand-in for Firebase Storage (not served): FirebaseStorage (f = getInstance, n = getReference).
// Files are kept under the app's files dir (storage/<path>).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class a_2 {
    private final File root;

    private a_2(File root) {
        this.root = root;
    }

    public static a_2 f() {
        return new a_2(new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "storage"));
    }

    public e_2 n(String path) {
        return new e_2(new File(root, path));
    }
}
