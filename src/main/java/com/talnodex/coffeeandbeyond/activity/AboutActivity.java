/*
 * Shows the About screen with a version label and a Facebook page Like button that is hidden for
 * anonymous Firebase users. It also has public handlers taking a View that reset the tutorial,
 * open the terms dialog and send a feedback email. ButterKnife fills the view fields during
 * onCreate. The preferences field is also set there, and enableTutorial depends on it.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.FacebookException;
import com.facebook.share.widget.LikeView;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.fragment.TOSFragment;

import app.support.AppUtils;
import app.support.PreferencesManager;

public class AboutActivity extends BaseActivity {

  @BindView(R.id.version_number)
  TextView versionNumber;

  @BindView(R.id.facebook_like)
  LikeView facebookLike;

  private FirebaseAuth auth;

  private PreferencesManager preferences;

  /**
   * Sets the first-launch flag back to true, then starts SignInActivity in a new task that clears
   * the existing one, so no earlier activity stays on the back stack.
   */
  public void enableTutorial(View view) {
    preferences.putBoolean("first_main_activity_launch", true);
    startActivity(
        new Intent(this, SignInActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    // Must come after setContentView, because the views are looked up in the inflated layout.
    ButterKnife.bind(this);
    auth = FirebaseAuth.getInstance();
    versionNumber.setText(String.format("Ver. %s", "5.2.1"));

    preferences = PreferencesManager.getInstance(this);

    // INVISIBLE keeps the button's layout space. The button shows when no user is signed in or the
    // user is not anonymous.
    if (auth.getCurrentUser() != null && auth.getCurrentUser().isAnonymous()) {
      facebookLike.setVisibility(View.INVISIBLE);
    } else {
      facebookLike.setVisibility(View.VISIBLE);
    }
    facebookLike.setObjectIdAndType("YOUR_FACEBOOK_PAGE_ID",
        LikeView.ObjectType.PAGE);

    facebookLike.setLikeViewStyle(LikeView.Style.STANDARD);
    facebookLike.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);

    // Like errors reach the user only as a short toast with the exception message.
    facebookLike.setOnErrorListener(new LikeView.OnErrorListener() {
      @Override public void onError(FacebookException error) {
        Toast.makeText(AboutActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }

  public void openTOS(View view){
    FragmentManager fm = getSupportFragmentManager();
    TOSFragment tosDialog = TOSFragment.newInstance();
    // The tag lets the fragment manager find this dialog again later.
    tosDialog.show(fm, "tos_fragment_dialog");
  }

  public void sendFeedback(View view) {
    AppUtils.sendEmail(this,
        getString(R.string.about_feedback_subject),
        getString(R.string.about_feedback_message));
  }
}
