package com.telnovo.labz.utils.java_utils;

import android.os.Build;

import java.util.UUID;

/** An id for devices that report no serial, made from the build's fields, so it stays the same across installs. */
public class UniquIdGenerator {

    public static String getPsuedoUniqueID() {
        String devIdShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        return new UUID(devIdShort.hashCode(), (Build.FINGERPRINT == null ? "" : Build.FINGERPRINT).hashCode()).toString();
    }
}
