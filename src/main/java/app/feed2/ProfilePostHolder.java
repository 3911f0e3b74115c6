/*
 * Binds a profile-page post row: the author picture and name, time, counts, photo, appreciation
 * box and, for private posts, the reading response. The report button leads through a chain of
 * dialogs. The first offers a choice, which leads to either a report confirmation or a block
 * confirmation. Blocking stores the author's uid in a preference set and notifies the listener
 * given to bind. bind must run before any click, because it installs every listener and the block
 * listener they rely on. For new-format responses bind starts a database read, and the result is
 * applied only while this holder still shows the same post.
 */
package app.feed2;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talnodex.coffeeandbeyond.CoffeeApplication;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.fragment.BaseDialogFragment;

import app.feed.BasePostsFragment;
import app.support.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.UserProfile;

public class ProfilePostHolder extends RecyclerView.ViewHolder {
    /**
     * The US locale keeps day and month names in English; the asterisk and the parentheses are
     * printed as literal text.
     */
    private SimpleDateFormat dateFormat =
            new SimpleDateFormat(
                    "HH:mm * EEE dd LLL (yyyy)", Locale.US);

    private final FirebaseAuth auth;
    private FirebaseDatabase database;
    private final ImageView photo;
    private final TextView header;
    private final TextView timeView;
    private final TextView responseStatus;
    private final ImageView profilePic;
    private final TextView nameView;
    private final ImageView attentionIcon;
    private CheckBox appreciationBox;
    private TextView appreciationCount;
    private TextView commentCount;
    private ImageView zoomIcon;
    private ImageView shareIcon;
    private ImageButton reportButton;


    FirebaseAnalytics analytics;

    /**
     * Replaced on every bind and called by blockUser after the block is stored.
     */
    PublicPostHolder.UserBlockListener listener;

    /** The post of the last bind: a response read for an earlier post is not shown. */
    private UserProfile boundProfile;

    public ProfilePostHolder(View itemView) {
        super(itemView);
        auth = FirebaseAuth.getInstance();

        analytics = FirebaseAnalytics.getInstance(itemView.getContext());
        database = FirebaseDatabase.getInstance();

        profilePic = itemView.findViewById(R.id.post_user_profile_pic_new);
        nameView = itemView.findViewById(R.id.user_full_name_et);
        timeView = itemView.findViewById(R.id.post_creation_time);
        photo = itemView.findViewById(R.id.post_coffee_photo);
        responseStatus = itemView.findViewById(R.id.post_coffee_response_status);
        header = itemView.findViewById(R.id.post_header_reading);
        attentionIcon = itemView.findViewById(R.id.post_details_attention);

        appreciationBox = itemView.findViewById(R.id.appreciation_cb);
        appreciationCount = itemView.findViewById(R.id.post_num_appreciation);
        commentCount = itemView.findViewById(R.id.post_num_comments);
        zoomIcon = itemView.findViewById(R.id.post_zoom);
        shareIcon = itemView.findViewById(R.id.post_share);
        reportButton = itemView.findViewById(R.id.post_report_btn);
    }

    /**
     * Opened from the report dialog's Block User button.
     */
    private void showBlockDialog(final UserProfile profile) {
        MaterialDialog dialog = new MaterialDialog.Builder(reportButton.getContext())
                .title("Block user")
                .content("If you will block this user you won't be able to see his posts in the future, this operation can't be undone.")
                .positiveText("Block")
                .negativeText("Cancel")
                .show();
        // Setting a click listener replaces the one the dialog put on the button, so each handler
        // dismisses the dialog itself.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(v -> blockUser(profile, dialog, v));
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private void onReportPositive(final UserProfile profile, MaterialDialog dialog, View v){
        showReportConfirmation(profile);
        dialog.dismiss();
    }

    private void onReportNegative(final UserProfile profile, MaterialDialog dialog, View v) {
        showBlockDialog(profile);
        dialog.dismiss();
    }

    /**
     * Entry dialog of the chain, opened by the report button: positive leads to the report
     * confirmation, negative to the block confirmation.
     */
    private void showReportDialog(final UserProfile profile, View anchor){
        MaterialDialog dialog = new MaterialDialog.Builder(reportButton.getContext())
                .title("Abusive User/Content Resolution")
                .positiveText("Report Post/User")
                .negativeText("Block User")
                .show();
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(v -> onReportPositive(profile, dialog, v));
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(v -> onReportNegative(profile, dialog, v));
    }

    /**
     * Adds the author's uid to the blocked_users_set preference set, then notifies the listener;
     * listener must have been set by bind, which also installs the button that leads here.
     */
    private void blockUser(final UserProfile profile, MaterialDialog dialog,View view){
        Snackbar.make(reportButton,String.format(Locale.getDefault(),"%s is blocked", profile.name) ,Snackbar.LENGTH_LONG).show();
        PreferencesManager.getInstance(CoffeeApplication.getAppContext()).putStringIntoSet("blocked_users_set", profile.uid);
        listener.onUserBlocked();
        dialog.dismiss();
    }

    private static void dismissDialog(MaterialDialog dialog, View view){
        dialog.dismiss();
    }

    private static void cancelDialog(MaterialDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Shows a snackbar naming the author and closes the dialog.
     */
    private void confirmReport(final UserProfile profile, MaterialDialog dialog, View view) {
        Snackbar.make(reportButton,String.format(Locale.getDefault(),"post of %s reported", profile.name), Snackbar.LENGTH_LONG).show();
        dialog.dismiss();
    }

    /**
     * Opened from the report dialog's positive button; its Report button ends in confirmReport.
     */
    private void showReportConfirmation(final UserProfile profile){
        MaterialDialog dialog = new MaterialDialog.Builder(reportButton.getContext())
                .title("Report Post/User for inappropriate content or behaviour")
                .content("The post will be submitted for review and will be subjected to removal if inappropriate content is present.\nRepeated violation might result in a ban from the platform.")
                .positiveText("Report")
                .negativeText("Cancel")
                .show();
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(v -> cancelDialog(dialog, v));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(v -> confirmReport(profile, dialog, v));
    }

    /**
     * Every view and listener is set again on each call, because a recycled holder still carries
     * the state of the post it showed before.
     */
    public void bind(final UserProfile profile,
                     BasePostsFragment.PostVisibility postVisibility,
                     CompoundButton.OnCheckedChangeListener appreciationCheckedListener,
                     View.OnClickListener openPostClickListener,
                     PublicPostHolder.UserBlockListener userBlockListener){
        listener = userBlockListener;
        // Recorded before the database read starts, so its callback can tell whether the holder
        // has since been rebound to another post.
        boundProfile = profile;
        // Own posts hide the report button; INVISIBLE keeps its space in the layout. A signed-in
        // user is required here.
        if(profile.getUid().equals(auth.getCurrentUser().getUid())){
            reportButton.setVisibility(View.INVISIBLE);
        } else {
            reportButton.setVisibility(View.VISIBLE);
        }
        // An empty fbId gets the blank portrait; otherwise the picture is loaded from a URL built
        // from fbId.
        if(profile.fbId.isEmpty()) {
            // Clearing first cancels any picture load started for a previous post on this recycled
            // view, which could otherwise overwrite the blank portrait when it finished.
            Glide.with(profilePic.getContext()).clear(profilePic);
            profilePic.setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait_new);
        } else {
            Glide.with(profilePic.getContext())
                    .load("https://graph.facebook.com/"+ profile.fbId
                            +"/picture?type=large&access_token=FACEBOOK_APP_ID|FACEBOOK_CLIENT_TOKEN")
                    .into(profilePic);
        }
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("post_details_profile_pic",null);
            }
        });
        attentionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs the row to be inflated with an AppCompatActivity context.
                FragmentManager fm = ((AppCompatActivity)(photo.getContext())).getSupportFragmentManager();
                BaseDialogFragment alertDialog = BaseDialogFragment.newInstanceWithListener(
                        photo.getContext().getString(R.string.dialog_private_reading_title),
                        photo.getContext().getString(R.string.dialog_private_reading_text),
                        null,
                        photo.getContext().getString(R.string.create_post_ok),
                        null
                );
                alertDialog.show(fm, "private_reading_dialog");
            }
        });
        // createdTime is read as milliseconds since the epoch.
        timeView.setText(dateFormat.format(new Date(profile.createdTime)));
        Long comments = profile.commentCount;
        // Missing counts are shown as 0.
        if (comments == null) comments = 0L;
        commentCount.setText(String.valueOf(comments));
        Long likes = profile.likesCount;
        if (likes == null) likes = 0L;
        appreciationCount.setText(String.valueOf(likes));
        Glide.with(photo.getContext()).load(profile.imgUrl).into(photo);
        // The photo, zoom and share icons all open the post through the same listener.
        photo.setOnClickListener(openPostClickListener);
        zoomIcon.setOnClickListener(openPostClickListener);
        shareIcon.setOnClickListener(openPostClickListener);
        reportButton.setOnClickListener(v -> showReportDialog(profile, v));
        // Private posts show the full name and the reading response in one of three ways; other
        // visibilities show the first name if present and hide the response views.
        if(postVisibility == BasePostsFragment.PostVisibility.PRIVATE) {
            nameView.setText(profile.name);
            // The new-format path needs a response id and a language of AR_NEW or EN_NEW; anything
            // else falls through to the fields stored on the profile.
            if (!TextUtils.isEmpty(profile.responseId_new) && (profile.getLang().equals("AR_NEW") || profile.getLang().equals("EN_NEW"))) {
                // new-format responses are read from the node of their language
                String lang;
                // Strips the suffix: EN_NEW reads under coffee_response_v2/EN and AR_NEW under
                // coffee_response_v2/AR. The default case is reached only by AR_NEW, since the
                // condition above admits no other value.
                switch (profile.getLang()) {
                    case "EN_NEW":
                        lang = "EN";
                        break;
                    case "AR_NEW":
                    default:
                        lang = "AR";
                        break;
                }
                // addValueEventListener delivers the current text once and again on every later
                // change, for example from coffee_response_v2/EN/<responseId_new>/text.
                database.getReference().child("coffee_response_v2/" + lang).child(profile.responseId_new).child("text").addValueEventListener(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String responseText = dataSnapshot.getValue(String.class);
                        // An empty or missing text leaves the response views as they were.
                        if(boundProfile != profile || TextUtils.isEmpty(responseText))
                            return;
                        // The stored text holds escape sequences as literal characters: a
                        // backslash followed by r is removed, and a backslash followed by n
                        // becomes a real line break, so such text shows on two lines.
                        responseText = responseText.replace("\\r","");
                        responseText = responseText.replace("\\n","\n");
                        responseStatus.setVisibility(View.VISIBLE);
                        header.setVisibility(View.VISIBLE);
                        attentionIcon.setVisibility(View.VISIBLE);
                        // a no-entry sign as response shows the post status instead
                        header.setText(responseText.equals("\uD83D\uDEAB")? profile.status : responseText);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } else if(profile.responseText == null) {
                // No response: only the status is shown.
                responseStatus.setVisibility(View.VISIBLE);
                header.setVisibility(View.GONE);
                attentionIcon.setVisibility(View.GONE);
                responseStatus.setText(profile.status);
            } else {
                // A response stored on the profile itself is shown directly.
                responseStatus.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
                attentionIcon.setVisibility(View.VISIBLE);
                header.setText(profile.responseText.equals("\uD83D\uDEAB")? profile.status : profile.responseText);
            }
        } else {
            // A null or empty firstName falls back to the full name.
            nameView.setText(profile.firstName != null && !profile.firstName.isEmpty()?profile.firstName:profile.name);
            attentionIcon.setVisibility(View.GONE);
            responseStatus.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
        }

        // The old listener is detached before the checked state is restored. Otherwise setChecked
        // would fire the listener of the post this holder showed before, as if the user had tapped
        // it.
        appreciationBox.setOnCheckedChangeListener(null);

        // Checked when the signed-in user's uid is a key of likes; a null map means unchecked.
        if(profile.likes != null && profile.likes.containsKey(auth.getCurrentUser().getUid())) {
            appreciationBox.setChecked(true);
        } else {
            appreciationBox.setChecked(false);
        }
        appreciationBox.setOnCheckedChangeListener(appreciationCheckedListener);
    }
}
