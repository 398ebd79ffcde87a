package com.pelribex.printer;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.pelribex.printer";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 29;
    public static final String VERSION_NAME = "1.1";
}
