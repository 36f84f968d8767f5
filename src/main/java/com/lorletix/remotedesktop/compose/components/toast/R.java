package com.lorletix.remotedesktop.compose.components.toast;

public class R {
    public static class string {
        public static final int toast_notification_icon;

        static {
            toast_notification_icon = 2131624416;
        }
    }
}
