/*
 * Builds a camera-capture chooser and turns picked or captured images into local file paths.
 * createImageChooser makes a timestamped temp JPEG in external pictures storage, exposes it
 * through a FileProvider URI as the camera output, and records paths in preferences so they can be
 * read after the camera returns. copyPickedImage separately copies a returned content URI into a
 * fresh cache JPEG.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.support.PreferencesManager;
import app.util.StreamUtils;

public class ImageChooser extends MediaBase {

    private static final String TAG = "b";

    /**
     * For every activity that can handle the intent, grants it write access to the output URI and
     * adds a copy of the intent pinned to that package; the same list passed in is appended to and
     * returned.
     */
    private static List<Intent> addPackageIntents(Context context, List<Intent> intentList, Intent intent, Uri uri) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (uri != null) {
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            Intent targetedCameraIntent = new Intent(intent);
            targetedCameraIntent.setPackage(packageName);
            intentList.add(targetedCameraIntent);
            Log.d(TAG, "Intent: " + intent.getAction() + " package: " + packageName);
        }
        return intentList;
    }

    private static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts random characters between prefix and suffix, so repeated calls
        // within one second still get distinct files.
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir     /* directory */
        );
        // The absolute path is stored because the capture result does not carry it back.
        PreferencesManager.getInstance(context)
                .putString("post_image_absolute_path", imageFile.getAbsolutePath());
        return imageFile;
    }

    public static Intent createImageChooser(Context context, String keyType) {
        // This cache path is only recorded in preferences below; nothing is written to it here.
        File outCacheFile = CacheImageFiles.newCacheImageFile();
        //Create the Intent for Image Capture.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File file = null;
        try {
            file = createImageFile(context);
        } catch (IOException ex) {
            // Error occurred while creating the File
        }
        // If the temp file could not be made, the camera gets a null output and no URI permission
        // is granted.
        Uri uri = file != null ? FileProvider.getUriForFile(
                context,
                "com.talnodex.coffeeandbeyond.fileprovider",
                file) : null;
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Key is the fixed prefix plus keyType, e.g. keyType "post" gives
        // "CACHE_CAMERA_FILE_PATHpost", so each caller type keeps its own path.
        savePathPreference(context, keyType, outCacheFile.getPath());
        //Create the Intent Chooser.
        Intent chooserIntent = null;
        List<Intent> intentList = new ArrayList<>();

        intentList = addPackageIntents(context, intentList, captureIntent, uri);

        // With no camera activity found the method returns null, so callers must handle that.
        if (intentList.size() > 0) {
            // The last pinned intent becomes the chooser's main target and the rest are offered as
            // initial intents; with one camera app the extra array is empty.
            chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), "pick a photo");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
        }

        return chooserIntent;
    }

    /**
     * Any failure, such as null data, a missing URI or an I/O error, returns fallbackPath instead
     * of a cache path.
     */
    public static String copyPickedImage(Context context, Intent data, String fallbackPath) {
        File cacheFile = null;
        try {
            cacheFile = CacheImageFiles.newCacheImageFile();
            InputStream input = context.getContentResolver().openInputStream(data.getData());
            StreamUtils.copyToFile(input, cacheFile);
            return cacheFile.getPath();
        } catch (Exception e) {
            Log.e(TAG, "Bad pick image data");
            return fallbackPath;
        }
    }


    /**
     * Written with apply, so the value is saved to disk asynchronously though readable at once
     * from the same preferences.
     */
    private static void savePathPreference(Context context, String typeKey, String path) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString("CACHE_CAMERA_FILE_PATH" + typeKey, path).apply();
    }
}
