/*
 * Gives the storage root to browse from and the entries of one folder. getBasePath prefers mounted
 * external storage and falls back to the data folder. getSonNode wraps each entry of a folder in
 * its own map under the key "fPath". The single instance holds no state, so calls need no order.
 */
package com.tf.speedwifi.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the entries of a storage folder.
 */
public class GetFilesUtils {

    /**
     * Made lazily by the synchronized getInstance, so concurrent first calls still share one
     * instance.
     */
    private static GetFilesUtils instance;

    public static synchronized GetFilesUtils getInstance() {
        if (instance == null) {
            instance = new GetFilesUtils();
        }
        return instance;
    }

    /**
     * The external storage root, or null when it is not mounted.
     */
    public String getSDPath() {
        // Only MEDIA_MOUNTED counts; a read-only mount also gives null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * The external storage root when mounted, else the data folder.
     */
    public String getBasePath() {
        String sdPath = getSDPath();
        return sdPath != null ? sdPath : Environment.getDataDirectory().getAbsolutePath();
    }

    /**
     * One map per entry of the folder, with "fPath" the entry's File; empty when it cannot be
     * read.
     */
    public List<Map<String, Object>> getSonNode(String path) {
        List<Map<String, Object>> list = new ArrayList<>();
        // listFiles gives null when the path is missing, is not a folder or cannot be read, and it
        // lists entries in no guaranteed order.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            Map<String, Object> map = new HashMap<>();
            // Callers get the entry back as a File under this key, not as a path string.
            map.put("fPath", file);
            list.add(map);
        }
        return list;
    }
}
