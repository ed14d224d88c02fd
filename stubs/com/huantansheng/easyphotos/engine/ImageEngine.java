package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for EasyPhotos (not served): the engine that loads the album's pictures. */
public interface ImageEngine {
    void loadPhoto(Context context, String path, ImageView imageView);
}
