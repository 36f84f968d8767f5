package com.lorletix.remotedesktop.compose.components.platformpicker;

public class R {
    public static class drawable {
        public static final int mac_tile;
        public static final int older_windows_tile;
        public static final int windows_tile;

        static {
            mac_tile = 2131230860;
            older_windows_tile = 2131231764;
            windows_tile = 2131231808;
        }
    }
}
