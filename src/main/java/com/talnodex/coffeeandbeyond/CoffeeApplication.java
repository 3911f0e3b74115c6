/*
 * Sets up app-wide state when the process starts. The base context is wrapped with the stored
 * language in attachBaseContext, which Android calls before onCreate. onCreate registers a silent
 * horoscope notification channel on API 26 and above and keeps the application context in a static
 * field for code that has no Context. It also starts analytics tracking and turns on offline disk
 * persistence for the Firebase database. The stored language is applied again whenever the
 * configuration changes.
 */
package com.talnodex.coffeeandbeyond;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;

import app.support.LocaleHelper;

import analytics.Tracker;

public class CoffeeApplication extends Application {

  private static final String TAG = CoffeeApplication.class.getSimpleName();
  /**
   * Null until onCreate runs, so getAppContext returns null if it is called before then.
   */
  private static Context appContext;

  private void createHoroscopeNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel =
          new NotificationChannel(
              "notification_channel_horoscope", "Horoscope Notifications",
              NotificationManager.IMPORTANCE_DEFAULT);
      channel.setDescription("Receive Horoscopes Updates");
      // Passing a null sound and null attributes makes notifications on this channel silent.
      channel.setSound(null, null);

      // Register the channel with the system.
      NotificationManager notificationManager = getSystemService(NotificationManager.class);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(channel);
      }
    }
  }

  public static Context getAppContext() {
    return appContext;
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(LocaleHelper.applyStoredLanguage(base));
    Log.d(TAG, "attachBaseContext");
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The system has just delivered a new configuration, so the stored language is applied to this
    // context again.
    LocaleHelper.applyStoredLanguage(this);
    Log.d(TAG, "onConfigurationChanged: "  + newConfig.locale.getLanguage());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    createHoroscopeNotificationChannel();
    appContext = getApplicationContext();

    new Tracker.Builder().setDebug(true).start(this, "YOUR_ANALYTICS_API_KEY");

    // Firebase requires this call before any other use of the database instance, so it belongs in
    // Application.onCreate.
    FirebaseDatabase.getInstance().setPersistenceEnabled(true);
  }
}
