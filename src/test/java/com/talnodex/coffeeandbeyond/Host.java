/*
 * Sets up and tears down the process-wide state the app's Robolectric tests share. start clears
 * static singletons left by an earlier test, resets and optionally seeds the database, initialises
 * Firebase and WorkManager, and starts BackendServer with DbPaths pointed at its URL. Tests call
 * start before building any activity and stop afterwards, usually in @Before and @After, and stop
 * reverses each step. idle and waitFor drive the main looper between steps.
 */
package com.talnodex.coffeeandbeyond;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.core.content.FileProvider;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.facebook.Profile;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import app.data.DbPaths;
import butterknife.internal.DebouncingOnClickListener;
import app.support.PreferencesManager;
import backend.BackendServer;

/**
 * The host's part at process start, for tests and the start: Firebase and WorkManager set up, the
 * backend stand-in on a free 127.0.0.1 port with the app pointed at it, a fresh database (filled
 * from the JSON file named by the system property "coffee.seed", when set). stop() undoes it all.
 */
public final class Host {
    /**
     * Set by start and cleared by stop; the null check in stop lets it run even when start failed
     * before the server began.
     */
    private static BackendServer backend;

    private Host() {
    }

    public static void start(Application app) throws IOException {
        // a new process: no singletons left from the last run
        ReflectionHelpers.setStaticField(PreferencesManager.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // An earlier test's click may leave this flag false; setting it back keeps the first click
        // of the next test from being ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // no snackbar left current by the last test: a new one would queue behind it, held only weakly
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(Host.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // Reset before seeding, so the seed lands in an empty database and nothing from the last
        // test remains.
        FirebaseDatabase.reset();
        String seed = System.getProperty("coffee.seed");
        if (seed != null) {
            try (InputStream in = new FileInputStream(seed)) {
                FirebaseDatabase.seed(in);
            }
        }
        FirebaseApp.initializeApp(app);
        WorkManager.initialize(app, new Configuration.Builder()
                .setDefaultProcessName(app.getPackageName()).build());
        // From here on, app calls made through DbPaths reach this server.
        backend = BackendServer.start();
        DbPaths.setBaseUrl(backend.url());
    }

    /** Runs what is posted to the main looper, and what that posts in turn. */
    public static void idle() {
        // Repeated 20 times so that tasks posted by tasks that just ran get their turn too.
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; work also comes from other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of idling plus a 25 ms sleep, about five seconds and the work itself,
        // so results from background threads have time to reach the main looper; the final
        // assertion fails the test if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void stop() {
        shadowOf(Looper.getMainLooper()).idle(); // runs what the last step posted
        if (backend != null) backend.stop();
        backend = null;
        // Cleared after the server stops, so no test starts with the old URL.
        DbPaths.setBaseUrl(null);
        FirebaseAuth.getInstance().signOut();
        WorkManagerImpl.setDelegate(null);
        FirebaseApp.clearInstancesForTest();
        FirebaseDatabase.reset();
        r1.i_2.setPaidForTest();
        Profile.setCurrentProfileForTest(null);
    }
}
