package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

  public static String getLanguage(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getString("language_key", "en");
  }

  // stores the chosen language code synchronously
  @SuppressLint("ApplySharedPref")
  private static void saveLanguage(Context context, String localeKey) {
    // commit() writes before returning, so the code is stored before updateLocale runs and any
    // later read sees it.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language_key", localeKey).commit();
  }

  // returns a context using the stored language
  public static Context applyStoredLanguage(Context context) {
    return updateLocale(context, getLanguage(context));
  }

  // stores the language and returns a context using it
  public static Context setLanguage(Context context, String locale) {
    saveLanguage(context, locale);
    return updateLocale(context, locale);
  }

  // sets the default locale and returns a context configured for it
  private static Context updateLocale(Context context, String locale) {
    final Locale loc = new Locale(locale);
    // Changes the process-wide default locale, not only this context's.
    Locale.setDefault(loc);

    final Resources res = context.getResources();
    // Copies the configuration so the caller's resources stay unchanged; only the returned context
    // uses the new locale.
    final Configuration conf = new Configuration(res.getConfiguration());
    conf.setLocale(loc);
    return context.createConfigurationContext(conf);
  }
}
