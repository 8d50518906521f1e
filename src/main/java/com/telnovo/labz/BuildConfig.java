package com.telnovo.labz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.telnovo.labz";
  public static final String BUILD_TYPE = "release";
  public static final String API_URL = "https://partners.vendor.example";
  public static final String VERSION_NAME = "1.2.4.9";
  public static final long VERSION_CODE = 53L;
}
