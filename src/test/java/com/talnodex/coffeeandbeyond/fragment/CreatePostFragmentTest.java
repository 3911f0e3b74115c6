/*
 * Tests the create-post dialog opened from the main screen: taking or picking a photo, filling in
 * birthday and name, sending a reading request, the first-time tutorial, the checks before
 * sending, and failures from the server, from image reading and decoding, and from camera
 * permission. setUp signs in anonymously, gives the profile a first name, and clears the
 * main-screen first-launch flag. open then sets the cup count, builds MainActivity only once per
 * test, and returns the fragment found under its dialog tag. Shows, clicks and database listeners
 * post work to the main looper, so the helpers idle after each action, and waitFor covers work
 * that finishes later.
 */
package com.talnodex.coffeeandbeyond.fragment;

import static com.talnodex.coffeeandbeyond.Host.idle;
import static com.talnodex.coffeeandbeyond.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talnodex.coffeeandbeyond.Host;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.activity.MainActivity;
import com.talnodex.coffeeandbeyond.activity.ObtainCupsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import app.data.DbPaths;
import app.support.PreferencesManager;

/**
 * Native graphics mode makes Bitmap encode and decode real pixels, which the photo helper and the
 * 600-pixel width check depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class CreatePostFragmentTest {
    private Application app;
    /**
     * Kept across calls to open within one test, so a second dialog opens over the same activity
     * and the same feed fragments.
     */
    private MainActivity main;
    private String uid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.start(app);
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        // Idling first lets the anonymous sign-in finish, so getCurrentUser is non-null here.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference().child("user-profiles").child(uid).child("firstName").setValue("Amira");
        // Cleared so the main screen opens as on a repeat launch, the opposite of what the about
        // screen's tutorial button stores.
        PreferencesManager.getInstance(app).putBoolean("first_main_activity_launch", false);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** The main screen with the given cups, and the create-post dialog opened from its shot button. */
    private CreatePostFragment open(int cups, boolean tutorialSeen) {
        // The cup count is written before the activity is built or idled, so the screen reads this
        // value when it first loads.
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("cups").setValue(cups);
        // When tutorialSeen is false, first_create_post_launch is left untouched so the
        // create-post tutorial can appear.
        if (tutorialSeen) PreferencesManager.getInstance(app).putBoolean("first_create_post_launch", false);
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.take_first_shot_btn).performClick();
        idle();
        return (CreatePostFragment) main.getSupportFragmentManager().findFragmentByTag("coffee_shot_taken_dialog");
    }

    private static void click(CreatePostFragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Writes a solid-colour JPEG of the given size at quality 90 and returns the same file. It
     * serves both as the camera's output and as the source of a picked image.
     */
    private static File photo(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF6D4C41);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The snackbar is looked up in the dialog window's own decor view, not the activity's, because
     * the dialog is where it is shown.
     */
    private static String snackbar(DialogFragment f) {
        idle();
        return ((TextView) f.getDialog().getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * The date picker and permission dialogs may be a platform or an AppCompat AlertDialog, so the
     * button is fetched from whichever type this one is.
     */
    private static void press(DialogInterface dialog, int which) {
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    @Test
    public void takingAPhotoAndSendingFilesTheReadingRequest() throws Exception {
        // Granting CAMERA and resolving both the capture and chooser intents lets the camera
        // button start a chooser instead of reporting that no camera app exists.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), camera);
        CreatePostFragment f = open(2, true);
        // Waits until the profile's first name has been loaded into the name field, which marks
        // the form as ready.
        waitFor(() -> "Amira".equals(((EditText) f.getView().findViewById(R.id.user_full_name_et)).getText().toString()));

        click(f, R.id.tutorial_camera_btn);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the camera writes its photo where the app asked, then answers without data
        photo(new File(PreferencesManager.getInstance(app).getString("post_image_absolute_path", null)), 2400, 1800);
        // A null data Intent makes the fragment read the file at the stored
        // post_image_absolute_path, written above at 2400×1800.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageButton) f.getView().findViewById(R.id.tutorial_camera_btn)).getDrawable()).getBitmap();
        // Going from 2400 to 600 means the image was decoded with a sample size of 4.
        assertEquals(600, shown.getWidth()); // sampled down from 2400
        // Polls the private inferenceModels field by reflection until labelling has produced a
        // result, so the send below includes it.
        waitFor(() -> {
            try {
                java.lang.reflect.Field models = CreatePostFragment.class.getDeclaredField("inferenceModels");
                models.setAccessible(true);
                return models.get(f) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });

        click(f, R.id.birthday);
        // Accepting the date picker without changing it yields its starting date, 01/01/1990.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("01/01/1990", ((TextView) f.getView().findViewById(R.id.birthday)).getText().toString());
        click(f, R.id.send_coffee_shot);
        // The dialog closes as soon as send is clicked, before the post is written, so the
        // database is polled afterwards.
        assertFalse(f.isAdded());

        FirebaseDatabase db = FirebaseDatabase.getInstance();
        waitFor(() -> db.read("user-posts/" + uid) != null);
        Map<?, ?> post = (Map<?, ?>) ((Map<?, ?>) db.read("user-posts/" + uid)).values().iterator().next();
        Map<?, ?> request = (Map<?, ?>) post.get("request");
        assertEquals("EN_NEW", request.get("lang"));
        assertEquals("Amira", request.get("name"));
        assertEquals(false, request.get("isFriend"));
        assertEquals(false, request.get("isPublic")); // guests cannot post publicly
        assertTrue(new File(Uri.parse((String) request.get("imgUrl")).getPath()).isFile());
        Map<?, ?> models = (Map<?, ?>) request.get("inferenceModels");
        // Six labels come out of labelling and only the top five are kept. The entry labelled
        // coffee must carry the same count as the request's coffeeCount.
        assertEquals(5, models.size()); // top five of six labels
        long coffee = -1;
        for (Object m : models.values()) {
            if ("coffee".equals(((Map<?, ?>) m).get("label"))) coffee = (Long) ((Map<?, ?>) m).get("count");
        }
        assertEquals(coffee, ((Number) request.get("coffeeCount")).longValue());
        // Cups drop from 2 to 1, and the list of readings on page_0 holds exactly the new post.
        waitFor(() -> main.cups == 1);
        RecyclerView readings = main.getSupportFragmentManager().findFragmentByTag("page_0").getView()
                .findViewById(R.id.coffee_posts_recycler);
        assertEquals(1, readings.getAdapter().getItemCount());

        // the next request starts from the last "mine" state; "for a friend" clears it
        CreatePostFragment again = open(1, true);
        TextView birthday = again.getView().findViewById(R.id.birthday);
        assertEquals("01/01/1990", birthday.getText().toString());
        again.getView().findViewById(R.id.friend).performClick();
        EditText name = again.getView().findViewById(R.id.user_full_name_et);
        assertEquals("", name.getText().toString());
        assertEquals(app.getString(R.string.create_post_choose_birthday), birthday.getText().toString());
        // the user's profile changing meanwhile leaves the friend's form alone
        name.setText("Huda");
        // The profile's first name changes while the friend form is open; the name field and the
        // birthday must keep the friend's values.
        FirebaseDatabase.getInstance().getReference().child("user-profiles").child(uid).child("firstName").setValue("Amira H.");
        idle();
        assertEquals("Huda", name.getText().toString());
        assertEquals(app.getString(R.string.create_post_choose_birthday), birthday.getText().toString());
    }

    @Test
    public void tutorialShowsTheCameraThenTheSendStepOnlyTheFirstTime() {
        CreatePostFragment f = open(1, false);
        // Advancing the clock by 100 ms runs the delayed post that shows the tutorial, and idle
        // then commits its fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idle();
        DialogFragment tutorial = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tutorial");
        ViewGroup steps = (ViewGroup) tutorial.getView();
        // Child 2 holds the step text and child 3 advances. Two clicks go from the camera step to
        // the send step and then close the tutorial, storing first_create_post_launch as false.
        assertEquals(app.getString(R.string.create_post_tutorial_camera), ((TextView) steps.getChildAt(2)).getText().toString());
        steps.getChildAt(3).performClick();
        idle();
        assertEquals(app.getString(R.string.create_post_tutorial_send), ((TextView) steps.getChildAt(2)).getText().toString());
        steps.getChildAt(3).performClick();
        idle();
        assertFalse(tutorial.isAdded());
        assertFalse(PreferencesManager.getInstance(app).getBoolean("first_create_post_launch", true));
    }

    @Test
    public void sendNeedsAnImageABirthDateANameAndACup() throws Exception {
        // Zero cups, but the image is checked first, then birthday and name, and only then cups,
        // so each missing piece is reported in that order.
        CreatePostFragment f = open(0, true);
        click(f, R.id.send_coffee_shot);
        assertEquals(app.getString(R.string.create_post_take_picture), ShadowToast.getTextOfLatestToast());

        // a picked image is copied from its Uri
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picked,
                new FileInputStream(photo(new File(app.getFilesDir(), "picked.jpg"), 300, 300)));
        // Request code 234 carries a picked image. Its content Uri is served by the stream
        // registered above, so the fragment copies a real 300×300 JPEG.
        f.onActivityResult(234, Activity.RESULT_OK, new Intent().setData(picked));
        click(f, R.id.send_coffee_shot);
        assertEquals(app.getString(R.string.create_post_birthday_name_not_valid), ShadowToast.getTextOfLatestToast());

        click(f, R.id.birthday);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        ((EditText) f.getView().findViewById(R.id.user_full_name_et)).setText("Lina");
        click(f, R.id.send_coffee_shot);
        DialogFragment noCups = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("not_enough_credit_dialog");
        // The positive button of the not-enough dialog opens ObtainCupsActivity, and user-posts
        // stays empty.
        press(noCups.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(ObtainCupsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(FirebaseDatabase.getInstance().read("user-posts/" + uid));
    }

    @Test
    public void requestTheServerCannotTakeIsReported() throws Exception {
        CreatePostFragment f = open(1, true);
        Uri picked = Uri.parse("content://media/external/images/media/8");
        shadowOf(app.getContentResolver()).registerInputStream(picked,
                new FileInputStream(photo(new File(app.getFilesDir(), "picked.jpg"), 300, 300)));
        f.onActivityResult(234, Activity.RESULT_OK, new Intent().setData(picked));
        click(f, R.id.birthday);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        ((EditText) f.getView().findViewById(R.id.user_full_name_et)).setText("Lina");
        // The base URL is changed only after the form is valid, so sending gets past every check,
        // closes the dialog, and only later reports the failure as a toast.
        DbPaths.setBaseUrl("http://127.0.0.1:1/"); // nothing listens there
        click(f, R.id.send_coffee_shot);
        assertFalse(f.isAdded());
        waitFor(() -> app.getString(R.string.create_post_send_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imagesThatCannotBeReadOrDecodedAreReported() throws Exception {
        CreatePostFragment f = open(1, true);
        // A Uri with no registered stream cannot be opened and gives the provider error. A stored
        // path holding bytes that are not an image, with null data, gives the different decode
        // error.
        f.onActivityResult(234, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/none")));
        assertEquals("ERROR - Please choose another image provider.", snackbar(f));
        File junk = new File(app.getCacheDir(), "junk.jpg");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not an image".getBytes());
        }
        PreferencesManager.getInstance(app).putString("post_image_absolute_path", junk.getPath());
        f.onActivityResult(234, Activity.RESULT_OK, null);
        assertEquals("ERROR - Please try again or choose another image provider.", snackbar(f));
    }

    @Test
    public void cameraPermissionIsAskedWithRationaleAndDenialIsReported() {
        CreatePostFragment f = open(1, true);
        click(f, R.id.tutorial_camera_btn);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // A grant result of -1 is PackageManager.PERMISSION_DENIED, which yields the denial
        // snackbar.
        f.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(app.getString(R.string.permission_camera_denied_message), snackbar(f));

        // With the rationale flag set, the click shows the explanation dialog first, and its
        // positive button issues a new permission request, which is a different object from the
        // one captured above.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        click(f, R.id.tutorial_camera_btn);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_approve_camera_message),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        press(rationale, DialogInterface.BUTTON_POSITIVE);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());

        // The permission is now granted, but no activity resolves the capture intent in this test,
        // so the fragment reports that no camera app can handle it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(f, R.id.tutorial_camera_btn); // no camera app here
        assertEquals("No Camera App To Handle Request.", snackbar(f));
    }
}
