package com.talnodex.coffeeandbeyond.fragment;

import android.Manifest;

import androidx.annotation.AnyThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * CAMERA permission helper for Fragment.
 *
 */

final class CameraPermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Must be called from {@link Fragment#onRequestPermissionsResult(int, String[], int[])} to
     * determine result of a CAMERA permission request.
     *
     */
    static void onPermissionResult(
            CreatePostFragment fragment,
            int requestCode,
            int[] grantResults
    ) {
        // Request code 0 is the code that requestCameraPermission and CameraPermissionCallback
        // pass to requestPermissions. Results for any other code are left alone.
        if (requestCode != 0) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            fragment.launchCamera();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, CAMERA_PERMISSIONS)) {
            // User denied with don't ask again
            fragment.showCameraPermanentlyDeniedMessage();
        } else {
            // User denied without don't ask again
            fragment.showCameraDeniedMessage();
        }
    }

    /**
     * Request CAMERA permission from Fragment.
     *
     */
    @AnyThread
    static void requestCameraPermission(CreatePostFragment fragment) {
        final FragmentActivity activity = fragment.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            fragment.launchCamera();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, CAMERA_PERMISSIONS)) {
            // First or "never ask again" request
            fragment.requestPermissions(CAMERA_PERMISSIONS, 0);
        } else {
            // User previously denied permission
            fragment.showCameraPermissionRationale(new CameraPermissionCallback(fragment));
        }
    }

    /**
     * Holds the fragment weakly, so a pending rationale dialog does not keep it alive. If the
     * fragment has been collected, both actions do nothing.
     */
    private static final class CameraPermissionCallback implements PermissionRequest {

        private final WeakReference<CreatePostFragment> fragmentRef;

        @AnyThread
        @Override
        public void proceed() {
            final Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.requestPermissions(CAMERA_PERMISSIONS, 0);
        }

        @AnyThread
        @Override
        public void cancel() {
            final CreatePostFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.showCameraDeniedMessage();
        }

        private CameraPermissionCallback(CreatePostFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }
}
