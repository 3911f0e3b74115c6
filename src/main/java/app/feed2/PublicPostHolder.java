/*
 * Binds a feed post row: the counts, time, photo, author picture and name, the appreciation box,
 * and the same report and block dialog chain as ProfilePostHolder. Public posts show the first
 * name, marked as a friend's post when isFriend is set, and show the footer. Other visibilities
 * show the friend or full name and the status text. It also declares UserBlockListener, through
 * which both post holders report a block. bind installs every listener, so it must run before any
 * button is pressed.
 */
package app.feed2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talnodex.coffeeandbeyond.CoffeeApplication;
import com.talnodex.coffeeandbeyond.R;

import app.feed.BasePostsFragment;
import app.support.PreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.UserProfile;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

public class PublicPostHolder extends BaseFeedHolder {
    /**
     * The US locale keeps day and month names in English; the asterisk and the parentheses are
     * printed as literal text.
     */
    private SimpleDateFormat dateFormat =
            new SimpleDateFormat(
                    "HH:mm * EEE dd LLL (yyyy)", Locale.US);

    private final FirebaseAuth auth;
    private FirebaseDatabase database;
    public ImageView photo;
    private ImageView profilePic;
    private TextView nameView;
    private TextView timeView;
    private TextView responseStatus;
    private CheckBox appreciationBox;
    private TextView appreciationCount;
    private TextView commentCount;
    private FirebaseAnalytics analytics;
    private LinearLayout footerLayout;
    private ImageButton moreButton;
    private ImageView reportButton;

    /**
     * Replaced on every bind; blockUser calls it after storing the block.
     */
    UserBlockListener blockListener;
    public PublicPostHolder(View itemView) {
        super(itemView);
        auth = FirebaseAuth.getInstance();
        analytics = FirebaseAnalytics.getInstance(itemView.getContext());
        database = FirebaseDatabase.getInstance();
        profilePic = itemView.findViewById(R.id.post_user_profile_pic_new);
        nameView = itemView.findViewById(R.id.user_full_name_et);
        timeView = itemView.findViewById(R.id.post_creation_time);
        photo = itemView.findViewById(R.id.post_coffee_photo);
        responseStatus = itemView.findViewById(R.id.post_coffee_response_status);
        appreciationBox = itemView.findViewById(R.id.appreciation_cb);
        appreciationCount = itemView.findViewById(R.id.post_num_appreciation);
        commentCount = itemView.findViewById(R.id.post_num_comments);
        footerLayout = itemView.findViewById(R.id.post_footer_layout);
        moreButton = itemView.findViewById(R.id.post_more_btn);
        reportButton = itemView.findViewById(R.id.post_report_btn);
    }

    private void showBlockDialog(final UserProfile profile) {
        MaterialDialog dialog = new MaterialDialog.Builder(reportButton.getContext())
                .title("Block user")
                .content("If you will block this user you won't be able to see his posts in the future, this operation can't be undone.")
                .positiveText("Block")
                .negativeText("Cancel")
                .show();
        // A new click listener replaces the dialog's own one on the button, so each handler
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
     * Entry dialog for the report button: positive opens the report confirmation, negative the
     * block confirmation.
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
     * Stores the author's uid in the blocked_users_set preference set, then tells the listener
     * given to the last bind.
     */
    private void blockUser(final UserProfile profile, MaterialDialog dialog,View view){
        Snackbar.make(reportButton,String.format(Locale.getDefault(),"%s is blocked", profile.name) ,Snackbar.LENGTH_LONG).show();
        PreferencesManager.getInstance(CoffeeApplication.getAppContext()).putStringIntoSet("blocked_users_set", profile.uid);
        blockListener.onUserBlocked();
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
     * Restores every view and listener for profile, since a recycled holder still holds the
     * previous post's state.
     */
    public void bind(final UserProfile profile,
                            BasePostsFragment.PostVisibility postVisibility,
                            CompoundButton.OnCheckedChangeListener appreciationCheckedListener,
                     UserBlockListener userBlockListener){
        this.blockListener = userBlockListener;
        // Own posts hide the report button; INVISIBLE keeps the row layout unchanged. A signed-in
        // user is required.
        if(profile.getUid().equals(auth.getCurrentUser().getUid())){
            reportButton.setVisibility(View.INVISIBLE);
        } else {
            reportButton.setVisibility(View.VISIBLE);
        }
        // Detaching first stops setChecked from firing the previous post's listener while the
        // state is restored.
        appreciationBox.setOnCheckedChangeListener(null);

        // Checked only if the signed-in user's uid is a key of likes; a null likes map counts as
        // not liked.
        if(profile.likes != null && profile.likes.containsKey(auth.getCurrentUser().getUid())) {
            appreciationBox.setChecked(true);
        } else {
            appreciationBox.setChecked(false);
        }
        appreciationBox.setOnCheckedChangeListener(appreciationCheckedListener);
        Long comments = profile.commentCount;
        // Null counts display as 0.
        if (comments == null) comments = 0L;
        commentCount.setText(String.valueOf(comments));
        Long likes = profile.likesCount;
        if (likes == null) likes = 0L;
        appreciationCount.setText(String.valueOf(likes));

        // createdTime is taken as epoch milliseconds.
        timeView.setText(dateFormat.format(new Date(profile.createdTime)));

        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("feed_profile_pic",null);
            }
        });
        reportButton.setOnClickListener(v -> showReportDialog(profile, v));

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the post id in a toast.
                Toast.makeText(moreButton.getContext(), profile.postId, Toast.LENGTH_SHORT).show();
            }
        });
        Glide.with(itemView.getContext()).load(profile.imgUrl).into(photo);
        // An empty fbId gets the blank portrait; otherwise the picture is fetched from a URL built
        // from fbId and cropped to a circle.
        if(profile.fbId.isEmpty()) {
            // Clearing cancels any picture load left from a previous post on this recycled view
            // before the blank portrait is set.
            Glide.with(profilePic.getContext()).clear(profilePic);
            profilePic.setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait_new);
        } else {
            // On failure both the error option and the listener below set the blank portrait.
            Glide.with(profilePic.getContext())
                    .load("https://graph.facebook.com/"+ profile.fbId
                            +"/picture?type=large&access_token=FACEBOOK_APP_ID|FACEBOOK_CLIENT_TOKEN")
                    .apply(new RequestOptions().error(R.drawable.com_facebook_profile_picture_blank_portrait_new).circleCrop())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            profilePic.setImageResource(R.drawable.com_facebook_profile_picture_blank_portrait_new);
                            // Returning false lets Glide go on to apply the error drawable to the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded picture itself.
                            return false;
                        }
                    })
                    .into(profilePic);
        }
        // A null or empty firstName falls back to the full name.
        String name = profile.firstName != null && !profile.firstName.isEmpty()?profile.firstName:profile.name;
        if(postVisibility == BasePostsFragment.PostVisibility.PUBLIC) {
            if(profile.isFriend) {
                // The friend-of string resource is formatted with the chosen name.
                nameView.setText(String.format(Locale.getDefault(), itemView.getContext().getString(R.string.post_item_friend_of), name));
            } else {
                nameView.setText(name);
            }
            footerLayout.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.INVISIBLE);
            // Clears any status text left from a previous bind.
            responseStatus.setText("");
        } else {
            // Friends' posts show friendName and others the full name; the status falls back to a
            // default message when it is null.
            if(profile.isFriend) nameView.setText(profile.friendName);
            else nameView.setText(profile.name);
            responseStatus.setText(profile.status != null ?
                    profile.status: itemView.getContext().getString(R.string.default_response_message));
            moreButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called by both post holders after a blocked uid has been stored in preferences.
     */
    public interface UserBlockListener{
        void onUserBlocked();
    }
}
