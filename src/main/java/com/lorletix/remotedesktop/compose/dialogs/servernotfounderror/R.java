package com.lorletix.remotedesktop.compose.dialogs.servernotfounderror;

public class R {
    public static class string {
        public static final int remote_desktop_server_error_icon_description;
        public static final int remote_desktop_server_error_info;
        public static final int remote_desktop_server_error_mqrd_open_and_logged_in;
        public static final int remote_desktop_server_error_mr_link_allow_connections;
        public static final int remote_desktop_server_error_mr_link_connections = 2131624320;
        public static final int remote_desktop_server_error_same_accounts_headset_and_server;
        public static final int remote_desktop_server_error_same_network;
        public static final int remote_desktop_server_error_subtitle;
        public static final int remote_desktop_server_error_title;
        public static final int remote_desktop_server_error_turn_on_pc;
        public static final int remote_desktop_server_guidance_list_item_icon_description;

        static {
            remote_desktop_server_error_icon_description = 2131624314;
            remote_desktop_server_error_info = 2131624315;
            remote_desktop_server_error_mqrd_open_and_logged_in = 2131624316;
            remote_desktop_server_error_mr_link_allow_connections = 2131624319;
            remote_desktop_server_error_same_accounts_headset_and_server = 2131624321;
            remote_desktop_server_error_same_network = 2131624322;
            remote_desktop_server_error_subtitle = 2131624323;
            remote_desktop_server_error_title = 2131624324;
            remote_desktop_server_error_turn_on_pc = 2131624326;
            remote_desktop_server_guidance_list_item_icon_description = 2131624331;
        }
    }
}
