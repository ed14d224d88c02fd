package com.viterbi.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the vendor's common library: asks for permissions. All granted answers true at
 * once; otherwise an explanation dialog leads to the system request (all-files access: to its
 * settings page), whose outcome reaches the callback through the base screens.
 */
public final class PermissionUtils {
    public interface PermissionCallback {
        void requestResult(boolean isResult);
    }

    static final int REQUEST_CODE = 0x5a1;
    static final int SETTINGS_CODE = 0x5a2;
    private static PermissionCallback pending;
    private static String pendingPrompt;

    private PermissionUtils() {
    }

    public static void requestPermission(Activity activity, boolean explain, boolean cancelable, String title, String message,
                                         boolean promptOnDenial, String prompt, PermissionCallback callback, String... permissions) {
        request(activity, null, explain, cancelable, title, message, promptOnDenial ? prompt : null, callback, permissions);
    }

    public static void requestPermission(Fragment fragment, boolean explain, boolean cancelable, String title, String message,
                                         boolean promptOnDenial, String prompt, PermissionCallback callback, String... permissions) {
        request(fragment.requireActivity(), fragment, explain, cancelable, title, message, promptOnDenial ? prompt : null, callback, permissions);
    }

    private static void request(Activity activity, Fragment fragment, boolean explain, boolean cancelable, String title,
                                String message, String prompt, PermissionCallback callback, String... permissions) {
        if (allGranted(activity, permissions)) {
            callback.requestResult(true);
            return;
        }
        pending = callback;
        pendingPrompt = prompt;
        Runnable ask = () -> {
            if (needsAllFilesAccess(permissions)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                if (fragment != null) {
                    fragment.startActivityForResult(intent, SETTINGS_CODE);
                } else {
                    activity.startActivityForResult(intent, SETTINGS_CODE);
                }
            } else if (fragment != null) {
                fragment.requestPermissions(permissions, REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            }
        };
        if (!explain) {
            ask.run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title == null || title.isEmpty() ? "权限申请" : title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", (d, w) -> ask.run())
                .setNegativeButton("取消", (d, w) -> finish(false))
                .show();
    }

    private static boolean needsAllFilesAccess(String[] permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return true;
            }
        }
        return false;
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            boolean granted = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                    ? Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()
                    : ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /** The system's answer, handed on by BaseActivity and BaseFragment. */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finish(granted);
    }

    /** Back from the all-files access settings page. */
    public static void onSettingsResult(int requestCode) {
        if (requestCode == SETTINGS_CODE) {
            finish(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager());
        }
    }

    private static void finish(boolean granted) {
        PermissionCallback callback = pending;
        pending = null;
        if (!granted && pendingPrompt != null) {
            ToastUtils.showTip(pendingPrompt);
        }
        if (callback != null) {
            callback.requestResult(granted);
        }
    }
}
