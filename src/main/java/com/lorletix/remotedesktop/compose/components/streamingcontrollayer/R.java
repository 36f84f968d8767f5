package com.lorletix.remotedesktop.compose.components.streamingcontrollayer;

public class R {
    public static class string {
        public static final int streaming_control_audio_icon = 2131624380;
        public static final int streaming_control_audio_toggle = 2131624381;
        public static final int streaming_control_forward_remote_input = 2131624387;
        public static final int streaming_control_hide_virtual_keyboard = 2131624392;
        public static final int streaming_control_show_virtual_keyboard = 2131624399;
        public static final int streaming_control_toggle_input_forwarding = 2131624400;
        public static final int windows_display_title = 2131624495;
    }
}
