/*
 * Private feed of the signed-in user's last 20 posts under the user-posts path, plus a button that
 * opens CreatePostFragment as a dialog. It reuses the base layout, makes the button in that layout
 * visible, and handles the button's clicks itself.
 */
package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.data.DbPaths;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.fragment.CreatePostFragment;

public class TakeShotFragment extends BasePostsFragment implements View.OnClickListener {

    private void showShotTakenDialog(){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        CreatePostFragment reviewDialog = CreatePostFragment.newInstance();
        reviewDialog.show(fragmentManager, "coffee_shot_taken_dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The button belongs to the shared layout and is made visible here.
        View takeShotButton = v.findViewById(R.id.take_first_shot_btn);
        takeShotButton.setVisibility(View.VISIBLE);
        takeShotButton.setOnClickListener(this);
        return v;
    }

    @Override
    public PostVisibility getPostVisibility() {
        return PostVisibility.PRIVATE;
    }

    @Override
    public Query buildQuery(DatabaseReference dbReference) {
        // currentUserId dereferences the current user, which works because the base class calls
        // buildQuery only when getCurrentUser() is non-null.
        return dbReference.child(DbPaths.USER_POSTS).child(currentUserId()).limitToLast(20);
    }

    @Override
    public void onClick(View view) {
        // Only the take-shot button opens the dialog.
        if (view.getId() == R.id.take_first_shot_btn) {
            showShotTakenDialog();
        }
    }
}
