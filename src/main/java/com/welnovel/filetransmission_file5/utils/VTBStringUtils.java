package com.welnovel.filetransmission_file5.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

public final class VTBStringUtils {
    private VTBStringUtils() {
    }

    /** Shown when a permission is refused. */
    public static String getPersmissionsPrompt(Context context) {
        return "权限未开启，请到手机设置中为本应用开启所需权限后再使用此功能";
    }

    public static void updateGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** The picked media's file path: its real path, else the path PictureSelector made usable. */
    public static String getPictureSelectorPath(Context context, LocalMedia media) {
        String path = media.getRealPath();
        return TextUtils.isEmpty(path) ? media.getAvailablePath() : path;
    }
}
