package com.lorletix.remotedesktop.compose.components.banner;

public class R {
    public static class string {
        public static final int banner_dismiss;

        static {
            banner_dismiss = 2131623983;
        }
    }
}
