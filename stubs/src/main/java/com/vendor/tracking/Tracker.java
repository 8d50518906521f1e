/*
 * Stand-in for the private com.vendor.tracking.Tracker SDK that AppRegistry creates with the Application
 * and that the storage screens ask about the files on the device: listFiles(path) gives the children of a
 * folder (an empty array for a missing path or a plain file), resolveDirectory(path) the folder at a path
 * (null when there is none), deleteFile(path) deletes a file and tells whether it did.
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

    public File resolveDirectory(String path) {
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        return dir.isDirectory() ? dir : null;
    }

    public boolean deleteFile(String path) {
        return path != null && new File(path).isFile() && new File(path).delete();
    }
}
