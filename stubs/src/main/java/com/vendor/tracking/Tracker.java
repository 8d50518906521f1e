/*
 * Stand-in for the private com.vendor.tracking.Tracker SDK that AppRegistry creates with the Application
 * and that StorageHelper asks for the files on the device. listFiles(path) gives the children of a folder
 * (an empty array for a missing path or a plain file); getFile(path) gives the file at a path, or null when
 * nothing is there.
 */
package com.vendor.tracking;

import android.content.Context;

import java.io.File;

public class Tracker {
    private final Context context;

    public Tracker(Context context) {
        this.context = context;
    }

    public File[] listFiles(String path) {
        if (path == null) {
            return new File[0];
        }
        File[] children = new File(path).listFiles();
        return children == null ? new File[0] : children;
    }

    public File getFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }
}
