/*
 * Tests PostDetailActivity against a post the test writes itself. post stores p1 by author1 with a
 * small PNG from the cache as its image, and open starts the screen for it as PRIVATE or PUBLIC.
 * setUp signs in anonymously; signInWithFacebook replaces that user with one who has a Facebook
 * provider when a test needs a user who may comment. The local idle advances the looper clock, so
 * delayed work also runs. Tests cover the header reading, live comments, commenting rules, likes,
 * share, zoom, report and block, listeners after close, and row reuse.
 */
package com.talnodex.coffeeandbeyond.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.Profile;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.talnodex.coffeeandbeyond.Host;
import com.talnodex.coffeeandbeyond.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.auth.FirebaseUserImpl;
import app.auth.ProviderUserInfo;
import app.feed.BasePostsFragment.PostVisibility;
import app.feed2.CommentViewHolder;
import app.feed2.ProfilePostHolder;
import app.feed2.PublicPostHolder;
import app.support.PreferencesManager;
import model.Comment;
import model.UserProfile;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class PostDetailActivityTest {
    private Application app;
    private FirebaseDatabase db;

    @Before
    public void setUp() throws Exception {
        // The anonymous sign-in is not idled here; open idles before any test reads the current
        // user.
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
        db = FirebaseDatabase.getInstance();
        FirebaseAuth.getInstance().signInAnonymously();
    }

    @After
    public void tearDown() {
        Profile.setCurrentProfileForTest(null);
        Host.stop();
    }

    /**
     * Unlike Host.idle, each of the ten rounds advances the main looper's clock by 100 ms, so work
     * posted with a delay of up to about a second also runs.
     */
    static void idle() {
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private DatabaseReference ref(String path) {
        return db.getReference().child(path);
    }

    /**
     * The image is a 40 by 40 PNG in the cache, referenced by a file URI, so loading it needs no
     * network; the post is always p1 by author1.
     */
    private void post(boolean isPublic, String... more) throws Exception {
        File png = new File(app.getCacheDir(), "cup.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> p = new HashMap<>();
        p.put("postId", "p1");
        p.put("uid", "author1");
        p.put("fbId", "");
        p.put("name", "Mona");
        p.put("status", "Waiting");
        p.put("isPublic", isPublic);
        p.put("imgUrl", Uri.fromFile(png).toString());
        // more holds keys and values in turn, e.g. "lang", "EN_NEW" sets lang to EN_NEW, so its
        // length must be even or the lookup of the last value throws.
        for (int i = 0; i < more.length; i += 2) p.put(more[i], more[i + 1]);
        ref("posts/p1").setValue(p);
    }

    /**
     * post_key and post_type are the extras the screen reads; idle lets the database deliver the
     * post before the test looks at the views.
     */
    private PostDetailActivity open(PostVisibility type) {
        Intent intent = new Intent(app, PostDetailActivity.class).putExtra("post_key", "p1").putExtra("post_type", type);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Puts a user with a firebase and a facebook.com provider straight into FirebaseAuth's
     * currentUser field and sets a Profile with id fb1. The screen then sees a signed-in,
     * non-anonymous user with a Facebook id. Returns that user's uid.
     */
    private String signInWithFacebook() {
        FirebaseUserImpl user = new FirebaseUserImpl(FirebaseApp.getInstance(), Arrays.asList(
                new ProviderUserInfo("u1", "firebase", null, null, null, null),
                new ProviderUserInfo("fb1", "facebook.com", null, null, null, null)));
        ReflectionHelpers.setField(FirebaseAuth.getInstance(), "currentUser", user);
        Profile.setCurrentProfileForTest(new Profile("fb1", "Dana", "Dana Lee"));
        return user.getUid();
    }

    @Test
    public void privatePostHeaderShowsV2Reading() throws Exception {
        post(false, "lang", "EN_NEW", "responseId_new", "r1");
        // The stored text holds a backslash followed by n, which the header shows as a real line
        // break, as the assertion shows.
        ref("coffee_response_v2/EN/r1/text").setValue("Line one\\nLine two");
        PostDetailActivity a = open(PostVisibility.PRIVATE);
        assertEquals("Line one\nLine two", text(a.getWindow().getDecorView(), R.id.post_header_reading));
        assertEquals("Mona", text(a.getWindow().getDecorView(), R.id.user_full_name_et));
    }

    @Test
    public void noEntrySignShowsTheStatus() throws Exception {
        // When the reading text is just this one symbol, the header falls back to the post's
        // status.
        post(false, "lang", "EN", "responseText", "\uD83D\uDEAB");
        PostDetailActivity a = open(PostVisibility.PRIVATE);
        assertEquals("Waiting", text(a.getWindow().getDecorView(), R.id.post_header_reading));
    }

    @Test
    public void commentsArriveChangeAndLeaveLive() throws Exception {
        post(true);
        // c1 is written before the screen opens and c2 after, so the count of three covers the
        // first load and a live insert: a header row, then the two comments.
        ref("post-comments/p1/c1").setValue(new Comment("u2", "Sami", "First", "", 1L));
        PostDetailActivity a = open(PostVisibility.PUBLIC);
        RecyclerView list = a.findViewById(R.id.recycler_comments);
        ref("post-comments/p1/c2").setValue(new Comment("u3", "Rana", "Second", "", 2L));
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Second", ((CommentViewHolder) list.findViewHolderForAdapterPosition(2)).body.getText().toString());
        // Editing one field of c1 updates its row in place; removing c1 then moves c2 up to
        // position 1.
        ref("post-comments/p1/c1/text").setValue("Edited");
        idle();
        assertEquals("Edited", ((CommentViewHolder) list.findViewHolderForAdapterPosition(1)).body.getText().toString());
        ref("post-comments/p1/c1").removeValue();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Second", ((CommentViewHolder) list.findViewHolderForAdapterPosition(1)).body.getText().toString());
    }

    @Test
    public void signedInUserCommentsOnPublicPost() throws Exception {
        String uid = signInWithFacebook();
        // The first name stored under the user is what the new comment carries as its author.
        ref("users/" + uid + "/firstName").setValue("Dana");
        post(true);
        PostDetailActivity a = open(PostVisibility.PUBLIC);
        EditText field = a.findViewById(R.id.field_comment_text);
        field.setText("Nice cup");
        a.findViewById(R.id.button_post_comment).performClick();
        idle();
        // The comment's key is generated, so the single stored comment is taken as the first value
        // under post-comments/p1.
        Map<?, ?> comment = (Map<?, ?>) ((Map<?, ?>) db.read("post-comments/p1")).values().iterator().next();
        assertEquals(Arrays.asList("Dana", "Nice cup", "fb1", uid),
                Arrays.asList(comment.get("author"), comment.get("text"), comment.get("fbId"), comment.get("uid")));
        // After posting, the field is cleared and the list holds the header and the new comment.
        assertEquals("", field.getText().toString());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler_comments)).getAdapter().getItemCount());
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.post_num_comments)); // the backend keeps the count
    }

    @Test
    public void emptyCommentIsRefusedWithToast() throws Exception {
        signInWithFacebook();
        post(true);
        PostDetailActivity a = open(PostVisibility.PUBLIC);
        ((EditText) a.findViewById(R.id.field_comment_text)).setText("   ");
        // Whitespace only counts as empty: a toast is shown and nothing is written.
        a.findViewById(R.id.button_post_comment).performClick();
        idle();
        assertEquals(app.getString(R.string.post_details_empty_comment), ShadowToast.getTextOfLatestToast());
        assertNull(db.read("post-comments/p1"));
    }

    @Test
    public void anonymousUserIsLedToSettings() throws Exception {
        post(true);
        PostDetailActivity a = open(PostVisibility.PUBLIC);
        // An anonymous user who taps post gets the sign-in dialog, and its positive button opens
        // SettingsActivity.
        a.findViewById(R.id.button_post_comment).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("sign_in_user_dialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privatePostTakesNoComments() throws Exception {
        post(false);
        PostDetailActivity a = open(PostVisibility.PRIVATE);
        assertEquals(View.GONE, a.findViewById(R.id.button_post_comment).getVisibility());
        // On a private post the send button is gone, and tapping the field shows a toast instead.
        a.findViewById(R.id.field_comment_text).performClick();
        assertEquals(app.getString(R.string.post_details_comments_available_for_public_posts_only),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hebrewLettersAreDropped() throws Exception {
        post(true);
        EditText field = open(PostVisibility.PUBLIC).findViewById(R.id.field_comment_text);
        field.append("a");
        // Each append passes through the field's input filter; this character is dropped, leaving
        // ab.
        field.append("\u05D0");
        field.append("b");
        assertEquals("ab", field.getText().toString());
    }

    @Test
    public void likeAndUnlikeWriteTheUsersLike() throws Exception {
        post(true);
        PostDetailActivity a = open(PostVisibility.PUBLIC);
        // Read after open, because the anonymous sign-in completes on the looper that open idles.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        a.findViewById(R.id.appreciation_cb).performClick();
        idle();
        assertEquals(true, db.read("posts/p1/likes/" + uid));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.post_num_appreciation));
        a.findViewById(R.id.appreciation_cb).performClick();
        idle();
        // Removing the only like leaves no likes node at all.
        assertNull(db.read("posts/p1/likes"));
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.post_num_appreciation));
    }

    @Test
    public void shareOffersTheWatermarkedImage() throws Exception {
        post(true);
        PostDetailActivity a = open(PostVisibility.PUBLIC);
        a.findViewById(R.id.post_share).performClick();
        // The share image is built off the main thread, so this waits for the started intent,
        // which wraps the ACTION_SEND intent under EXTRA_INTENT.
        Host.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared image is written to images/image.jpg in the cache and must not be empty.
        assertTrue(new File(app.getCacheDir(), "images/image.jpg").length() > 0);
    }

    @Test
    public void photoOpensZoomOnThePostImage() throws Exception {
        post(true);
        PostDetailActivity a = open(PostVisibility.PUBLIC);
        View photo = a.findViewById(R.id.post_coffee_photo);
        photo.performClick();
        Intent zoom = shadowOf(a).getNextStartedActivity();
        assertEquals("p1", zoom.getStringExtra("post_key"));
        ZoomActivity z = Robolectric.buildActivity(ZoomActivity.class, zoom).setup().get();
        ImageView image = z.findViewById(R.id.zoom_image);
        // The zoom image loads asynchronously, so waitFor polls for the drawable; the matching
        // transition name ties the photo to the zoom image for the shared-element transition.
        Host.waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        assertEquals(photo.getTransitionName(), image.getTransitionName());
    }

    @Test
    public void reportThenBlockStoresUserAndCloses() throws Exception {
        post(true);
        PostDetailActivity a = open(PostVisibility.PUBLIC);
        // Positive then positive reports the post and shows a snackbar; the second round, negative
        // then positive, blocks author1 and closes the screen.
        a.findViewById(R.id.post_report_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("post of Mona reported", text(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        a.findViewById(R.id.post_report_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Blocking stores the author's uid in the blocked_users_set preference.
        assertTrue(PreferencesManager.getInstance(app).getStringSet("blocked_users_set").contains("author1"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void commentsFollowWhileAnotherScreenIsOnTopAndStopWhenClosed() throws Exception {
        post(true);
        // Built through a controller so the test can move the screen through pause, stop, resume
        // and destroy.
        ActivityController<PostDetailActivity> screen = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent(app, PostDetailActivity.class).putExtra("post_key", "p1").putExtra("post_type", PostVisibility.PUBLIC)).setup();
        idle();
        RecyclerView list = screen.get().findViewById(R.id.recycler_comments);
        screen.pause().stop(); // the zoom screen on top
        // Written while the screen is stopped; it still shows after resume, so the listener stays
        // attached while stopped.
        ref("post-comments/p1/c1").setValue(new Comment("u2", "Sami", "While away", "", 1L));
        idle();
        screen.start().resume();
        idle();
        // The header and the one comment written while away.
        assertEquals(2, list.getAdapter().getItemCount());
        // A one-element array, so the anonymous observer can count; any change notified after
        // destroy raises it.
        int[] changes = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { changes[0]++; }
            @Override public void onItemRangeInserted(int start, int count) { changes[0]++; }
        });
        // After destroy, a status change on the post and a new comment must not reach the adapter,
        // so the count stays 0.
        screen.pause().stop().destroy();
        ref("posts/p1/status").setValue("Read");
        ref("post-comments/p1/c2").setValue(new Comment("u3", "Rana", "After", "", 2L));
        idle();
        assertEquals(0, changes[0]);
    }

    /**
     * Builds a minimal UserProfile: with a responseId the language is EN_NEW and the reading is
     * the v2 text under that id; otherwise it is EN and responseText is the reading.
     */
    private static UserProfile profile(String uid, String responseText, String responseId) {
        UserProfile p = new UserProfile();
        p.uid = uid;
        p.fbId = "";
        p.name = uid;
        p.status = "Waiting";
        p.lang = responseId == null ? "EN" : "EN_NEW";
        p.responseText = responseText;
        p.responseId_new = responseId;
        return p;
    }

    @Test
    public void reusedRowsShowOnlyTheirNewPost() throws Exception {
        // The post and open screen give the holders a context and a signed-in user; the holders
        // are then bound by hand, as a recycled row would be.
        post(false);
        PostDetailActivity a = open(PostVisibility.PRIVATE);
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        PublicPostHolder feedRow = new PublicPostHolder(LayoutInflater.from(a).inflate(R.layout.item_feed_post, null));
        // The report button is invisible on the user's own post and visible again once the same
        // holder shows another author's post.
        feedRow.bind(profile(me, null, null), PostVisibility.PUBLIC, null, null);
        assertEquals(View.INVISIBLE, feedRow.itemView.findViewById(R.id.post_report_btn).getVisibility());
        feedRow.bind(profile("author2", null, null), PostVisibility.PUBLIC, null, null);
        assertEquals(View.VISIBLE, feedRow.itemView.findViewById(R.id.post_report_btn).getVisibility());

        ProfilePostHolder header = new ProfilePostHolder(LayoutInflater.from(a).inflate(R.layout.post_details_header, null));
        View row = header.itemView;
        header.bind(profile(me, null, null), PostVisibility.PRIVATE, null, null, null); // own post, no reading yet
        assertEquals(View.INVISIBLE, row.findViewById(R.id.post_report_btn).getVisibility());
        header.bind(profile("author2", "A reading", null), PostVisibility.PRIVATE, null, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.post_report_btn).getVisibility());
        // a reading still on its way is not shown once the row shows another post
        ref("coffee_response_v2/EN/r1/text").setValue("Late reading");
        // Reading r1 exists, so this bind starts a lookup; the bind to author3 right after must
        // keep that late result from showing, and after idle the reading stays GONE.
        header.bind(profile("author2", null, "r1"), PostVisibility.PRIVATE, null, null, null);
        header.bind(profile("author3", null, null), PostVisibility.PRIVATE, null, null, null);
        idle();
        assertEquals(View.GONE, row.findViewById(R.id.post_header_reading).getVisibility());
    }
}
