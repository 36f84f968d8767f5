package com.lorletix.runtimeipc;

public class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lorletix.runtimeipc";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

    public static final int BUILD_ID = 993554155;
    public static final boolean IS_EXOPACKAGE = false;

    public static final int EXOPACKAGE_FLAGS = 0;


    private BuildConfig() {
    }
}
