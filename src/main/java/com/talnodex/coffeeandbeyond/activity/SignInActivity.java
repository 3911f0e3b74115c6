/*
 * Entry screen that makes sure a Firebase user exists before MainActivity opens. An existing user
 * goes straight on; otherwise an anonymous sign-in runs first, and a failure closes the screen
 * with a message.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodex.coffeeandbeyond.R;

/**
 * Launcher: signs in anonymously when nobody is signed in, then opens the main screen.
 */
public class SignInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Skipping sign-in when a user already exists keeps the same uid across launches, whether
        // that user is anonymous or not.
        if (auth.getCurrentUser() != null) {
            openMain();
            return;
        }
        // The listener is bound to this activity, so it is dropped if the activity stops before
        // the task completes.
        auth.signInAnonymously().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                analytics.logEvent("anonymous_sign_in", null);
                openMain();
            } else {
                Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    /**
     * finish() removes this screen from the back stack, so Back from MainActivity does not return
     * here.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
