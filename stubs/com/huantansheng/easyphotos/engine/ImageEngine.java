package com.huantansheng.easyphotos.engine;

/** Stand-in for EasyPhotos (not served): the image engine handed to the album. */
public interface ImageEngine {
}
