// Stand-in for the Firebase Realtime Database client (not served): ChildEventListener
// (e = onChildAdded, d = onChildChanged, g = onChildRemoved, f = onChildMoved, c = onCancelled).
package m8;

import com.google.firebase.database.DataSnapshot;

public interface a_2 {
    void e(DataSnapshot snapshot, String previousChildKey);

    void d(DataSnapshot snapshot, String previousChildKey);

    void g(DataSnapshot snapshot);

    void f(DataSnapshot snapshot, String previousChildKey);

    void c(b_2 error);
}
