package com.lorletix.mrds_capi;

public class R {
    public static class raw {
        public static final int remote_desktop_settings_schema = 2131558402;
    }
}
