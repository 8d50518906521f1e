package com.telnovo.partnersmodule.utilities;

import com.telnovo.partnersmodule.activities.desktop_legacy_cleaning_activities.FillDeviceStorageActivity.StorageFillCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import partners.sdk.core.AppConfig;

/**
 * Fills the app's external storage with junk files, 1 MB at a time, until less than 1 MB is free,
 * for the desktop station; sizes are reported in MB.
 */
public class StorageFiller {

    private static final int MB = 1024 * 1024;

    public static void fillStorage(StorageFillCallback callback) {
        File dir = AppConfig.getContext().getExternalFilesDir("junk");
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            callback.onFailed();
            return;
        }
        int total = (int) (dir.getUsableSpace() / MB);
        callback.onTotalMb(total);
        byte[] block = new byte[MB];
        int written = 0;
        try {
            while (dir.getUsableSpace() > MB) {
                try (FileOutputStream out = new FileOutputStream(new File(dir, "junk_" + written))) {
                    out.write(block);
                }
                callback.onProgress(++written);
            }
        } catch (IOException e) {
            // the storage is full
        }
        callback.onFinished();
    }
}
