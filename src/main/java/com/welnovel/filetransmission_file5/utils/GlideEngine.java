package com.welnovel.filetransmission_file5.utils;

import com.huantansheng.easyphotos.engine.ImageEngine;

/** The image engine handed to EasyPhotos' album. */
public final class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine getInstance() {
        return INSTANCE;
    }
}
