/*
 * Drives the main screen in Robolectric against the seeded database. Each test starts the host
 * with the seed file, signs in through SignInActivity, and optionally copies a seed user's
 * readings and profile to the new uid. It then opens MainActivity with the intent the sign-in
 * screen started. The helpers find a feed page's RecyclerView by fragment tag and read rows by
 * adapter position, which works only for rows already laid out; the tall screen qualifier lets
 * more rows be laid out.
 */
package com.talnodex.coffeeandbeyond.activity;

import static com.talnodex.coffeeandbeyond.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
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

import app.feed.LanguagePostsFragment;
import app.support.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MainActivityTest {
    /**
     * Set by start from the anonymous user and used to build database paths, such as this user's
     * like of a post.
     */
    private String uid;
    /**
     * Kept so a test can drive the screen's lifecycle itself, as the test that destroys the screen
     * does.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Set before Host.start, which reads it; tearDown clears it so later test classes do not
        // seed from it.
        System.setProperty("coffee.seed", "stubs/backend/seed.json");
        Host.start((Application) RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.stop();
        System.clearProperty("coffee.seed");
    }

    /** Signs in through the launcher and opens the main screen it leads to; readings optionally copied from a seed user. */
    private MainActivity start(String readingsOf) {
        // When readingsOf is a seed user, their user-posts and users nodes are copied under the
        // new uid before MainActivity is built; null gives a user with nothing.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        idle();
        // The launcher finishes itself once sign-in is done; asserting it here makes a sign-in
        // that never completed fail before the uid is read.
        assertTrue(signIn.isFinishing());
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        if (readingsOf != null) {
            FirebaseDatabase db = FirebaseDatabase.getInstance();
            db.getReference().child("user-posts").child(uid).setValue(db.read("user-posts/" + readingsOf));
            db.getReference().child("users").child(uid).setValue(db.read("users/" + readingsOf));
        }
        Intent next = shadowOf(signIn).getNextStartedActivity();
        screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = screen.get();
        idle();
        return main;
    }

    private static RecyclerView feed(MainActivity main, int page) {
        // Pages of the main screen are fragments tagged page_ plus their index; the page must
        // already have a view or this throws.
        return main.getSupportFragmentManager().findFragmentByTag("page_" + page).getView()
                .findViewById(R.id.coffee_posts_recycler);
    }

    /**
     * Selecting the tab and idling lets the feed page be laid out before its RecyclerView is read.
     */
    private static RecyclerView showPublicFeed(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.PAGE_FEED).select();
        idle();
        return feed(main, MainActivity.PAGE_FEED);
    }

    private static String likes(RecyclerView feed, int position) {
        return ((TextView) feed.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.post_num_appreciation)).getText().toString();
    }

    private static TextView name(RecyclerView feed, int position) {
        return feed.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.user_full_name_et);
    }

    @Test
    public void startSignsInAndFillsBothFeedsFromTheDatabase() throws Exception {
        MainActivity main = start("seedUserAmira");
        // Three cups come with the copied seed user; a new user shows zero, as in the next test.
        assertEquals(3, main.cups);
        assertEquals("Cups: 3", ((TextView) main.findViewById(R.id.main_cups_count)).getText().toString());
        RecyclerView readings = feed(main, MainActivity.PAGE_READINGS);
        assertEquals(2, readings.getAdapter().getItemCount());
        assertEquals("Amira Haddad", name(readings, 0).getText().toString());
        RecyclerView publicFeed = feed(main, MainActivity.PAGE_FEED);
        assertEquals(4, publicFeed.getAdapter().getItemCount()); // three public English posts and the free-credit row
        // A private reading hides its footer; the public feed's rows show the like box, as the
        // like test asserts.
        assertEquals(View.GONE, readings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_footer_layout).getVisibility());
        // first launch: tutorial once; notifications scheduled
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PreferencesManager.getInstance(main).getBoolean("first_main_activity_launch", true));
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(main)
                .getWorkInfosForUniqueWork("recurrent_notification").get().get(0).getState());
        assertEquals(7, shadowOf((AlarmManager) main.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void newUserSeesTheEmptyRowAndTheShotButtonOpensCreatePost() {
        MainActivity main = start(null);
        RecyclerView readings = feed(main, MainActivity.PAGE_READINGS);
        // A user with no readings gets a single row holding the empty-feed text rather than an
        // empty list.
        assertEquals(1, readings.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.feed_empty_private),
                ((TextView) readings.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("Cups: 0", ((TextView) main.findViewById(R.id.main_cups_count)).getText().toString());
        main.findViewById(R.id.take_first_shot_btn).performClick();
        idle();
        // The click adds a dialog fragment tagged coffee_shot_taken_dialog; idle lets that
        // fragment transaction run first.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("coffee_shot_taken_dialog").isAdded());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void likeTogglesTheUsersLikeOfThePost() {
        MainActivity main = start(null);
        RecyclerView publicFeed = showPublicFeed(main);
        String likePath = null;
        // Finds the post by seedUserBen whose map text contains EN_NEW_true and builds the path
        // where this user's like of it is stored; the match is on the map's toString.
        for (Map.Entry<String, Object> post : ((Map<String, Object>) FirebaseDatabase.getInstance().read("posts")).entrySet()) {
            if (post.getValue().toString().contains("uid=seedUserBen") && post.getValue().toString().contains("EN_NEW_true")) {
                likePath = "posts/" + post.getKey() + "/likes/" + uid;
            }
        }
        // Row 1 is Ben's post, as the blocking tests also assert.
        CheckBox like = publicFeed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.appreciation_cb);
        assertTrue(like.isShown()); // the like footer is for public rows only
        like.performClick();
        idle();
        assertEquals(true, FirebaseDatabase.getInstance().read(likePath));
        // Looked up again because the click redraws the row, which may bind a different view
        // holder.
        like = publicFeed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.appreciation_cb);
        assertTrue(like.isChecked());
        assertEquals("1", likes(publicFeed, 1)); // the backend keeps the count
        like.performClick();
        idle();
        // Unliking removes the entry rather than writing false.
        assertNull(FirebaseDatabase.getInstance().read(likePath));
        assertEquals("0", likes(publicFeed, 1));
    }

    @Test
    public void blockingAUserHidesTheirPosts() {
        MainActivity main = start(null);
        RecyclerView publicFeed = showPublicFeed(main);
        assertEquals("Ben", name(publicFeed, 1).getText().toString());
        // In the report dialog the negative button leads to blocking, and the second dialog's
        // positive button confirms it.
        publicFeed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.post_report_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick(); // "Block User"
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick(); // "Block"
        idle();
        assertTrue(PreferencesManager.getInstance(main).getStringSet("blocked_users_set").contains("seedUserBen"));
        // Four rows before, three after: Ben's post is gone, and none of the first two rows is
        // his.
        assertEquals(3, publicFeed.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) assertFalse("Ben".equals(name(publicFeed, i).getText().toString()));
    }

    @Test
    public void blockingTheAuthorOnThePostPageHidesTheirPostsOnReturn() {
        MainActivity main = start(null);
        RecyclerView publicFeed = showPublicFeed(main);
        assertEquals("Ben", name(publicFeed, 1).getText().toString());
        publicFeed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.post_coffee_photo).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        idle();
        post.findViewById(R.id.post_report_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick(); // "Block User"
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick(); // "Block"
        assertTrue(post.isFinishing());
        // Still four: blocking on the post page finishes that page, and the feed redraws only when
        // MainActivity gets the result, delivered next with RESULT_CANCELED.
        assertEquals(4, publicFeed.getAdapter().getItemCount()); // the feed redraws on return
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(3, publicFeed.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) assertFalse("Ben".equals(name(publicFeed, i).getText().toString()));
    }

    @Test
    public void feedStopsFollowingSignInsOnceTheScreenCloses() {
        // Called on a fragment that has no adapter yet, before any screen exists: it must neither
        // redraw nor throw.
        new LanguagePostsFragment().onActivityResult(111, Activity.RESULT_CANCELED, null); // no adapter yet: nothing to redraw
        MainActivity main = start(null);
        RecyclerView publicFeed = showPublicFeed(main);
        RecyclerView.Adapter<?> shown = publicFeed.getAdapter();
        // After destroy, a new anonymous sign-in must not rebuild the feed, so the adapter stays
        // the same object.
        screen.pause().stop().destroy();
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        assertSame(shown, publicFeed.getAdapter());
    }

    @Test
    public void horoscopeExtraOpensTheHoroscopePage() {
        start(null);
        // A second MainActivity built with the horoscope extra; the one from start only supplies
        // the signed-in user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("horoscope", "horoscope")).setup().get();
        idle();
        // The extra opens the horoscope page, whose grid is shown while the feed list is not.
        assertTrue(main.findViewById(R.id.mainGrid).isShown());
        assertFalse(main.findViewById(R.id.coffee_posts_recycler).isShown());
    }
}
