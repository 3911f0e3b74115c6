/*
 * Shows one post with its comments and lets signed-in users like, share and comment on it.
 * onCreate reads the post key and visibility from the launching Intent. setupViews builds the
 * Firebase references under the posts and comments paths for that key, installs the character
 * filter, and enables commenting only for public posts. loadPost then reads the post once, creates
 * CommentsAdapter, and keeps a second listener that refreshes the list whenever the post changes.
 * The adapter shows the post as a header at position 0 and mirrors comment child events below it.
 * Listeners are removed in onStop and onDestroy, and the sound player is created in onStart and
 * released in onStop.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.Profile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.fragment.BaseDialogFragment;

import app.data.DbPaths;

import app.feed.BasePostsFragment.PostVisibility;

import app.feed2.CommentViewHolder;
import app.feed2.PublicPostHolder;
import app.feed2.ProfilePostHolder;

import model.AccountInfo;
import model.Comment;
import model.UserProfile;

import app.support.AppUtils;
import app.support.SoundPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PostDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = "PostDetailActivity";

    /**
     * Points at the same database root as postRef's parent; the like and unlike writes in the
     * header go through it.
     */
    private DatabaseReference dbRoot;
    private DatabaseReference postRef;
    private DatabaseReference commentsRef;
    /**
     * The one-shot post read, kept so onStop can detach it if it has not fired yet.
     */
    private ValueEventListener postListener;
    private ValueEventListener postUpdatesListener;
    private CommentsAdapter commentsAdapter;

    private String postKey;
    private String imageUrl;
    /**
     * Comes from the "post_type" extra and is passed to the header holder; it stays null if the
     * extra is absent.
     */
    private PostVisibility postType;

    private RecyclerView commentsList;
    private EditText commentField;
    /**
     * Written by both post listeners and read when the header is bound; it is null until the first
     * read returns.
     */
    private UserProfile post;

    private ImageButton sendButton;

    private FirebaseAuth auth;

    /**
     * Only the keys are looked up by the filter; the mapped values are never used.
     */
    private HashMap<String, String> bannedLetters;

    private SoundPlayer soundPlayer;

    // Drops the last typed character when it is a key of the banned character map
    private InputFilter mWordFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // A deletion arrives with an empty source, so end is 0 and the edit is let through
            // unchecked.
            if (source != null && end > 0) {
                // Only the last incoming character is tested, but returning "" discards the whole
                // insertion: typing one letter gives start 0 and end 1, so index 0 is tested,
                // while pasting "ab" tests only 'b' and drops both letters if 'b' is a key.
                int index = end - 1;
                char currentChar = source.charAt(index);
                String stringChar = "" + currentChar;

                String replacerChar = bannedLetters.get(stringChar);

                if (replacerChar != null) {
                    return "";
                }
            }

            // Returning null tells the EditText to accept the source text as it is.
            return null;
        }
    };

    /**
     * Builds a banner AdView in code, adds it to the container, centres it, and starts loading it.
     */
    private void initAd() {
        RelativeLayout adContainer = findViewById(R.id.adView);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.setAdUnitId(getString(R.string.ADMOB_BANNER_APP_ID));
        adContainer.addView(adView);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(rlp);
        adView.loadAd(adRequestBuilder.build());
        // The listener only logs an analytics event on each banner click; a failed load just calls
        // the superclass.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                analytics.logEvent("banner_ad_pressed", null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_detail);
        analytics.logEvent("post_details_screen_entered", null);

        // The map must exist before setupViews installs the filter, because the filter reads it on
        // every keystroke.
        bannedLetters = AppUtils.getHebrewLetterMap();

        initAd();

        setupViews();

        // setupViews has already shown a toast and called finish when the key is missing, so no
        // database reference exists to load from.
        if (postKey == null) {
            return;
        }

        loadPost();
    }

    private void loadPost() {

        // The adapter is created only after this first read has set post, so the header never
        // binds before the post is known.
        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                post = dataSnapshot.getValue(UserProfile.class);

                if (postType == PostVisibility.PRIVATE) {

                }
                commentsAdapter = new CommentsAdapter(PostDetailActivity.this, commentsRef);
                commentsList.setAdapter(commentsAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
                Toast.makeText(PostDetailActivity.this, R.string.post_details_post_load_failed,
                        Toast.LENGTH_SHORT).show();
            }
        };

        // The one-shot read creates the adapter, and the continuous listener below refreshes the
        // whole list, header included, on every later change; until the adapter exists, those
        // refreshes are skipped.
        postRef.addListenerForSingleValueEvent(postListener);

        postRef.addValueEventListener(postUpdatesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                post = dataSnapshot.getValue(UserProfile.class);
                if (commentsAdapter != null) {
                    commentsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // This listener is removed in onStop, the updates listener in onDestroy.
        this.postListener = postListener;
    }

    /**
     * Reads the current user's record once and builds the comment inside that callback, so the
     * author name is known before anything is written.
     */
    private void postComment() {

        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference().child(DbPaths.USERS)
                .child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                AccountInfo user = dataSnapshot.getValue(AccountInfo.class);
                // Uses the first name when it is non-empty, otherwise the full name, and an empty
                // name when no user record exists.
                String authorName = "";

                if (user != null) {
                    if (user.getFirstName() != null && !user.getFirstName().isEmpty()) {
                        authorName = user.getFirstName();
                    } else {
                        authorName = user.getName();
                    }
                }

                // The field is read when the user record arrives, not at the moment of the click,
                // and surrounding whitespace is trimmed, so a comment of only spaces counts as
                // empty.
                String messageText = commentField.getText().toString().trim();

                if (!messageText.isEmpty()) {
                    // Stores the Firebase uid, the display name, the text, the current Facebook
                    // profile id and the time in epoch milliseconds.
                    Comment comment = new Comment(uid, authorName, messageText, Profile.getCurrentProfile().getId(), new Date().getTime());

                    // push() creates a new unique child key under the post's comments, and the
                    // adapter's child listener then receives it as an added child.
                    commentsRef.push().setValue(comment);

                    commentField.setText(null);
                } else {
                    Toast.makeText(PostDetailActivity.this, R.string.post_details_empty_comment, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new player is created on every start and released on every stop, so like sounds can
        // only play while the screen is visible.
        soundPlayer = new SoundPlayer(this, getResources().openRawResourceFd(R.raw.like_click));
    }

    @Override
    public void onStop() {
        super.onStop();
        soundPlayer.release();
        // Detaches the one-shot read in case the screen stops before it returns; after it has
        // fired, removing it has no effect.
        if (postListener != null) postRef.removeEventListener(postListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The comments keep updating while another screen is on top, until this one is gone.
        if (postUpdatesListener != null) postRef.removeEventListener(postUpdatesListener);

        // Stops the comment child events so nothing updates this adapter once the activity is
        // gone.
        if (commentsAdapter != null)
            commentsAdapter.releaseListener();
    }

    /**
     * Reads the post once and opens the comment field and send button only when its isPublic child
     * is true.
     */
    private void restrictCommentsIfPrivate() {

        postRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing isPublic child counts as private.
                boolean isPublic = false;
                if (dataSnapshot.hasChild("isPublic"))
                    isPublic = (Boolean) dataSnapshot.child("isPublic").getValue();

                // For a public post the field becomes focusable by touch and the send button is
                // shown; these are the only changes this screen makes to them.
                if (isPublic) {
                    commentField.setFocusableInTouchMode(true);
                    sendButton.setVisibility(View.VISIBLE);
                } else {

                    // For a private post the field only answers taps with a long toast explaining
                    // that comments are for public posts.
                    commentField.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(PostDetailActivity.this, R.string.post_details_comments_available_for_public_posts_only, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * The first button opens SettingsActivity and the second does nothing in code; the dialog is
     * shown under the tag "sign_in_user_dialog".
     */
    private void showSignInPrompt() {
        FragmentManager fm = getSupportFragmentManager();
        BaseDialogFragment warningFragment = BaseDialogFragment.newInstanceWithListener(getString(R.string.link_anon_user_dialog_title),
                getString(R.string.link_anon_user_dialog_desc), new BaseDialogFragment.ButtonListener() {
                    @Override
                    public void onButton1Click() {
                        Intent intent = new Intent(PostDetailActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onButton2Click() {

                    }
                }, getString(R.string.link_anon_user_dialog_btn_1), getString(R.string.obtain_cups_buy_dialog_cancel));

        warningFragment.show(fm, "sign_in_user_dialog");
    }

    private void setupViews() {

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.app_name_display);

        // Both extras are required by the rest of the screen: without "post_key" no database path
        // can be built.
        postKey = getIntent().getStringExtra("post_key");
        postType = (PostVisibility) getIntent().getSerializableExtra("post_type");
        if (postKey == null) {
            Toast.makeText(this, R.string.post_detail_problem_encountered, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        dbRoot = FirebaseDatabase.getInstance().getReference();
        auth = FirebaseAuth.getInstance();

        // Fetches the image URL once for sharing; imageUrl stays null until this read returns.
        dbRoot.child(DbPaths.POSTS).child(postKey).child("imgUrl").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                imageUrl = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Both references use the same key, so a post and its comments sit at matching children of
        // the posts and comments paths.
        postRef = FirebaseDatabase.getInstance().getReference().child(DbPaths.POSTS).child(postKey);
        commentsRef = FirebaseDatabase.getInstance().getReference().child(DbPaths.COMMENTS).child(postKey);


        commentsList = findViewById(R.id.recycler_comments);
        sendButton = findViewById(R.id.button_post_comment);
        commentField = findViewById(R.id.field_comment_text);

        // setFilters replaces any filters the field already had with this single one.
        commentField.setFilters(new InputFilter[] {
                mWordFilter
        });

        // Sets up commenting before any post data is loaded; its read runs separately from
        // loadPost's.
        restrictCommentsIfPrivate();
        sendButton.setOnClickListener(this);
        commentsList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_post_comment) {

            // A comment is posted only when there is a current user and that user is not
            // anonymous. Every other case opens the dialog that leads to SettingsActivity.
            if (auth.getCurrentUser() != null && !auth.getCurrentUser().isAnonymous()) {
                postComment();

                // Waits 700 ms, then scrolls on the list's own queue to getItemCount() as it
                // stands at that time, so comments the child listener added before then are
                // included.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        commentsList.post(new Runnable() {
                            public void run() {
                                commentsList.smoothScrollToPosition(commentsAdapter.getItemCount());
                            }
                        });
                    }
                }, 700);
            } else {
                showSignInPrompt();
            }
        }
    }

    /**
     * Lists the header and the comments, keeping comment keys and values in two lists at matching
     * indexes, in the order their add events arrive.
     */
    private class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private DatabaseReference commentsRef;
        private ChildEventListener childListener;

        /**
         * Both lists must always change together, since a key's index is used to find its comment.
         */
        private List<String> commentKeys = new ArrayList<>();
        private List<Comment> comments = new ArrayList<>();

        public CommentsAdapter(final Context context, DatabaseReference ref) {
            this.context = context;
            this.commentsRef = ref;

            ChildEventListener childListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());

                    Comment comment = dataSnapshot.getValue(Comment.class);
                    commentKeys.add(dataSnapshot.getKey());
                    comments.add(comment);
                    // Adapter positions are shifted by one for the header: after the first comment
                    // arrives the size is 1, and that comment, at list index 0, sits at position
                    // 1.
                    notifyItemInserted(comments.size());
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());
                    Comment newComment = dataSnapshot.getValue(Comment.class);

                    // Update model class
                    String commentKey = dataSnapshot.getKey();
                    int commentIndex = commentKeys.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Replace with the new data
                        comments.set(commentIndex, newComment);
                        // The list index is turned into an adapter position by adding one for the
                        // header.
                        notifyItemChanged(commentIndex + 1);

                    } else {
                        Log.w(TAG, "onChildChanged:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
                    String commentKey = dataSnapshot.getKey();

                    int commentIndex = commentKeys.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Remove data
                        commentKeys.remove(commentIndex);
                        comments.remove(commentIndex);

                        notifyItemRemoved(commentIndex + 1);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + commentKey);
                    }

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                    // Moves are only logged, so the displayed order is not changed.
                    Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(context, R.string.post_details_comments_load_failed,
                            Toast.LENGTH_SHORT).show();
                }
            };

            ref.addChildEventListener(childListener);

            this.childListener = childListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType() only returns 0 or 1, so the null return is never reached through it.
            if (viewType == 0) {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.post_details_header, parent, false);

                return new ProfilePostHolder(view);

            } else if (viewType == 1) {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_comment, parent, false);
                return new CommentViewHolder(view);

            }

            return null;
        }

        public void releaseListener() {
            if (childListener != null)
                commentsRef.removeEventListener(childListener);
        }

        @Override
        public int getItemCount() {
            // The extra item is the header, so even with no comments the count is 1 and the post
            // is still shown.
            return comments.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0; // VIEW_TYPE_HEADER
            } else {
                return 1; // VIEW_TYPE_COMMENT
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Position 0 gets the post with its like, click and block listeners; every other
            // position shows comment position - 1.
            if (position == 0) {
                ((ProfilePostHolder) holder).bind(post, postType, new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isLiked) {

                        // Likes are written only when there is a current user; without one,
                        // toggling changes nothing in the database.
                        if (auth.getCurrentUser() != null) {

                            if (isLiked) {
                                soundPlayer.play();
                                // updateChildren merges this single uid entry into likes, so other
                                // users' likes are kept; unliking removes only the current user's
                                // entry.
                                HashMap<String, Object> likeMap = new HashMap<>();
                                likeMap.put(auth.getCurrentUser().getUid(), true);

                                dbRoot.child(DbPaths.POSTS)
                                        .child(post.postId)
                                        .child("likes")
                                        .updateChildren(likeMap);
                            } else {

                                dbRoot.child(DbPaths.POSTS)
                                        .child(post.postId)
                                        .child("likes")
                                        .child(auth.getCurrentUser().getUid()).removeValue();

                            }

                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(View view) {
                        switch (view.getId()) {

                            case R.id.post_coffee_photo:
                                Intent intent = new Intent(PostDetailActivity.this, ZoomActivity.class);
                                intent.putExtra("post_key", postKey);

                                // On Lollipop and later the photo opens with a shared-element
                                // transition that uses the view's transition name.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(PostDetailActivity.this, view,
                                            ViewCompat.getTransitionName(view));

                                    intent.putExtras(options.toBundle());
                                    startActivity(intent, options.toBundle());
                                } else {

                                    startActivity(intent);
                                }
                                break;
                            case R.id.post_share:

                                Bundle bundle = new Bundle();
                                bundle.putString("imgUrlPost", imageUrl);
                                analytics.logEvent("post_share_clicked", bundle);

                                // Loads the image as a bitmap, adds the watermark, saves the
                                // result to the cache, and then shares the cached image.
                                com.bumptech.glide.Glide.with(getApplicationContext())
                                        .asBitmap()
                                        .load(imageUrl)
                                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                                Bitmap watermarkBitmap = AppUtils.addWatermark(PostDetailActivity.this, resource);
                                                AppUtils.saveImageToCache(PostDetailActivity.this, watermarkBitmap);
                                                AppUtils.shareCachedImageDuplicate(PostDetailActivity.this);
                                            }
                                        });
                                break;
                        }
                    }
                }, new PublicPostHolder.UserBlockListener() {

                    @Override
                    public void onUserBlocked() {
                        // Closes the screen after the post's author is blocked.
                        finish();
                    }
                });
            } else {
                // Subtracting one skips the header: position 1 shows the first comment.
                Comment comment = comments.get(position - 1);
                ((CommentViewHolder) holder).bind(comment);
            }
        }
    }
}
