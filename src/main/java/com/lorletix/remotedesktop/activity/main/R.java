package com.lorletix.remotedesktop.activity.main;

public class R {
    public static class xml {
        public static final int uvc_device_filter = 2131820544;
    }
}
