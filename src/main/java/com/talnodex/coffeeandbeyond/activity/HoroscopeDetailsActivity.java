/*
 * Shows today's reading for one zodiac sign. onCreate prints today's date, requests an app-open
 * interstitial and loads the readings JSON from assets, keeping the array for the app language in
 * horoscopes, which getHoroscopeReading reads later. If intent extras are present, it stores the
 * sign position in preferences and fills in the sign image, reading and title. A banner ad is
 * added last. Pressing back requests a second interstitial from the exit ad unit. Each
 * interstitial is shown as soon as it loads.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talnodex.coffeeandbeyond.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppUtils;
import app.support.LocaleHelper;
import app.support.PreferencesManager;

public class HoroscopeDetailsActivity extends BaseActivity {

  /**
   * Rows of reading strings for the app language. Stays null if the asset cannot be parsed or has
   * no entry for the language key.
   */
  JSONArray horoscopes;
  /**
   * Set when an interstitial finishes loading and cleared again when it is dismissed or fails to
   * show.
   */
  private InterstitialAd interstitialAd;

  private void loadBannerAd() {
    RelativeLayout bannerLayout = findViewById(R.id.adview_horoscope);

    final AdView adView = new AdView(this);
    adView.setAdSize(AdSize.BANNER);
    final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

    adView.setAdUnitId(getString(R.string.ADMOB_BANNER_HOROSCOPE_APP_ID));

    bannerLayout.addView(adView);

    // get the layout params of the newly added AdView and center it
    final RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) adView.getLayoutParams();
    // addView gave the AdView RelativeLayout default params, so the cast holds and the centering
    // rule applies.
    params.addRule(RelativeLayout.CENTER_IN_PARENT);

    adView.setLayoutParams(params);

    adView.loadAd(adRequestBuilder.build());

    adView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
      }

      @Override public void onAdClicked() {
        super.onAdClicked();
        // Only banner clicks are logged; a failed load just defers to the superclass.
        analytics.logEvent("horoscope_banner_ad_pressed", null);
      }
    });
  }

  /**
   * isAppOpen picks the open-app ad unit when true and the exit ad unit when false.
   */
  private void loadInterstitialAd(boolean isAppOpen) {
    AdRequest adRequest = new AdRequest.Builder().build();


    String adId;
    if (isAppOpen) {
      adId = getString(R.string.ADMOB_INTERSTITIAL_HOROSCOPE_OPEN_APP_ID);
    } else {
      adId = getString(R.string.ADMOB_INTERSTITIAL_HOROSCOPE_EXIT_APP_ID);
    }

    InterstitialAd.load(this,
        adId, adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // Keep the loaded ad and show it right away.
            HoroscopeDetailsActivity.this.interstitialAd = interstitialAd;
            HoroscopeDetailsActivity.this.interstitialAd.show(HoroscopeDetailsActivity.this);
            HoroscopeDetailsActivity.this.interstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {

                  @Override
                  public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    HoroscopeDetailsActivity.this.interstitialAd = null;
                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(
                      @NonNull AdError adError) {
                    // Called when fullscreen content failed to show.
                    HoroscopeDetailsActivity.this.interstitialAd = null;
                  }

                  @Override
                  public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                  }
                });
          }

          @Override
          public void onAdFailedToLoad(
              @NonNull LoadAdError loadAdError) {
            interstitialAd = null;
          }
        });
  }

  /**
   * Sizes the buffer from available(), fills it with a single read and decodes it with the
   * platform default charset. An IOException yields an empty string, which then makes the JSON
   * parse in onCreate fail.
   */
  public String readAssetFile(String name) {
    String returnValue = "";
    try {
      InputStream is = getAssets().open(name);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      returnValue = new String(buffer);
    } catch (IOException ex) {
      // do nothing
    }
    return returnValue;
  }

  /**
   * Readings cycle every 168 days from a fixed base date: each of 12 rows covers 14 days, and the
   * sign index shifts the row, so signs read different rows on the same day. Returns an empty
   * string if the readings of the app language, the row or the day are missing.
   */
  String getHoroscopeReading(int zodiacIndex) {
    // Only the date fields are changed, so the base keeps the current time of day and diff comes
    // out close to a whole number of days.
    Calendar baseDate = Calendar.getInstance();
    baseDate.set(Calendar.DAY_OF_MONTH, 1);
    baseDate.set(Calendar.MONTH, Calendar.JANUARY);
    baseDate.set(Calendar.YEAR, 2019);

    Calendar currentDate = Calendar.getInstance();
    long diff = currentDate.getTimeInMillis() - baseDate.getTimeInMillis();
    // 86,400,000 ms per day fits in an int, so the constant does not overflow.
    long diffDays = diff / (24 * 60 * 60 * 1000);
    Log.d("days from base date: ", "" + diffDays);

    // Worked example: with 200 days elapsed, 200 % 168 = 32, so month = 32 / 14 = 2 and day = 32 %
    // 14 = 4.
    long sixMonth = diffDays % (6 * 28);
    long month = sixMonth / (2 * 7);
    long day = sixMonth % (2 * 7);

    // 12 rows, 14 readings per row
    month += zodiacIndex;
    // Continuing the example with zodiacIndex 11: month = (2 + 11) % 12 = 1, so the code reads row
    // 1, entry 4. The result stays in 0..11 for non-negative inputs.
    month = month % 12;

    // No readings for the app language, or no readings file
    if (horoscopes == null) return "";
    try {
      JSONArray monthArray = horoscopes.getJSONArray((int) month);
      return monthArray.getString((int) day);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "";
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    loadInterstitialAd(false);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_horoscope_details);

    // EEEE is the full weekday name and LLLL the standalone month name, both in the device's
    // default locale.
    String pattern = "EEEE, dd LLLL";
    SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
    String date = sdf.format(new Date());

    ((TextView) findViewById(R.id.date)).setText(date);

    loadInterstitialAd(true);

    String json = this.readAssetFile("horoscope_readings.json");

    try {
      //Convert the String in JSONObject
      JSONObject readingsByLanguage = new JSONObject(json);
      // Uses the uppercased app language code as the key. A missing key throws, and horoscopes
      // stays null.
      horoscopes = readingsByLanguage.getJSONArray(LocaleHelper.getLanguage(this).toUpperCase());
    } catch (JSONException je) {
      je.printStackTrace();
    }

    Bundle intentExtras = getIntent().getExtras();
    // Without extras, the image, reading and title keep what the layout defines.
    if (intentExtras != null && !intentExtras.isEmpty()) {
      PreferencesManager
          .getInstance(this)
          .putLong("chosen_horoscope_sign", intentExtras.getInt("extra_sign_position", 0));
      int signImageResId = AppUtils.getZodiacDrawable(intentExtras.getInt("extra_sign_position", 0));

      // A result of 0 means there is no drawable for the position, so the image keeps what the
      // layout defines.
      if (signImageResId != 0) {
        ((ImageView) findViewById(R.id.sign_image)).setImageDrawable(
            getResources().getDrawable(signImageResId));
      }
      ((TextView) findViewById(R.id.horoscope_reading)).setText(getHoroscopeReading(
          intentExtras.getInt("extra_sign_position", 0)));
      ((TextView) findViewById(R.id.horoscope_details_title)).setText(
          AppUtils.getZodiacName(
              intentExtras.getInt("extra_sign_position", 0)));
    }

    loadBannerAd();
  }
}
