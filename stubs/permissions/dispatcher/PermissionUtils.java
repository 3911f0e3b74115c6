// Stand-in for permissions.dispatcher.PermissionUtils (PermissionsDispatcher, not served), on
// AndroidX.
package permissions.dispatcher;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public final class PermissionUtils {
  private PermissionUtils() {
  }

  public static boolean hasSelfPermissions(Context context, String... permissions) {
    for (String permission : permissions) {
      // Each permission goes straight to ContextCompat, so one newer than the device's SDK counts
      // as not granted, while PermissionsDispatcher treats such a permission as granted.
      if (ContextCompat.checkSelfPermission(context, permission)
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String... permissions) {
    for (String permission : permissions) {
      if (fragment.shouldShowRequestPermissionRationale(permission)) {
        return true;
      }
    }
    return false;
  }

  public static boolean verifyPermissions(int... grantResults) {
    if (grantResults.length == 0) {
      return false;
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }
}
