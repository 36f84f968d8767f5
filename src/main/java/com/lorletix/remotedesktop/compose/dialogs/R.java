package com.lorletix.remotedesktop.compose.dialogs;

public class R {
    public static class string {
        public static final int remote_desktop_standard_dialog_header_icon_description;

        static {
            remote_desktop_standard_dialog_header_icon_description = 2131624332;
        }
    }
}
