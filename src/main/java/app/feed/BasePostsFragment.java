/*
 * Shows a feed of posts from the Firebase Realtime Database in a RecyclerView, and subclasses
 * supply the query and whether the feed is private or public. onCreateView stores the visibility,
 * the database root and the recycler. onActivityCreated then gives the recycler a reversed linear
 * layout and registers the auth listener, which builds a PostFeedAdapter from buildQuery whenever
 * a user is signed in. setupAdapter reads the fields that onCreateView sets, so that order
 * matters. onDestroy unregisters the listener and cleans up the adapter.
 */
package app.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed3.PostFeedAdapter;
import model.UserProfile;
import app.recycler.QueryRecyclerAdapter;
import app.feed2.BaseFeedHolder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.talnodex.coffeeandbeyond.R;

/**
 * Subclasses choose the visibility and the query. The adapter exists only after auth.getCurrentUser() returns
 * non-null, so code using it must allow null.
 */
public abstract class BasePostsFragment extends Fragment {

    private RecyclerView recyclerView;
    private QueryRecyclerAdapter<UserProfile, BaseFeedHolder> adapter;

    private DatabaseReference dbReference;
    private FirebaseAuth auth;
    private PostVisibility visibility;
    /**
     * Kept in one field so that the instance given to addAuthStateListener is the same one removed
     * in onDestroy; a new method reference written at each call would not reliably match.
     */
    private final FirebaseAuth.AuthStateListener authListener = this::setupAdapter;

    public BasePostsFragment() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 111 redraws the feed, once setupAdapter has made the adapter.
            case 111:
                if (adapter != null) adapter.notifyDataSetChanged();
                break;
        }
    }
    private void setupAdapter(FirebaseAuth auth) {
        // Without a result from auth.getCurrentUser(), no adapter is created and the recycler stays empty.
        if (auth.getCurrentUser() != null) {
            // The listener fires again on each sign-in: the adapter it replaces stops listening.
            if (adapter != null) adapter.cleanup();
            // The adapter gets scrollToLatest as its callback, and visibility and dbReference come
            // from onCreateView.
            adapter = new PostFeedAdapter(UserProfile.class, BaseFeedHolder.class,
                    buildQuery(dbReference),visibility, this::scrollToLatest, this);
            recyclerView.setAdapter(adapter);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_all_posts, container, false);

        visibility = getPostVisibility();
        dbReference = FirebaseDatabase.getInstance().getReference();
        recyclerView = v.findViewById(R.id.coffee_posts_recycler);

        return v;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (auth != null) auth.removeAuthStateListener(authListener);
        if(adapter!=null)
            adapter.cleanup();


    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        auth = FirebaseAuth.getInstance();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Reverse layout draws later adapter positions above earlier ones.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        // Firebase calls the listener once after registration and again on each auth change, so a
        // user who is already signed in gets an adapter right away.
        auth.addAuthStateListener(authListener);
    }
    public String currentUserId(){
        // Requires a signed-in user, since the result of getCurrentUser() is dereferenced.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }



    public void scrollToLatest(){
        if(recyclerView==null || adapter ==null) return;
        // Only private feeds jump; with 20 items the target is position 19, the last one.
        if (adapter.getItemCount() > 0) {
            if (visibility== PostVisibility.PRIVATE){
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }
    public void scrollToTop(){
        if(recyclerView==null) return;
        // Needs only the view, not the adapter, and the target is a fixed position rather than one
        // taken from the item count.
        recyclerView.smoothScrollToPosition(1000);
    }

    /**
     * PRIVATE is the only value that makes scrollToLatest move, and the value is also passed to
     * the adapter.
     */
    public enum PostVisibility{
        PRIVATE, PUBLIC
    }

    // abstract methods
    public abstract PostVisibility getPostVisibility();

    public abstract Query buildQuery(DatabaseReference dbReference);
}
