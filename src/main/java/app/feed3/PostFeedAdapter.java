/*
 * Shows a database query's posts in a RecyclerView while hiding posts by blocked users. The base
 * adapter refills its snapshots on each query change and calls onDataChanged, which notifies
 * observers. The observer registered in the constructor then rebuilds the posts list from the
 * snapshots and the stored blocked set. Row count and types come from that filtered list plus the
 * extra rows, so positions past it map to the empty and free-credit rows.
 */
package app.feed3;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.talnodex.coffeeandbeyond.CoffeeApplication;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.activity.PostDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data.DbPaths;
import app.feed.BasePostsFragment.PostVisibility;
import app.feed2.BaseFeedHolder;
import app.feed2.FreeCreditHolder;
import app.feed2.PublicPostHolder;
import app.feed2.SimpleFeedHolder;
import app.recycler.QueryRecyclerAdapter;
import app.support.PreferencesManager;
import model.UserProfile;

/**
 * The rows of a feed: its posts (less those of blocked users), then an empty-feed row when no post
 * is left and, in the public feed, the free-credit row. Every redraw drops the posts of the users
 * blocked by then; a post opens from its photo for result 111 of the feed's fragment.
 */
public class PostFeedAdapter extends QueryRecyclerAdapter<UserProfile, BaseFeedHolder>
        implements PublicPostHolder.UserBlockListener {

    /**
     * Post rows come first, then the extra rows.
     */
    private static final int TYPE_POST = 0, TYPE_EMPTY = 1, TYPE_FREE_CREDIT = 2;

    private final PostVisibility visibility;
    private final Runnable onChange;
    private final Fragment feed;
    /**
     * Filtered copy of the snapshot items. Every position-based method reads this list, not
     * getItem.
     */
    private final List<UserProfile> posts = new ArrayList<>();

    public PostFeedAdapter(Class<UserProfile> modelClass, Class<BaseFeedHolder> holderClass, Query query,
                           PostVisibility visibility, Runnable onChange, Fragment feed) {
        super(modelClass, query);
        this.visibility = visibility;
        this.onChange = onChange;
        this.feed = feed;
        // Any notifyDataSetChanged, whether from a query change or a block, triggers a refilter,
        // so the blocked set is reread each time.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                filterPosts();
            }
        });
    }

    private void filterPosts() {
        Set<String> blocked = PreferencesManager.getInstance(CoffeeApplication.getAppContext())
                .getStringSet("blocked_users_set");
        posts.clear();
        for (int i = 0; i < getSnapshotCount(); i++) {
            UserProfile post = getItem(i);
            // Posts whose uid is in the blocked set are dropped. The rest keep the query's order.
            if (!blocked.contains(post.uid)) posts.add(post);
        }
    }

    @Override
    protected void onDataChanged() {
        notifyDataSetChanged();
        // onChange runs after every query change, but not after a block.
        onChange.run();
    }

    @Override
    public void onUserBlocked() {
        // Notifying refilters through the observer, so the newly blocked user's posts leave the
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A public feed with three posts has 3 + 0 + 1 = 4 rows. A public feed with none has 0 + 1
        // + 1 = 2, and a private feed with none has 1.
        return posts.size() + (posts.isEmpty() ? 1 : 0) + (visibility == PostVisibility.PUBLIC ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < posts.size()) return TYPE_POST;
        // With no posts, position 0 is the empty row and position 1, only in the public feed, is
        // the free-credit row. With posts, the first position past them is the free-credit row.
        return posts.isEmpty() && position == 0 ? TYPE_EMPTY : TYPE_FREE_CREDIT;
    }

    @NonNull
    @Override
    public BaseFeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_POST) {
            return new PublicPostHolder(inflater.inflate(R.layout.item_feed_post, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new SimpleFeedHolder(inflater.inflate(R.layout.item_feed_empty, parent, false));
        }
        FreeCreditHolder holder = new FreeCreditHolder(inflater.inflate(R.layout.item_free_credit, parent, false));
        // The free-credit row's click is set once here, because binding does nothing for that row.
        holder.setupClickListener();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseFeedHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            ((TextView) holder.itemView).setText(visibility == PostVisibility.PRIVATE
                    ? R.string.feed_empty_private : R.string.feed_empty_public);
        } else if (type == TYPE_POST) {
            UserProfile post = posts.get(position);
            PublicPostHolder postHolder = (PublicPostHolder) holder;
            // Likes go through setLiked. This adapter is the block listener, so a block redraws
            // the feed.
            postHolder.bind(post, visibility, (button, liked) -> setLiked(post, liked), this);
            postHolder.photo.setOnClickListener(view -> openPost(post));
        }
    }

    /** As on the post's page: a like puts the user's uid under the post's likes, an unlike removes it. */
    private void setLiked(UserProfile post, boolean liked) {
        // Expects a signed-in user.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference likes = FirebaseDatabase.getInstance().getReference()
                .child(DbPaths.POSTS).child(post.postId).child("likes");
        if (liked) {
            Map<String, Object> likeMap = new HashMap<>();
            likeMap.put(uid, true);
            // updateChildren adds this uid beside the other likes instead of replacing the likes
            // node.
            likes.updateChildren(likeMap);
        } else {
            likes.child(uid).removeValue();
        }
    }

    private void openPost(UserProfile post) {
        // The visibility enum travels as a Serializable extra.
        feed.startActivityForResult(new Intent(feed.getActivity(), PostDetailActivity.class)
                .putExtra("post_key", post.postId)
                .putExtra("post_type", visibility), 111);
    }
}
