package com.huantansheng.easyphotos;

import android.content.Context;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for EasyPhotos (not served): an album listing the images of the public Pictures and
 * DCIM folders, newest first, to choose one.
 */
public final class EasyPhotos {
    private EasyPhotos() {
    }

    public static Album createAlbum(Context context, boolean showCamera, boolean useWidth, ImageEngine engine) {
        return new Album(context);
    }

    public static class Album {
        private final Context context;

        Album(Context context) {
            this.context = context;
        }

        public void start(SelectCallback callback) {
            List<File> files = new ArrayList<>();
            find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
            find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            String[] names = new String[files.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = files.get(i).getName();
            }
            new AlertDialog.Builder(context).setTitle("选择图片")
                    .setItems(names, (d, which) -> {
                        ArrayList<Photo> photos = new ArrayList<>();
                        photos.add(new Photo(files.get(which).getPath()));
                        callback.onResult(photos, false);
                    })
                    .setNegativeButton("取消", (d, which) -> d.cancel())
                    .setOnCancelListener(d -> callback.onCancel())
                    .show();
        }

        private static void find(File dir, List<File> out) {
            File[] children = dir.listFiles();
            for (File f : children == null ? new File[0] : children) {
                if (f.isDirectory()) {
                    find(f, out);
                } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                    out.add(f);
                }
            }
        }
    }
}
