/*
 * Measures and empties the app's internal and external cache folders. Both methods walk the same
 * two folders from cacheDirs and recurse into subfolders; a null external folder counts as empty.
 */
package com.seldelix.new_tool_117.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheDataManager {

    /** The cache's size in megabytes, as "1.5M". */
    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        // The byte count is divided by 1024 twice and shown with one decimal, so 1572864 bytes
        // gives 1.5M.
        return String.format(Locale.US, "%.1fM", size / 1024.0 / 1024.0);
    }

    /** Deletes the content of the cache folders. */
    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            // The cache folders themselves stay in place; only their contents are removed.
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so its length is counted; an empty folder has no
        // children and adds 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
