/*
 * Settings screen that binds its views with ButterKnife, shows the sound-effects preference in a
 * switch and saves each change, forwards activity results to the Facebook callback manager, and
 * opens the language picker dialog. The preference key "sound_effects_preferences_state" defaults
 * to true when nothing has been saved.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import app.support.PreferencesManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.fragment.LanguagesPickFragment;

public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.progress_circle)
    ProgressBar progressCircle;
    private CallbackManager callbackManager;
    private LoginButton loginButton;

    @BindView(R.id.sound_preferences_switch)
    SwitchCompat soundPreferencesSwitch;

    private FirebaseAuth auth;
    private FirebaseUser user;
    private DatabaseReference dbRef;

    private PreferencesManager prefs;

    private void showLanguagePicker() {
        FragmentManager fm = getSupportFragmentManager();
        LanguagesPickFragment fragment = LanguagesPickFragment.newInstance();
        fragment.show(fm, "pick_lang_dialog");
    }

    /**
     * Has the View-taking signature that handlers named in a layout's onClick attribute need; the
     * view itself is not used.
     */
    public void changeLang(View view) {
        showLanguagePicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on so a Facebook login started from this screen can deliver its
        // outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        analytics.logEvent("settings_screen_entered", null);

        ButterKnife.bind(this);

        dbRef = FirebaseDatabase.getInstance().getReference();
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        loginButton = findViewById(R.id.login_button);
        callbackManager = CallbackManager.Factory.create();
        prefs = PreferencesManager.getInstance(this);
        // When no value has been saved yet, the switch starts checked.
        soundPreferencesSwitch.setChecked(prefs.getBoolean("sound_effects_preferences_state", true));
        // The listener is attached after the initial setChecked, so loading the stored value does
        // not write it back.
        soundPreferencesSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each toggle is saved at once under the same key that onCreate reads.
        prefs.putBoolean("sound_effects_preferences_state", isChecked);
    }
}
