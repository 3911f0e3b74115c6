/*
 * Wraps each screen's context with the stored language and sets up analytics.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.support.LocaleHelper;

/**
 * Base of the app's screens: runs in the stored language and gives subclasses the analytics
 * instance they log to.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected FirebaseAnalytics analytics;

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so every resource this screen loads uses the stored language.
        super.attachBaseContext(LocaleHelper.applyStoredLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null until this class's onCreate runs, so subclasses can log only after calling
        // super.onCreate.
        analytics = FirebaseAnalytics.getInstance(this);
    }
}
