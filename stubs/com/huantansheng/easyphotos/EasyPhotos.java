/*
 * Collects jpg, jpeg, png, gif, bmp and webp files, in any letter case, from both folders and
 * their subfolders into a dialog list. A tap passes a one-photo list with isOriginal false to the
 * callback, and cancelling calls onCancel.
 */
package com.huantansheng.easyphotos;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    /**
     * showCamera and useWidth are ignored here, so no camera entry appears, unlike EasyPhotos,
     * which offers one when showCamera is true.
     */
    public static Album createAlbum(Context context, boolean showCamera, boolean useWidth, ImageEngine engine) {
        return new Album(context, engine);
    }

    public static class Album {
        private final Context context;
        private final ImageEngine engine;

        Album(Context context, ImageEngine engine) {
            this.context = context;
            this.engine = engine;
        }

        public void start(SelectCallback callback) {
            List<File> files = new ArrayList<>();
            find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
            find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            int size = (int) (56 * context.getResources().getDisplayMetrics().density);
            ArrayAdapter<File> rows = new ArrayAdapter<File>(context, 0, files) {
                @Override
                public View getView(int position, View view, ViewGroup parent) {
                    LinearLayout row = (LinearLayout) view;
                    if (row == null) {
                        row = new LinearLayout(context);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.addView(new ImageView(context), size, size);
                        row.addView(new TextView(context));
                    }
                    engine.loadPhoto(context, files.get(position).getPath(), (ImageView) row.getChildAt(0));
                    ((TextView) row.getChildAt(1)).setText(files.get(position).getName());
                    return row;
                }
            };
            new AlertDialog.Builder(context).setTitle("选择图片")
                    .setAdapter(rows, (d, which) -> {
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
