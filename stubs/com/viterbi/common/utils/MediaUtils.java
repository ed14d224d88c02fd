// Stand-in for the vendor's common library (its media helper): puts a received video into the
// gallery.
package com.viterbi.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** Copies the video to DCIM/com.welnovel.filetransmission_file5/ and scans the copy. */
    public static void saveVideoToGallery(Context context, String path) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "com.welnovel.filetransmission_file5");
        dir.mkdirs();
        File dest = new File(dir, new File(path).getName());
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[64 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{dest.getPath()}, null, null);
    }
}
