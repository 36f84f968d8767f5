package com.lorletix.remotedesktop;

public class BuildConfig {
    public static final String APPLICATION_ID = "com.lorletix.remotedesktop";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG =
            Boolean.parseBoolean("false");
    public static final boolean IS_EXOPACKAGE = false;
    public static final int EXOPACKAGE_FLAGS = 0;
    /** The privileged platform package whose app menu shows this app's windows (the shell). */
    public static final String MENU_PRIVILEGED_AND_PLATFORM_PKG_NAME = "com.lorletix.vrshell";

    private BuildConfig() {
    }
}
