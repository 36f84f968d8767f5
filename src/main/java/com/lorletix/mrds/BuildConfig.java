package com.lorletix.mrds;

public class BuildConfig {
    public static final String APPLICATION_ID = "com.lorletix.mrds";
    public static final String BUILD_TYPE = "release";
    public static final int BUILD_ID = 917167151;
    public static final String FLAVOR = "";
    public static final boolean DEBUG =
            Boolean.parseBoolean("false");
    public static final boolean IS_EXOPACKAGE = false;
    public static final int EXOPACKAGE_FLAGS = 0;

    private BuildConfig() {
    }
}
