/*
 * Collects a photo, a name, a birth date and three spinner choices, then uploads the photo to
 * Firebase Storage and posts a UserRecord through a Retrofit service. onCreate sets up auth,
 * database, storage and analytics, and onCreateView inflates the layout and hands it to initViews,
 * which wires the listeners and starts a live profile listener. The camera button goes through
 * CameraPermissionHelper to launchCamera, and onActivityResult then decodes the picked file,
 * compresses it into imageBytes and starts classification. The send button checks imageBytes,
 * birthDate, the name and the host's cups, then chains uploadImage, the download URL and
 * submitPost. onCreate reads getCurrentUser().getUid() directly, so a signed-in user is required
 * before the fragment is created.
 */
package com.talnodex.coffeeandbeyond.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.facebook.Profile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.ml.common.FirebaseMLException;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.talnodex.coffeeandbeyond.CoffeeApplication;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.activity.MainActivity;
import com.talnodex.coffeeandbeyond.activity.ObtainCupsActivity;
import com.talnodex.coffeeandbeyond.activity.SettingsActivity;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import json.PostResponse;
import app.data.DbPaths;
import image.BitmapLoader;
import app.media.ImageChooser;
import app.support.LocaleHelper;
import app.support.PreferencesManager;
import imageclassifier.Classification;
import imageclassifier.ClassificationHelper;
import imageclassifier.ClassificationListener;
import model.UserRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xa.e_2;
import xa.f_2;
import xa.g_2;
import permissions.dispatcher.PermissionRequest;

/**
 * Post-creation screen. The host context must implement CreatePostListener, and onAttach enforces this.
 * Sending needs an image, a birth date, a non-empty name and at least one cup. The post record is
 * built only after the image upload has reported back.
 */
public class CreatePostFragment extends DialogFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, e_2, RadioRealButtonGroup.OnClickedButtonListener {

    /**
     * Created in onCreate; logs screen entry and the two image-loading failures in
     * onActivityResult.
     */
    FirebaseAnalytics analytics;
    private static final String TAG = "a";

    /**
     * Set to true only when the user-flags snapshot in onCreate has no value; submitPost copies it
     * into the record, so it is false until that single read reports an empty node.
     */
    private boolean isNewUser = false;

    /**
     * Configured in initViews and given this fragment as the e_2 callback target;
     * showNextTutorialStep passes it each tutorial entry.
     */
    private f_2 tutorial;
    /**
     * Keys are tutorial texts and values are the views they point at; LinkedHashMap keeps
     * insertion order, so the camera step comes before the send step.
     */
    private Map<String, View> tutorialViews;
    /**
     * Shared between showTutorial, which starts it, and m(), which advances it; it stays null
     * until setupTutorial runs.
     */
    private Iterator<Map.Entry<String, View>> tutorialIterator;
    private PreferencesManager preferences;

    // Views
    private Spinner genderSpinner;
    private Spinner relationshipSpinner;
    private Spinner jobSpinner;
    private EditText nameEditText;
    private TextView birthdayTextView;
    private TextView dismissTextView;
    private Button sendButton;
    /**
     * Epoch milliseconds of the chosen birth date, or null when none is chosen; sending is refused
     * while it is null.
     */
    private Long birthDate;
    private ImageButton cameraButton;
    private CheckBox publicPostCheckBox;
    private ImageView publicPostQuestionIcon;
    RadioRealButtonGroup groupMineFriend;
    RadioRealButton mineButton;
    RadioRealButton friendButton;

    /**
     * JPEG bytes at quality 50 from onActivityResult; null until an image decodes, and sending is
     * refused while it is null.
     */
    private byte[] imageBytes;
    private com.google.firebase.database.DatabaseReference databaseRef;
    /**
     * Kept so onDetach can remove the same listener from the profile node.
     */
    private ValueEventListener profileListener;
    private FirebaseStorage storage;
    private CreatePostListener listener;
    /**
     * Filled asynchronously by the classifier callback; it stays null if classification never
     * reports back before submitPost runs.
     */
    private List<Classification> inferenceModels;
    private String language;
    private FirebaseAuth auth;
    private String userFirstName;
    /**
     * Used both to show a picked date and to show a date restored from saved state, so both appear
     * as dd/MM/yyyy.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private SwitchCompat anonymousSwitch;
    /**
     * Takes the count of the last classification labelled "coffee"; without such a label it keeps
     * its earlier value, which starts at 0.
     */
    private int coffeeCount;

    /**
     * Starts classification of the decoded image; results arrive later through the listener, and a
     * FirebaseMLException only prints a stack trace and leaves inferenceModels as it was.
     */
    private void labelImage(final Bitmap bitmap) {

        if (bitmap == null) return;

        try {
            ClassificationHelper classificationHelper = new ClassificationHelper(getActivity(),
                    new ClassificationListener() {
                        @Override
                        public void onResults(List<Classification> models) {
                            // Replaces any earlier list, so only the most recent image's results
                            // are sent.
                            inferenceModels = models;
                        }
                    });

            classificationHelper.classify(bitmap);

        } catch (FirebaseMLException e) {
            e.printStackTrace();
        }
    }

    /**
     * onAttach requires the host context to implement this; notifyListener calls it after a send
     * has started, not after the post is stored.
     */
    public interface CreatePostListener {
        void onPostCompleted();
    }

    /**
     * Both overrides cast the row to TextView, so R.layout.my_spinner_style must have a TextView
     * root; dropdown rows are centred and the closed spinner uses text size 16.
     */
    private ArrayAdapter<String> createSpinnerAdapter(List<String> arrayList) {
        return new ArrayAdapter<String>(getActivity(), R.layout.my_spinner_style, arrayList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                ((TextView) view).setGravity(Gravity.CENTER);
                return view;
            }

            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setTextSize(16);
                return view;
            }
        };
    }

    /**
     * isForFriend true clears every field for a new person; false fills the user's own name and
     * restores the last saved post state. Either way, anonymous users end with the public checkbox
     * unchecked and disabled.
     */
    private void updateForm(boolean isForFriend) {


        if (isForFriend) {
            nameEditText.setText("");
            nameEditText.setEnabled(true);
            birthdayTextView.setText(R.string.create_post_choose_birthday);
            genderSpinner.setSelection(0);
            relationshipSpinner.setSelection(0);
            jobSpinner.setSelection(0);
            // Clearing the date forces a fresh pick before a friend post can be sent.
            birthDate = null;
        } else {
            // With no current user the name field is left as it was.
            if (auth.getCurrentUser() != null) {

                nameEditText.setText(userFirstName);


                // Anonymous users can edit their name, while signed-in users keep the loaded first
                // name.
                if (auth.getCurrentUser().isAnonymous()) {
                    //Anon user
                    nameEditText.setEnabled(true);
                } else {
                    nameEditText.setEnabled(false);
                }
            }

            // This state is written by savePostState, which onClick calls only for mine-mode
            // posts.
            if (preferences.contains("post_last_state")) {

                try {

                    // Each key is read before any view changes, so a record missing a key throws
                    // JSONException and leaves the form untouched.
                    JSONObject previousPostState =
                            new JSONObject(preferences.getString("post_last_state", ""));

                    int genderPos = previousPostState.getInt("gender_position");
                    int relationShipPos = previousPostState.getInt("relation_ship_position");
                    int jobPos = previousPostState.getInt("job_position");
                    String nameAnon = previousPostState.getString("anon_name");
                    birthDate = previousPostState.getLong("birth_date");

                    genderSpinner.setSelection(genderPos);
                    relationshipSpinner.setSelection(relationShipPos);
                    jobSpinner.setSelection(jobPos);
                    birthdayTextView.setText(dateFormat.format(new Date(birthDate)));
                    // The saved name is restored only when Profile.getCurrentProfile() returns
                    // null; otherwise the name set above stays.
                    if (Profile.getCurrentProfile() == null) {
                        nameEditText.setText(nameAnon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs in both modes, so an anonymous user can never leave the public option checked.
        if (auth.getCurrentUser() != null && auth.getCurrentUser().isAnonymous()) {
            publicPostCheckBox.setChecked(false);
            publicPostCheckBox.setEnabled(false);
        }
    }

    /**
     * The first-launch flag is cleared before any step is shown, so the tutorial is offered once
     * even if the user leaves it early.
     */
    private void setupTutorial() {
        preferences.putBoolean("first_create_post_launch", false);
        tutorialViews = new LinkedHashMap<>();
        tutorialViews.put(getString(R.string.create_post_tutorial_camera), cameraButton);
        tutorialViews.put(getString(R.string.create_post_tutorial_send), sendButton);
        tutorialIterator = tutorialViews.entrySet().iterator();
    }

    /**
     * Builds the tutorial, fills the three spinners from string arrays, registers this fragment as
     * the click handler, and ends with a first updateForm(false) before the profile has loaded.
     */
    private View initViews(View view) {

        tutorial = new g_2()
                .n(android.R.color.white)
                .l(R.color.shadow)
                .o(R.dimen.textNormal)
                .c(R.drawable.ic_cross_24_white)
                .m(R.dimen.spacingNormal)
                .k(R.dimen.lineWidth)
                .b(false)
                .a();

        // This fragment implements e_2 through a(), k() and m().
        tutorial.A2(this);

        // Needed before updateForm, which reads saved post state from it.
        preferences = PreferencesManager.getInstance(getActivity());

        // Spinner for gender
        genderSpinner = view.findViewById(R.id.gender_spinner);
        List<String> genderList = Arrays.asList(getResources().getStringArray(R.array.gender_arrays));
        genderSpinner.setAdapter(createSpinnerAdapter(genderList));

        // Spinner for relationships
        List<String> relationsList =
                Arrays.asList(getResources().getStringArray(R.array.relation_ships_arrays));
        relationshipSpinner = view.findViewById(R.id.relationships_spinner);
        relationshipSpinner.setAdapter(createSpinnerAdapter(relationsList));

        // Spinner for job status
        List<String> jobList = Arrays.asList(getResources().getStringArray(R.array.employment_arrays));
        jobSpinner = view.findViewById(R.id.job_status_spinner);
        jobSpinner.setAdapter(createSpinnerAdapter(jobList));

        cameraButton = view.findViewById(R.id.tutorial_camera_btn);
        cameraButton.setOnClickListener(this);

        nameEditText = view.findViewById(R.id.user_full_name_et);

        birthdayTextView = view.findViewById(R.id.birthday);
        birthdayTextView.setOnClickListener(this);

        dismissTextView = view.findViewById(R.id.dismiss_dialog);
        dismissTextView.setOnClickListener(this);

        sendButton = view.findViewById(R.id.send_coffee_shot);
        sendButton.setOnClickListener(this);

        publicPostCheckBox = view.findViewById(R.id.public_post_cb);

        publicPostQuestionIcon = view.findViewById(R.id.public_post_question_mark_iv);
        publicPostQuestionIcon.setOnClickListener(this);

        groupMineFriend = view.findViewById(R.id.group_mine_friend);
        mineButton = view.findViewById(R.id.mine);
        friendButton = view.findViewById(R.id.friend);
        // Position 0 is mine and any other position is friend; onClick, the profile listener and
        // submitPost all test for 0.
        groupMineFriend.setPosition(0);

        groupMineFriend.setOnClickedButtonListener(this);

        // This callback can arrive after initViews has returned. In mine mode it runs
        // updateForm(false) again with the loaded first name, which can replace a name typed in the
        // meantime; a friend's form is left as it is.
        databaseRef.child(DbPaths.USER_PROFILES).child(auth.getUid()).addValueEventListener(profileListener = new ValueEventListener() {
            // A cancelled read is ignored, so userFirstName keeps its value.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                // The cast expects the profile node to be a map; a node without "firstName"
                // changes nothing.
                if (dataSnapshot.getValue() != null) {

                    HashMap profile = (HashMap) dataSnapshot.getValue();
                    if (profile.containsKey("firstName")) {

                        userFirstName = (String) profile.get("firstName");
                        if (groupMineFriend.getPosition() == 0) updateForm(false);
                    }
                }
            }
        });
        // userFirstName may still be null here, so the name field can stay empty until the profile
        // callback fills it.
        updateForm(false);
        return view;
    }

    /**
     * Returns true when the flag has never been written, so the first onStart shows the tutorial.
     */
    private boolean isFirstLaunch() {

        preferences = PreferencesManager.getInstance(getActivity());
        return preferences.getBoolean("first_create_post_launch", true);
    }

    public static CreatePostFragment newInstance() {
        return new CreatePostFragment();
    }

    /**
     * The second button opens SettingsActivity; its label is given only for anonymous users and is
     * null otherwise.
     */
    private void showPublicPostInfo() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        BaseDialogFragment dialogFragment =
                BaseDialogFragment.newInstanceWithListener
                        (
                                getString(R.string.create_post_public_post),
                                getString(R.string.create_post_public_post_explained),
                                new BaseDialogFragment.ButtonListener() {
                                    @Override
                                    public void onButton1Click() {

                                    }

                                    @Override
                                    public void onButton2Click() {
                                        startActivity(new Intent(getActivity(), SettingsActivity.class));
                                    }
                                },
                                getString(R.string.create_post_cancel),
                                auth.getCurrentUser() != null && auth.getCurrentUser().isAnonymous()
                                        ? getString(R.string.link_anon_user_dialog_btn_1)
                                        : null
                        );

        dialogFragment.show(fm, "not_enough_credit_dialog");
    }

    /**
     * Rebuilds the step list and iterator, then shows the first step; later steps follow through
     * m().
     */
    private void showTutorial() {
        setupTutorial();
        showNextTutorialStep(tutorialIterator);

    }

    /**
     * Saves the spinner positions, the birth date and the typed name as one JSON string;
     * updateForm(false) reads the same keys back.
     */
    private void savePostState() {

        int genderPos = genderSpinner.getSelectedItemPosition();
        int relationShipPos = relationshipSpinner.getSelectedItemPosition();
        int jobPosition = jobSpinner.getSelectedItemPosition();
        String name = nameEditText.getText().toString();

        JSONObject postState = new JSONObject();
        try {
            postState.put("gender_position", genderPos);
            postState.put("relation_ship_position", relationShipPos);
            postState.put("job_position", jobPosition);
            // onClick only reaches this after checking birthDate for null, so a long is stored.
            postState.put("birth_date", birthDate);
            postState.put("anon_name", name);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Overwrites the previous saved state, so only the last mine-mode post is restored.
        PreferencesManager.getInstance(getActivity()).putString("post_last_state", postState.toString());
    }

    /**
     * The first button opens ObtainCupsActivity; the second only closes the dialog.
     */
    private void showNotEnoughCupsDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        BaseDialogFragment dialogFragment =
                BaseDialogFragment
                        .newInstanceWithListener(
                                getString(R.string.create_post_not_enough_cups),
                                getString(R.string.create_post_would_you_like_more_cups),
                                new BaseDialogFragment.ButtonListener() {
                                    @Override
                                    public void onButton1Click() {
                                        startActivity(new Intent(getActivity(), ObtainCupsActivity.class));
                                    }

                                    @Override
                                    public void onButton2Click() {

                                    }
                                },
                                getString(R.string.create_post_get_cups),
                                getString(R.string.create_post_cancel)
                        );

        dialogFragment.show(fm, "not_enough_credit_dialog");
    }

    /**
     * Approve forwards to request.proceed() and cancel forwards to request.cancel().
     */
    private void showPermissionRationale(final int msgId, final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.permission_approve, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(msgId)
                .show();
    }

    /**
     * Anchored on cameraButton, so the view must exist when the permission result arrives.
     */
    void showCameraDeniedMessage() {
        Snackbar.make(cameraButton, R.string.permission_camera_denied_message, Snackbar.LENGTH_LONG).show();
    }

    void showCameraPermanentlyDeniedMessage() {
        Snackbar.make(cameraButton, R.string.permission_camera_denied_message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * CameraPermissionHelper calls this when a rationale is due, with a callback that re-requests
     * the permission or shows the denied message.
     */
    void showCameraPermissionRationale(PermissionRequest request) {
        showPermissionRationale(R.string.permission_approve_camera_message, request);
    }

    /**
     * Request code 234 must match the case in onActivityResult, otherwise the result falls through to super. If
     * no app can handle the intent, the user only sees a snackbar.
     */
    public void launchCamera() {
        // ImageChooser may return null; that case and an intent no installed app resolves both
        // fall to the snackbar.
        Intent imageCaptureIntent =
                ImageChooser.createImageChooser(getActivity(), getClass().getSimpleName());

        if (imageCaptureIntent != null && imageCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(imageCaptureIntent, 234);
        } else {
            Snackbar.make(cameraButton, "No Camera App To Handle Request.", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The year, month and day passed to maxDate() come from the current time minus a fixed millisecond
     * offset, so they move with the device clock.
     */
    public void showDatePicker() {

        long now = new Date().getTime();
        Calendar calendar = Calendar.getInstance();
        // Only the year, month and day of this shifted time reach maxDate, so the time of day is
        // dropped.
        calendar.setTime(new Date(now - 410240376000L));

        new SpinnerDatePickerDialogBuilder()
                .context(getActivity())
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                        // Calendar.getInstance() starts at the current moment, so the stored
                        // millis keep the time of day at which the date was picked; monthOfYear is
                        // zero-based, so 1990, 0, 1 shows as 01/01/1990.
                        Calendar birthCalendar = Calendar.getInstance();
                        birthCalendar.set(Calendar.YEAR, year);
                        birthCalendar.set(Calendar.MONTH, monthOfYear);
                        birthCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date date = birthCalendar.getTime();
                        birthdayTextView.setText(dateFormat.format(date));
                        birthDate = date.getTime();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .defaultDate(1990, 0, 1)
                .maxDate
                        (
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH)
                        )
                .build()
                .show();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws rather than running without a listener. onDetach clears the listener again, which is
        // why notifyListener checks for null.
        if (context instanceof CreatePostListener) {
            // Stored until onDetach clears it.
            listener = (CreatePostListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.logEvent("create_post_screen_entered", null);

        setStyle(STYLE_NORMAL, R.style.MY_DIALOG);
        // Upper-cased so submitPost can compare it with "AR" and "EN".
        language = LocaleHelper.getLanguage(getActivity()).toUpperCase();

        auth = FirebaseAuth.getInstance();
        Log.d(TAG, auth.getCurrentUser().getUid());
        databaseRef = com.google.firebase.database.FirebaseDatabase.getInstance().getReference();
        storage = FirebaseStorage.getInstance();

        // A single read; an empty flags node for this uid marks the user as new for the record
        // built later.
        databaseRef.child(DbPaths.USER_FLAGS).child(auth.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {

                if (dataSnapshot.getValue() == null) {
                    isNewUser = true;
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {

        // Keeps a stray tap outside from dropping a half-filled form; getDialog() is non-null here
        // because this is a DialogFragment shown as a dialog.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fragment_create_post_new2, container, false);
        return initViews(view);
    }

    /**
     * listener is null after onDetach, so a late call does nothing.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onPostCompleted();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Rebuilds the same uid path used in initViews; without the removal, profile changes would
        // keep calling updateForm on a detached fragment.
        if (profileListener != null) databaseRef.child(DbPaths.USER_PROFILES).child(auth.getUid()).removeEventListener(profileListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Stays empty unless one of the branches below finds a path, which sends the flow to the
        // error snackbar.
        String imagePathRestored = "";

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        switch (requestCode) {
            case 234:
                if (resultCode == Activity.RESULT_OK) {

                    // Without returned data, use the image path saved in preferences
                    if (data == null || data.getData() == null) {

                        // Falls back to the path stored under "post_image_absolute_path"; a
                        // missing key gives null, which TextUtils.isEmpty treats as empty.
                        imagePathRestored = PreferencesManager.getInstance(getActivity())
                                .getString("post_image_absolute_path", null);
                    } else {
                        // Copies the picked content into a local file and returns its path for
                        // BitmapLoader to decode.
                        imagePathRestored = ImageChooser
                                .copyPickedImage(getActivity().getApplicationContext(), data, "");
                    }

                    Log.d(TAG, "Loaded:  " + imagePathRestored);


                    if (!TextUtils.isEmpty(imagePathRestored)) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = new BitmapLoader(getActivity()).decode(new File(imagePathRestored));
                            if (bitmap == null) {
                                analytics.logEvent("create_post_fragment_bitmap_null", null);
                                Snackbar.make(cameraButton, "ERROR - Please try again or choose " +
                                        "another image provider.", Snackbar.LENGTH_LONG).show();
                            } else {
                                // Classification starts on the same bitmap before compression; its
                                // results arrive later and are read by submitPost.
                                labelImage(bitmap);
                                cameraButton.setImageBitmap(bitmap);
                                // Quality 50 JPEG; the stream is created fresh for each result, so
                                // imageBytes holds only this image.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                                imageBytes = stream.toByteArray();
                            }

                        } catch (IOException e) {
                            analytics.logEvent("create_post_fragment_ioexception", null);
                            e.printStackTrace();
                        }
                    } else {
                        // Reached when neither the returned data nor the saved preference gives a
                        // path.
                        Snackbar.make(cameraButton, "ERROR - Please choose another image provider.",
                                Snackbar.LENGTH_LONG).show();
                    }
                }
                break;

            default:
                // Any request code other than 234 goes to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper acts only on request code 0 and either launches the camera or shows a denied
        // message.
        CameraPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The 100 ms post defers the first-launch check to the main thread's queue; after
     * setupTutorial clears the flag, later starts skip the tutorial.
     */
    @Override
    public void onStart() {
        super.onStart();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstLaunch()) {
                    showTutorial();
                }
            }
        }, 100);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // true gives the friend form and false the mine form, as in onClickedButton.
        updateForm(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, so each listened view needs its own case.
        switch (v.getId()) {
            case R.id.birthday:
                showDatePicker();
                break;
            case R.id.dismiss_dialog:
                dismiss();
                break;
            case R.id.tutorial_camera_btn:
                CameraPermissionHelper.requestCameraPermission(this);
                break;
            case R.id.send_coffee_shot:
                // Checks run in order: image first, then birth date and name, then the host's cup
                // count.
                if (imageBytes != null) {
                    if (birthDate != null && !nameEditText.getText().toString().isEmpty()) {
                        // The cast requires the host activity to be MainActivity.
                        int cups = ((MainActivity) getActivity()).cups;
                        if (cups > 0) {

                            // Only mine-mode posts are saved for restoring, so a friend's details
                            // never refill the user's own form.
                            int position = groupMineFriend.getPosition();
                            if(position == 0) {
                                savePostState();
                            }

                            // uploadImage only starts the upload. The listener is notified and
                            // dismiss() is called before the upload finishes, and submitPost runs later
                            // from the upload callback.
                            uploadImage();
                            notifyListener();
                            dismiss();
                        } else {
                            showNotEnoughCupsDialog();
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.create_post_birthday_name_not_valid,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.create_post_take_picture,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.public_post_question_mark_iv:
                showPublicPostInfo();

                break;
            case R.id.switch_friend_tv:
                anonymousSwitch.setChecked(true);
                break;
            case R.id.switch_mine_tv:
                anonymousSwitch.setChecked(false);
                break;
        }
    }

    @Override
    public void a() {
        tutorial.v2();
    }

    @Override
    public void k() {
        tutorial.v2();
    }

    @Override
    public void m() {
        showNextTutorialStep(tutorialIterator);
    }

    /**
     * Does nothing while the iterator is null. The last argument is true only for the final entry:
     * with the camera and send steps, the first call passes false and the second passes true.
     */
    private void showNextTutorialStep(Iterator<Map.Entry<String, View>> iterator) {

        if (iterator == null) return;

        if (iterator.hasNext()) {
            Map.Entry<String, View> entry = iterator.next();
            tutorial.B2
                    (
                            getActivity().getSupportFragmentManager(),
                            entry.getValue(),
                            entry.getKey(),
                            !iterator.hasNext()
                    );
        }
    }

    @Override
    public void onClickedButton(RadioRealButton button, int position) {

        // Decides by button id rather than position, so the mine and friend ids must match these
        // cases.
        switch (button.getId()) {
            case R.id.friend:
                updateForm(true);

                break;
            case R.id.mine:
                updateForm(false);
                break;
        }
    }

    /**
     * Starts the upload and returns at once; on success the download URL is fetched and passed to
     * submitPost, and an upload failure shows the send-failed toast.
     */
    private void uploadImage() {

        // For example, getUid() "abc" with UUID high bits -4732 gives "UserImages/abc_-4732.jpg". The
        // high bits are a signed long, so names can contain a minus sign.
        String postImageName = auth.getCurrentUser().getUid() +
                "_" + UUID.randomUUID().getMostSignificantBits() + ".jpg";

        StorageReference postImagePath = storage.getReference("UserImages/" + postImageName);

        StorageMetadata storageMetaData = new StorageMetadata.Builder()
                .setCustomMetadata("PLATFORM", "Android")
                .build();

        // imageBytes must be non-null here; onClick checks it before calling.
        UploadTask uploadTask = postImagePath.putBytes(imageBytes, storageMetaData);

        uploadTask
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        taskSnapshot
                                .getMetadata().getReference().getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                submitPost(uri.toString());
                            }
                        });
                    }
                })
                .addOnFailureListener(e -> reportSendFailure());
    }

    /**
     * Runs from the download-URL callback after dismiss(), reading the form's views and fields as
     * they were left at send time.
     */
    private void submitPost(String imageUrl) {
        String userId = auth.getCurrentUser().getUid();
        String fullName = nameEditText.getText().toString();
        // An absent messaging token is sent as an empty string.
        String token = FirebaseInstanceId.getInstance().getToken() == null ?
                "" : FirebaseInstanceId.getInstance().getToken();

        String fbUserId = "";
        String email = "";

        // When Profile.getCurrentProfile() is non-null, its values replace the typed name and fill
        // in fbUserId and email; otherwise those two stay empty.
        if (Profile.getCurrentProfile() != null) {
            fbUserId = Profile.getCurrentProfile().getId();
            fullName = Profile.getCurrentProfile().getName();
            email = Profile.getCurrentProfile().getFirstName();
        }

        // For anonymous users updateForm has already forced this to false.
        boolean publicPost = publicPostCheckBox.isChecked();
        boolean isForFriend = false;
        int position = groupMineFriend.getPosition();
        if(position != 0) {
            isForFriend = true;
        }

        // Scans every result, so when several are labelled "coffee" the last one wins.
        if(inferenceModels != null) {
            for(Classification c : inferenceModels) {
                if(c.getLabel().equals("coffee")) {
                    coffeeCount = c.getCount();
                }
            }
        }

        DbPaths paths = new DbPaths();
        // Rewrites the field itself: "AR" becomes "AR_NEW" and "EN" becomes "EN_NEW", and a value
        // already ending in _NEW matches neither branch and stays as it is.
        if (language.equals("AR")) {
            language = "AR_NEW";
        } else if (language.equals("EN")) {
            language = "EN_NEW";
        }
        // Arguments are positional: the typed name appears twice, first as fullName and again as
        // the friend name when isForFriend is true; for mine posts the friend name is "".
        UserRecord userRecord = new UserRecord(
                userId,
                birthDate,
                genderSpinner.getSelectedItem().toString(),
                imageUrl,
                language,
                fullName,
                email,
                relationshipSpinner.getSelectedItem().toString(),
                jobSpinner.getSelectedItem().toString(),
                publicPost,
                isForFriend,
                isForFriend ? nameEditText.getText().toString() : "",
                coffeeCount,
                fbUserId,
                isNewUser,
                token
        );

        // Left unset when classification has not reported, so the record goes without models.
        if (inferenceModels != null) {
            userRecord.setInferenceModels(inferenceModels);
        }
        // Sent asynchronously; a non-2xx response and a transport failure both end in the
        // send-failed toast, and success shows nothing.
        paths.getService().createPost(userRecord).enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                if (!response.isSuccessful()) reportSendFailure();
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable t) {
                reportSendFailure();
            }
        });
    }

    /** The dialog is gone by the time the upload or the request fails, so the app context shows it. */
    private static void reportSendFailure() {
        // Static and bound to the application context, so it works after the fragment has been
        // dismissed and detached.
        Toast.makeText(CoffeeApplication.getAppContext(), R.string.create_post_send_failed, Toast.LENGTH_LONG).show();
    }
}
