/*
 * Maps a path's extension to a media type code through a table filled once in the static
 * initializer. Keys are lowercase, without the dot. getFileType looks up the text after the last
 * dot and wraps the result, with 0 for anything missing from the table.
 */
package com.welnovel.filetransmission_file5.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** A file's media type, by its extension. */
public final class MediaFile {
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_IMAGE = 3;
    /**
     * Filled only by add from the static block and read only by getFileType.
     */
    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        add(FILE_TYPE_AUDIO, "mp3 wav aac m4a ogg flac amr wma");
        add(FILE_TYPE_VIDEO, "mp4 3gp mkv avi mov webm ts m4v flv wmv");
        add(FILE_TYPE_IMAGE, "jpg jpeg png gif bmp webp heic heif");
    }

    /**
     * A plain holder for the type code; 0 means unknown.
     */
    public static class MediaFileType {
        public final int fileType;

        MediaFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    private MediaFile() {
    }

    private static void add(int type, String extensions) {
        // Splits on single spaces, so each word becomes one key.
        for (String e : extensions.split(" ")) {
            TYPES.put(e, type);
        }
    }

    /** Type 0 for an unknown extension. */
    public static MediaFileType getFileType(String path) {
        // "clip.final.MP4" gives "mp4" and so 2. A path with no dot gives 0, and so does
        // "/x.y/file", because "y/file" is not a key.
        int dot = path.lastIndexOf('.');
        Integer type = dot < 0 ? null : TYPES.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        // A new holder on every call.
        return new MediaFileType(type == null ? 0 : type);
    }

    public static boolean isImageFileType(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType == FILE_TYPE_VIDEO;
    }
}
