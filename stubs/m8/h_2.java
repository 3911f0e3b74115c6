// Stand-in for the Firebase Realtime Database client (not served): ValueEventListener
// (i = onDataChange, c = onCancelled).
package m8;

import com.google.firebase.database.DataSnapshot;

public interface h_2 {
    void i(DataSnapshot snapshot);

    void c(b_2 error);
}
