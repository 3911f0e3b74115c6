// Stand-in for Firebase Storage (not served): UploadTask, a Task of its TaskSnapshot
// (j = addOnSuccessListener; b_2.b = getMetadata). The bytes are already written when it is made.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class r_2 extends Task<r_2.b_2> {
    private final Task<b_2> task;

    r_2(Task<b_2> task) {
        this.task = task;
    }

    public r_2 j(OnSuccessListener<? super b_2> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override public Task<b_2> addOnSuccessListener(OnSuccessListener<? super b_2> l) { return task.addOnSuccessListener(l); }
    @Override public Task<b_2> addOnSuccessListener(Activity a, OnSuccessListener<? super b_2> l) { return task.addOnSuccessListener(a, l); }
    @Override public Task<b_2> addOnSuccessListener(Executor e, OnSuccessListener<? super b_2> l) { return task.addOnSuccessListener(e, l); }
    @Override public Task<b_2> addOnFailureListener(OnFailureListener l) { return task.addOnFailureListener(l); }
    @Override public Task<b_2> addOnFailureListener(Activity a, OnFailureListener l) { return task.addOnFailureListener(a, l); }
    @Override public Task<b_2> addOnFailureListener(Executor e, OnFailureListener l) { return task.addOnFailureListener(e, l); }
    @Override public Exception getException() { return task.getException(); }
    @Override public b_2 getResult() { return task.getResult(); }
    @Override public <X extends Throwable> b_2 getResult(Class<X> type) throws X { return task.getResult(type); }
    @Override public boolean isCanceled() { return task.isCanceled(); }
    @Override public boolean isComplete() { return task.isComplete(); }
    @Override public boolean isSuccessful() { return task.isSuccessful(); }

    public static class b_2 {
        private final d_2 metadata;

        b_2(d_2 metadata) {
            this.metadata = metadata;
        }

        public d_2 b() {
            return metadata;
        }
    }
}
