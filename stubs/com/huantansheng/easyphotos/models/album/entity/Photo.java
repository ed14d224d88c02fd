package com.huantansheng.easyphotos.models.album.entity;

/** Stand-in for EasyPhotos (not served): a picked image. */
public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
