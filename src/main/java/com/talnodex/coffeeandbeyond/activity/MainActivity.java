/*
 * Hosts three fragments in one container and shows one at a time, following the selected tab;
 * signed-out users are first sent to sign-in. While the screen lives it mirrors the user's cup
 * count from the database into a counter view. On each creation it enqueues the reminder work and
 * schedules weekly alarms, and the first time only it shows a tutorial. The horoscope tab opens
 * first when the launching intent has a "horoscope" extra, and finishing a post returns to the
 * readings tab.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.fragment.CreatePostFragment;
import com.talnodex.coffeeandbeyond.worker.NotifyWorker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.data.DbPaths;
import app.feed.HoroscopeFragment;
import app.feed.LanguagePostsFragment;
import app.feed.TakeShotFragment;
import app.support.AppUtils;
import app.support.PreferencesManager;

/**
 * Main screen: my readings, the public feed and the horoscopes, one tab each.
 */
public class MainActivity extends BaseActivity implements HoroscopeFragment.OnSignSelectedListener,
        CreatePostFragment.CreatePostListener {

    /**
     * Tab positions, fragment tag suffixes and the bounds of showPage's loop all use these values,
     * so they must stay 0 to 2 in tab order.
     */
    public static final int PAGE_READINGS = 0, PAGE_FEED = 1, PAGE_HOROSCOPE = 2;

    /** The user's cups, kept in step with users/<uid>/cups; CreatePostFragment reads it. */
    public int cups;

    private TextView cupsView;
    private TabLayout tabs;
    private DatabaseReference cupsRef;

    /**
     * Runs on each change. A missing value counts as 0, and the long is cut to an int.
     */
    private final ValueEventListener cupsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Long value = dataSnapshot.getValue(Long.class);
            cups = value == null ? 0 : value.intValue();
            cupsView.setText(getString(R.string.main_cups_count, cups));
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Finishing before setContentView means no views, tabs or listeners are made. cupsRef
        // stays null, which onDestroy checks.
        if (user == null) {
            startActivity(new Intent(this, SignInActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        cupsView = findViewById(R.id.main_cups_count);

        // On recreation the fragment manager restores the three fragments with their tags, so
        // adding them again would duplicate them.
        if (savedInstanceState == null) {
            // commitNow makes the fragments findable by tag before showPage runs below.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new TakeShotFragment(), tag(PAGE_READINGS))
                    .add(R.id.main_container, new LanguagePostsFragment(), tag(PAGE_FEED))
                    .add(R.id.main_container, new HoroscopeFragment(), tag(PAGE_HOROSCOPE))
                    .commitNow();
        }
        tabs = findViewById(R.id.main_tabs);
        // The freshly inflated layout has no tabs, so they are added on every creation in page
        // order.
        for (int title : new int[]{R.string.main_tab_readings, R.string.main_tab_feed, R.string.main_tab_horoscope}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        int page = getIntent().hasExtra("horoscope") ? PAGE_HOROSCOPE : PAGE_READINGS;
        // The tab is selected before the listener is added, so showPage is called directly once
        // rather than through the listener.
        tabs.getTabAt(page).select();
        showPage(page);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        cupsRef = FirebaseDatabase.getInstance().getReference()
                .child(DbPaths.USERS).child(user.getUid()).child("cups");
        // Registered only after cupsView is found, since the listener writes to it.
        cupsRef.addValueEventListener(cupsListener);

        scheduleNotifications();
        showTutorialOnce();
    }

    /**
     * For example, page 1 gives "page_1".
     */
    private static String tag(int page) {
        return "page_" + page;
    }

    private void showPage(int page) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every other page is hidden, so exactly one fragment is visible.
        for (int i = PAGE_READINGS; i <= PAGE_HOROSCOPE; i++) {
            if (i == page) transaction.show(fm.findFragmentByTag(tag(i)));
            else transaction.hide(fm.findFragmentByTag(tag(i)));
        }
        transaction.commit();
    }

    /** The recurring reminder every three days and the daily horoscope (one weekly alarm per weekday). */
    private void scheduleNotifications() {
        // KEEP leaves already enqueued work in place, so relaunches do not restart its three-day
        // cycle. The initial delay keeps the first run three days out.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("recurrent_notification",
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(NotifyWorker.class, 3, TimeUnit.DAYS)
                        .setInitialDelay(3, TimeUnit.DAYS).build());
        // Calendar.SUNDAY to SATURDAY is 1 to 7, so seven alarms are scheduled, one per weekday.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            AppUtils.scheduleWeeklyAlarm(this, day);
        }
    }

    private void showTutorialOnce() {
        PreferencesManager preferences = PreferencesManager.getInstance(this);
        if (!preferences.getBoolean("first_main_activity_launch", true)) return;
        // The flag defaults to true and is cleared before the dialog shows, so the dialog appears
        // only once.
        preferences.putBoolean("first_main_activity_launch", false);
        new AlertDialog.Builder(this)
                .setTitle(R.string.main_tutorial_title)
                .setMessage(R.string.main_tutorial_text)
                .setPositiveButton(R.string.main_tutorial_ok, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_obtain_cups) startActivity(new Intent(this, ObtainCupsActivity.class));
        else if (id == R.id.menu_obtain_credit) startActivity(new Intent(this, ObtainCreditActivity.class));
        else if (id == R.id.menu_settings) startActivity(new Intent(this, SettingsActivity.class));
        else if (id == R.id.menu_about) startActivity(new Intent(this, AboutActivity.class));
        else return super.onOptionsItemSelected(item);
        // Reached only for the four handled items; any other item falls through to the superclass.
        return true;
    }

    @Override
    public void onSignSelected(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("sign_position", position);
        analytics.logEvent("horoscope_sign_selected", bundle);
    }

    @Override
    public void onPostCompleted() {
        // Selecting the tab fires the listener, which shows the readings page. If that tab is
        // already selected, nothing changes.
        tabs.getTabAt(PAGE_READINGS).select();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates so the listener no longer writes to this screen's views.
        if (cupsRef != null) cupsRef.removeEventListener(cupsListener);
    }
}
