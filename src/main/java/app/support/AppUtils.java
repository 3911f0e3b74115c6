/*
 * Static helpers for the app: stamping a logo onto a bitmap, mapping purchase SKUs and zodiac
 * numbers to credits and resource ids, building store, email and share intents, caching one image
 * and scheduling weekly alarms. The image helpers work as a pair. saveImageToCache writes
 * cache/images/image.jpg, and shareCachedImage or shareCachedImageDuplicate later shares that same
 * file through a FileProvider, so the save must come first. getRateAppIntent uses buildStoreIntent
 * for both its store-app link and its web link.
 */
package app.support;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.receiver.AlarmReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AppUtils {

  private final static AtomicInteger requestCounter = new AtomicInteger(0);

  /**
   * Draws src onto a new ARGB_8888 bitmap of the same size, then draws the logo_with_title
   * drawable over it with its top-left corner at (100, 100) pixels. src itself is left unchanged,
   * and the logo is decoded from resources on each call.
   */
  public static Bitmap addWatermark(Context context, Bitmap src) {
    Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(result);

    Paint paint = new Paint();
    paint.setColor(context.getResources().getColor(R.color.com_facebook_blue));
    canvas.drawBitmap(src, 0, 0, paint);

    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    paint.setTextSize(70f);

    canvas.drawBitmap(
        BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_with_title),
        100f, 100f, paint);

    return result;
  }

  /**
   * Builds a new HashMap on every call, so a caller can change its map without affecting other
   * callers.
   */
  public static HashMap<String, String> getHebrewLetterMap() {
    HashMap<String, String> map = new HashMap<>();
    map.put("א", "א");
    map.put("ב", "ב");
    map.put("ג", "ג");
    map.put("ד", "ד");
    map.put("ה", "ה");
    map.put("ו", "ו");
    map.put("ז", "ז");
    map.put("ח", "ח");
    map.put("ט", "ט");
    map.put("י", "י");
    map.put("ך", "ך");
    map.put("כ", "כ");
    map.put("ל", "ל");
    map.put("ם", "ם");
    map.put("מ", "מ");
    map.put("ן", "ן");
    map.put("נ", "נ");
    map.put("ס", "ס");
    map.put("ע", "ע");
    map.put("ף", "ף");
    map.put("פ", "פ");
    map.put("ץ", "ץ");
    map.put("צ", "צ");
    map.put("ר", "ר");
    map.put("ש", "ש");
    map.put("ת", "ת");

    return map;
  }

  /**
   * Maps a purchase SKU to its credit count by exact string match, e.g. "medium_pack_200_credits"
   * gives 200. Any other SKU gives -1, and a null sku throws NullPointerException from the string
   * switch.
   */
  public static int getCreditsForPack(String sku) {
    switch (sku){
      case "starter_pack_100_credits":
        return 100;
      case "basic_pack_50_credits":
        return 50;
      case "medium_pack_200_credits":
        return 200;
      case "large_pack_1000_credits":
        return 1000;
      case "giant_pack_2500_credits":
        return 2500;
      default:
        return -1;
    }
  }

  /**
   * Numbers 1 to 11 run from Pisces to Capricorn, and every other value, including 0, 12 and
   * negatives, falls to Aquarius. getZodiacName uses the same numbering, so a drawable and a name
   * fetched with the same number always match.
   */
  public static int getZodiacDrawable(int zodiac) {
    switch (zodiac) {
      case 1:
        return R.drawable.pisces;
      case 2:
        return R.drawable.aries;
      case 3:
        return R.drawable.taurus;
      case 4:
        return R.drawable.gemini;
      case 5:
        return R.drawable.cancer;
      case 6:
        return R.drawable.leo;
      case 7:
        return R.drawable.virgo;
      case 8:
        return R.drawable.libra;
      case 9:
        return R.drawable.scorpius;
      case 10:
        return R.drawable.sagittarius;
      case 11:
        return R.drawable.capricornius;
      default:
        return R.drawable.aquarius;
    }
  }

  /**
   * Uses the same numbering as getZodiacDrawable but returns a string resource id.
   */
  public static int getZodiacName(int zodiac) {
    switch (zodiac) {
      case 1:
        return R.string.pisces;
      case 2:
        return R.string.aries;
      case 3:
        return R.string.taurus;
      case 4:
        return R.string.gemini;
      case 5:
        return R.string.cancer;
      case 6:
        return R.string.leo;
      case 7:
        return R.string.virgo;
      case 8:
        return R.string.libra;
      case 9:
        return R.string.scorpius;
      case 10:
        return R.string.sagittarius;
      case 11:
        return R.string.capricornus;
      default:
        return R.string.aquarius;
    }
  }

  /**
   * Compares the stored language code case-insensitively by upper-casing it. Because
   * LocaleHelper.getLanguage falls back to "en", this returns true when no language has been
   * stored.
   */
  public static boolean isArabicOrEnglish(Context context) {
    return LocaleHelper.getLanguage(context.getApplicationContext()).toUpperCase().equals("AR") ||
        LocaleHelper.getLanguage(context.getApplicationContext()).toUpperCase().equals("EN");
  }

  public static Intent getRateAppIntent(Context context) {
    try {
      Intent goToMarket = buildStoreIntent("market://details", context);
      // Building never fails: with no store app to open the link, the web page is the fallback.
      if (goToMarket.resolveActivity(context.getPackageManager()) == null) {
        // Thrown only to jump into the catch below, so both ways of failing share one fallback
        // path.
        throw new ActivityNotFoundException();
      }
      return goToMarket;
    } catch (ActivityNotFoundException anfe) {
      return buildStoreIntent("https://play.google.com/store/apps/details", context);
    }
  }

  private static Intent buildStoreIntent(String url, Context context) {
    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
        .setData(Uri.parse(String.format("%s?id=%s", url, context.getPackageName())));
    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    return goToMarket;
  }

  /**
   * Writes the image as a quality-100 JPEG to cache/images/image.jpg, replacing any earlier image;
   * this is the file the share methods read. An IOException is printed and swallowed, so the
   * caller gets no sign that the write failed.
   */
  public static void saveImageToCache(Context context, Bitmap image) {
    try {
      File outputDir = new File(context.getCacheDir(), "images");
      // Creates the folder on first use and returns false when it already exists, which does no
      // harm here.
      outputDir.mkdirs();
      FileOutputStream out = new FileOutputStream(outputDir + "/image.jpg");
      image.compress(Bitmap.CompressFormat.JPEG, 100, out);
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * day is a Calendar.DAY_OF_WEEK value, from Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
   * Setting it moves the date within the current week, possibly backwards. For example, on a
   * Wednesday with day = Calendar.MONDAY the time lands on this week's past Monday at 6:30, and
   * the check below pushes it to next Monday.
   */
  public static void scheduleWeeklyAlarm(Context context, int day) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.DAY_OF_WEEK, day);
    calendar.set(Calendar.HOUR_OF_DAY, 6);  // Set the alarm to trigger at 6:30 AM
    calendar.set(Calendar.MINUTE, 30);

    // If the scheduled time has already passed, add a week to the date
    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
      calendar.add(Calendar.DAY_OF_YEAR, 7);
    }

    Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
    // Using day as the request code gives each weekday its own PendingIntent. Scheduling one day
    // therefore leaves other days' alarms alone, while scheduling the same day again replaces that
    // day's earlier alarm.
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context.getApplicationContext(), day, intent,
            PendingIntent.FLAG_IMMUTABLE);

    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (alarmManager != null) {
      // RTC_WAKEUP wakes the device at the wall-clock time, and the alarm repeats every seven
      // days. Because it is inexact, the system may shift delivery to batch wakeups.
      alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
          calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
    }
  }

  /**
   * Opens a chooser for an email to the fixed feedback address. If the launch throws
   * ActivityNotFoundException, a short toast is shown instead.
   */
  public static void sendEmail(Activity activity, String subject, String bodyFormat) {
    Intent emailIntent = new Intent();
    emailIntent.setType("message/rfc822");
    emailIntent.setAction(Intent.ACTION_SEND);

    String[] to = {"feedback@mail.example"};
    emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    // bodyFormat is a format string; its %s receives the package string, and extra specifiers with
    // no argument throw.
    emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(bodyFormat, "com.talnodex.coffeeandbeyond"));
    emailIntent.setType("message/rfc822");
    try {
      // the user can choose the email client
      activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    } catch (ActivityNotFoundException ex) {
      Toast.makeText(activity,
          "There are no email clients installed.", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Shares the image last written by saveImageToCache. getUriForFile throws
   * IllegalArgumentException if the authority or the images folder isn't configured for the
   * FileProvider. The MIME type comes from the content resolver, which for FileProvider follows
   * the .jpg extension. The text is the share_title string, a blank line, then the web store link
   * for this package.
   */
  public static void shareCachedImage(Context context) {
    File path = new File(context.getCacheDir(), "images");
    File imagePath = new File(path, "image.jpg");

    Uri uri = FileProvider
        .getUriForFile(context, "com.talnodex.coffeeandbeyond.fileprovider", imagePath);
    if (uri != null) {
      Intent shareIntent = new Intent();
      shareIntent.setAction(Intent.ACTION_SEND);
      // Temp permission for receiving app to read this file
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      shareIntent.setDataAndType(uri, context.getContentResolver().getType(uri));
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Coffee & Beyond");
      shareIntent.putExtra(Intent.EXTRA_TEXT, "" + context.getString(R.string.share_title)+
          "\n\n"+String.format("%s?id=%s", "https://play.google.com/store/apps/details",
          context.getPackageName()));
      context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
    }
  }
  /**
   * Builds and launches the same share intent as shareCachedImage, step for step.
   */
  public static void shareCachedImageDuplicate(Context context) {
    File path = new File(context.getCacheDir(), "images");
    File imagePath = new File(path, "image.jpg");

    Uri uri = FileProvider
        .getUriForFile(context, "com.talnodex.coffeeandbeyond.fileprovider", imagePath);
    if (uri != null) {
      Intent shareIntent = new Intent();
      shareIntent.setAction(Intent.ACTION_SEND);
      // Temp permission for receiving app to read this file
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      shareIntent.setDataAndType(uri, context.getContentResolver().getType(uri));
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Coffee & Beyond");
      shareIntent.putExtra(Intent.EXTRA_TEXT, "" + context.getString(R.string.share_title) +
          "\n\n" + String.format("%s?id=%s", "https://play.google.com/store/apps/details",
          context.getPackageName()));
      context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
    }
  }

}
