package com.telnovo.partnersmodule.utilities;

import com.telnovo.partnersmodule.activities.desktop_legacy_cleaning_activities.IDeleteStorageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Wipes a storage folder for the desktop station, file by file, reporting its progress. */
public class StorageCleaner {

    public static class RecursiveDeleter {

        /** Deletes everything under root (root itself stays). */
        public static void deleteRecursive(File root, IDeleteStorageListener listener) {
            if (root == null || !root.exists()) {
                listener.onFailed("No storage to delete");
                return;
            }
            List<File> files = new ArrayList<>();
            collect(root, files);
            int done = 0;
            for (File file : files) {
                if (!file.delete() && file.exists()) {
                    listener.onFailed("Can't delete " + file.getPath());
                    return;
                }
                listener.onPorcess(++done, files.size());
            }
            listener.onSuccess();
        }

        /** Children before their folder, so each folder is empty when its turn comes. */
        private static void collect(File dir, List<File> out) {
            File[] children = dir.listFiles();
            if (children == null) return;
            for (File child : children) {
                if (child.isDirectory()) collect(child, out);
                out.add(child);
            }
        }
    }
}
