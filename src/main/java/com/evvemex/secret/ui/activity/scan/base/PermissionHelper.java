/*
 * Controls camera and storage access for a scan activity. Each ensure or request method checks the
 * permission first. If it is already granted, the activity's follow-up runs at once; if not, the
 * system is asked with request code 0, 1 or 2. onPermissionResult then uses that code to route the
 * answer to the activity's granted or denied handler. For code 0, the photo-pick code waits in the
 * static pendingCallback until the answer arrives, so only one such pick can be pending at a time.
 */
package com.evvemex.secret.ui.activity.scan.base;

import android.Manifest;

import com.evvemex.secret.engine.compare.CompareViewModel;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

// hasSelfPermissions checks whether the permissions are granted;
// shouldShowRequestPermissionRationale checks whether a rationale should be shown.
final class PermissionHelper {

    /**
     * Set only by requestStoragePermission and cleared after each code-0 result. A second request
     * made before the first answer overwrites it, so only the latest pick code is granted.
     */
    private static GrantableRequest pendingCallback;

    private static final String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE };
    private static final String[] storagePermissionsAlt = { Manifest.permission.READ_EXTERNAL_STORAGE };
    private static final String[] cameraPermissions = { Manifest.permission.CAMERA };

    /**
     * Request code 2 ties this request to the camera branch of onPermissionResult. When the
     * permission is already held, onCameraGranted runs synchronously and no system dialog appears.
     */
    static <T extends CompareViewModel> void ensureCameraPermission(BaseScanActivity<T> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.onCameraGranted();
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, cameraPermissions, 2);
        }
    }

    /**
     * Uses request code 1, whose result calls onStorageGranted instead of picking a photo.
     */
    static <T extends CompareViewModel> void ensureStoragePermission(BaseScanActivity<T> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissionsAlt)) {
            activity.onStorageGranted();
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, storagePermissionsAlt, 1);
        }
    }

    /**
     * The caller's code reaches pickPhoto either now or later through ActivityCallback. For
     * example, code 5 with the permission missing stores 5 and asks with request code 0; a later
     * granted result then calls pickPhoto(5).
     */
    static <T extends CompareViewModel> void requestStoragePermission(BaseScanActivity<T> activity, int code) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.pickPhoto(code);
        } else {
            pendingCallback = new ActivityCallback<>(activity, code);
            androidx.core.app.ActivityCompat.requestPermissions(activity, storagePermissions, 0);
        }
    }

    /**
     * Request codes other than 0, 1 and 2 fall through the switch and have no effect.
     */
    static <T extends CompareViewModel> void onPermissionResult(BaseScanActivity<T> activity,
            int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // verifyPermissions requires every entry in grantResults to be granted before the
                // stored pick runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest callback = pendingCallback;
                    if (callback != null) {
                        callback.grant();
                    }
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.onReadDenied();
                } else {
                    activity.onReadDenied();
                }
                // Cleared on both outcomes, so a later code-0 result cannot grant a stale pick
                // code.
                pendingCallback = null;
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onStorageGranted();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissionsAlt)) {
                    activity.onReadDenied();
                } else {
                    activity.onReadDenied();
                }
                break;
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onCameraGranted();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                    activity.onCameraDenied();
                } else {
                    activity.onCameraDenied();
                }
                break;
        }
    }

    /**
     * Holds the activity only weakly, so the static pendingCallback never keeps it alive. If the
     * activity has been collected, grant does nothing.
     */
    private static final class ActivityCallback<T extends CompareViewModel> implements GrantableRequest {

        private final WeakReference<BaseScanActivity<T>> activityRef;
        /**
         * The photo-pick code handed to pickPhoto when the grant arrives.
         */
        private final int requestCode;

        private ActivityCallback(BaseScanActivity<T> activity, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            // This is null once the activity has been garbage collected, and the grant is then
            // dropped.
            BaseScanActivity<T> activity = activityRef.get();
            if (activity != null) {
                activity.pickPhoto(requestCode);
            }
        }

        // PermissionRequest: the request is made by PermissionHelper itself, so these do nothing.
        @Override
        public void proceed() {
        }

        @Override
        public void cancel() {
        }
    }
}
