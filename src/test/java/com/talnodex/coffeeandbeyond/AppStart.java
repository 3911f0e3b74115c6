/*
 * Runs the app's start in Robolectric as one JUnit method that asserts nothing: Host sets up the
 * process, the launcher signs in anonymously, and a seed user's readings are copied to the new
 * user. It then builds the screen the launcher started, prints its visible texts and saves a PNG
 * of it. The seed file comes from the coffee.seed property and the seed user from coffee.user.
 * Host.stop runs in finally, so a failure midway still tears everything down.
 */
package com.talnodex.coffeeandbeyond;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talnodex.coffeeandbeyond.activity.MainActivity;
import com.talnodex.coffeeandbeyond.activity.SignInActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the host's part, the seed database, the launcher, then the screen it leads
 * to, whose visible texts are printed and whose picture goes to target/start-screen.png.
 * Not a test: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Only sets a default, so a seed file given with -Dcoffee.seed on the command line wins.
        if (System.getProperty("coffee.seed") == null) System.setProperty("coffee.seed", "stubs/backend/seed.json");
        Host.start((Application) RuntimeEnvironment.getApplication());
        try {
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
            // Sign-in work is posted to the main looper; idling it for up to 200 ms before reading
            // the current user gives that work time to run.
            idle(200);
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            System.out.println("Signed in anonymously as " + uid);
            // This install's user is given the readings of a seed user (the seed cannot know the new uid);
            // no cups or credit: those are what the store sells.
            String seedUser = System.getProperty("coffee.user", "seedUserAmira");
            FirebaseDatabase db = FirebaseDatabase.getInstance();
            // Copied before MainActivity is built, so the screen finds the readings at its first
            // load; the seed user's whole node is read and written under the new uid.
            db.getReference().child("user-posts").child(uid).setValue(db.read("user-posts/" + seedUser));
            System.out.println("Readings of " + seedUser + " given to " + uid);

            // The intent the launcher started is replayed into MainActivity, so the screen gets
            // whatever extras the launcher put on it.
            Activity screen = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(signIn).getNextStartedActivity()).setup().get();
            idle(1000);
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            // setup() has laid out the decor view, so its width and height size the bitmap; NATIVE
            // graphics mode makes draw render real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "start-screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: " + png.getAbsolutePath());
        } finally {
            Host.stop();
        }
    }

    /**
     * Unlike Host.idle, this runs by wall-clock time: it idles the main looper, sleeps 10 ms and
     * repeats until millis have passed, so work posted from other threads in that window still
     * reaches the looper.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Walks the view tree depth-first, printing each non-empty TextView text indented by two
     * spaces; a view that is not shown or has no visible rectangle is skipped along with all its
     * children.
     */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
