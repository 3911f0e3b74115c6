/*
 * Tests buying cup packs with credit, buying credit packs or an instant cup, and earning free
 * credit from a rewarded ad. setUp signs in anonymously and keeps the uid whose users record
 * seedUser writes and balance reads back, so balances in the database can be checked against the
 * counts on screen. Purchases go through a confirmation dialog answered by answerDialog and finish
 * asynchronously, so tests wait with waitFor for the final snackbar or toast before checking
 * balances. The failure cases point DbPaths at a port that refuses connections, or at a path that
 * answers 404, and assert that credit did not change.
 */
package com.talnodex.coffeeandbeyond.activity;

import static com.talnodex.coffeeandbeyond.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.data.DbPaths;
import app.feed2.FreeCreditHolder;
import r1.i_2;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private Application app;
    /**
     * Read through getResult right away, which requires the sign-in task to be already complete
     * when signInAnonymously returns.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
        uid = FirebaseAuth.getInstance().signInAnonymously().getResult().getUser().getUid();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Replaces the whole user record with just credit and cups, so each call also re-notifies any
     * screen that is listening to that record.
     */
    private void seedUser(long credit, long cups) {
        Map<String, Object> user = new HashMap<>();
        user.put("credit", credit);
        user.put("cups", cups);
        FirebaseDatabase.getInstance().getReference().child(DbPaths.USERS).child(uid).setValue(user);
    }

    /**
     * Reads users/uid/field and widens whatever Number is stored to long, so stored ints and longs
     * compare the same way.
     */
    private long balance(String field) {
        return ((Number) FirebaseDatabase.getInstance().read("users/" + uid + "/" + field)).longValue();
    }

    private static String text(FragmentActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * The first idle commits the dialog fragment so it can be found by tag. The second runs the
     * work the positive button posts, so assertions see its effects.
     */
    private static void answerDialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Seeds the given credit with 2 cups, builds the activity through create, start and resume,
     * and idles so the balance listener has filled the bar before the pack is clicked.
     */
    private ObtainCupsActivity chooseCupsPack(long credit, int pack) {
        seedUser(credit, 2);
        ObtainCupsActivity activity = Robolectric.buildActivity(ObtainCupsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(pack).performClick();
        return activity;
    }

    @Test
    public void cupsPackIsBoughtWithCredit() throws Exception {
        // Starting at 100 credit and 2 cups, this pack ends at 0 credit and 6 cups. That means it
        // costs 100 and adds 4 cups.
        ObtainCupsActivity activity = chooseCupsPack(100, R.id.cups_frequent_set);
        assertEquals("100", text(activity, R.id.bar_credit_count));
        answerDialog(activity, "obtain_cups_dialog");
        waitFor(() -> "Your cups were added.".equals(text(activity, com.google.android.material.R.id.snackbar_text)));
        assertEquals(0, balance("credit"));
        assertEquals(6, balance("cups"));
        assertEquals("6", text(activity, R.id.bar_cups_count));
    }

    @Test
    public void notEnoughCreditLeadsToTheCreditScreen() {
        // Ten credit is not enough for the starter set, so the not-enough dialog appears instead
        // of the purchase dialog, and its positive button opens ObtainCreditActivity.
        ObtainCupsActivity activity = chooseCupsPack(10, R.id.cups_starter_set);
        answerDialog(activity, "not_enough_credit_dialog");
        assertEquals(ObtainCreditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedCupsPurchaseChargesNothing() throws Exception {
        DbPaths.setBaseUrl("http://127.0.0.1:1/"); // nothing listens there
        ObtainCupsActivity activity = chooseCupsPack(100, R.id.cups_starter_set);
        answerDialog(activity, "obtain_cups_dialog");
        waitFor(() -> "The purchase failed. You were not charged."
                .equals(text(activity, com.google.android.material.R.id.snackbar_text)));
        assertEquals(100, balance("credit"));
        // On failure, the credit stays at the seeded 100 and the progress circle is hidden again.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_circle).getVisibility());
    }

    @Test
    public void cupsPurchaseRefusedByTheServerChargesNothing() throws Exception {
        // Reads the current private static baseUrl by reflection and appends none/, so requests
        // reach the same server on a path it answers with 404.
        DbPaths.setBaseUrl(ReflectionHelpers.getStaticField(DbPaths.class, "baseUrl") + "none/"); // answers 404
        ObtainCupsActivity activity = chooseCupsPack(100, R.id.cups_starter_set);
        answerDialog(activity, "obtain_cups_dialog");
        waitFor(() -> "The purchase failed. You were not charged."
                .equals(text(activity, com.google.android.material.R.id.snackbar_text)));
        assertEquals(100, balance("credit"));
    }

    @Test
    public void closedCupsScreenStopsFollowingTheBalance() {
        seedUser(100, 2);
        ActivityController<ObtainCupsActivity> screen = Robolectric.buildActivity(ObtainCupsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is destroyed before the record changes to 50 credit and 7 cups. The bar still
        // showing 2 proves its listener was removed; a listener still attached would have shown 7.
        screen.pause().stop().destroy();
        seedUser(50, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(screen.get(), R.id.bar_cups_count));
    }

    /**
     * Seeds 20 credit and writes both AnUsage values; the comment in
     * packChoiceWaitsForBillingSetUp ties their presence to billing starting. It then waits until
     * the starter-set view has a second child showing its price, which marks the products as
     * loaded.
     */
    private ObtainCreditActivity openCreditScreen() throws Exception {
        seedUser(20, 2);
        Map<String, Object> usage = new HashMap<>();
        usage.put("usageE", "ZW5jb2RlZA==");
        usage.put("usageP", "aXY=");
        FirebaseDatabase.getInstance().getReference().child("AnUsage").setValue(usage);
        ObtainCreditActivity activity = Robolectric.buildActivity(ObtainCreditActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.credit_starter_set)).getChildCount() == 2
                && "$2.99".equals(((TextView) ((ViewGroup) activity.findViewById(R.id.credit_starter_set))
                .getChildAt(1)).getText().toString()));
        return activity;
    }

    @Test
    public void unpaidCreditPackIsCancelled() throws Exception {
        ObtainCreditActivity activity = openCreditScreen();
        assertEquals("20", text(activity, R.id.bar_credit_count));
        // Without a paid result, the flow ends in "Purchase canceled." and the credit stays at 20.
        activity.findViewById(R.id.credit_starter_set).performClick();
        waitFor(() -> "Purchase canceled.".equals(text(activity, com.google.android.material.R.id.snackbar_text)));
        assertEquals(20, balance("credit"));
    }

    @Test
    public void paidCreditPackAddsItsCredit() throws Exception {
        // The starter pack is marked before the screen opens, and 20 seeded plus the pack's 100
        // gives the expected 120.
        i_2.setPaidForTest("starter_pack_100_credits");
        ObtainCreditActivity activity = openCreditScreen();
        activity.findViewById(R.id.credit_starter_set).performClick();
        waitFor(() -> "Credit added to your account.".equals(text(activity, com.google.android.material.R.id.snackbar_text)));
        assertEquals(120, balance("credit"));
    }

    @Test
    public void paidInstantCupAddsACup() throws Exception {
        i_2.setPaidForTest("instant_1_cup");
        ObtainCreditActivity activity = openCreditScreen();
        activity.findViewById(R.id.credit_1_cup).performClick();
        // The instant cup raises cups from the seeded 2 to 3 and leaves credit at 20, so it is
        // paid for without credit.
        waitFor(() -> balance("cups") == 3);
        assertEquals(20, balance("credit"));
    }

    @Test
    public void packChoiceWaitsForBillingSetUp() {
        // With no AnUsage written, billing never starts, so clicking a pack only shows the wait
        // toast.
        seedUser(20, 2); // no AnUsage: billing never starts
        ObtainCreditActivity activity = Robolectric.buildActivity(ObtainCreditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.credit_giant_set).performClick();
        assertEquals("Please Wait for initialization....", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedAdInThePublicFeedAddsFreeCredit() throws Exception {
        // Starts at 0 credit and 0 cups, selects the feed tab, and waits for the free-credit row
        // to be bound before clicking it. Credit must then reach 3, matching the reward toast.
        seedUser(0, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.PAGE_FEED).select();
        waitFor(() -> main.findViewById(R.id.rel_lay_free_credit) != null);
        main.findViewById(R.id.rel_lay_free_credit).performClick();
        waitFor(() -> balance("credit") == 3);
        assertEquals("Reward received: 3 credits", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeCreditWaitsForTheAd() {
        // The holder is built on a freshly inflated layout outside any feed, so clicking it before
        // an ad has loaded only shows the wait-for-ad toast.
        FreeCreditHolder holder = new FreeCreditHolder(
                LayoutInflater.from(app).inflate(R.layout.item_free_credit, null));
        holder.setupClickListener();
        holder.itemView.performClick();
        assertEquals(app.getString(R.string.free_credit_wait_for_ad_loading), ShadowToast.getTextOfLatestToast());
    }
}
