package com.lorletix.remotedesktop.compose.interactor.account;

public class R {

    public static class string {
        public static final int add_computer_dialog_body;
        public static final int button_send_download_email;
        public static final int dialog_button_close;
        public static final int forget_computer_menu_option;
        public static final int no_device_available_prompt;
        public static final int rdpa_mma_account_name;
        public static final int remote_computer_available;
        public static final int remote_computer_expired_pairing;
        public static final int remote_computer_incompatible;
        public static final int remote_computer_msft_upgrade_required;
        public static final int remote_computer_not_available;
        public static final int remote_computer_not_supported_hardware;
        public static final int remove_default_computer_menu_option;
        public static final int save_default_computer_menu_option;
        public static final int toast_email_sent;
        public static final int toast_email_sent_to_managed_account;

        static {
            add_computer_dialog_body = 2131623963;
            button_send_download_email = 2131623990;
            dialog_button_close = 2131624064;
            forget_computer_menu_option = 2131624150;
            no_device_available_prompt = 2131624183;
            rdpa_mma_account_name = 2131624231;
            remote_computer_available = 2131624247;
            remote_computer_expired_pairing = 2131624248;
            remote_computer_incompatible = 2131624249;
            remote_computer_msft_upgrade_required = 2131624250;
            remote_computer_not_available = 2131624251;
            remote_computer_not_supported_hardware = 2131624252;
            remove_default_computer_menu_option = 2131624340;
            save_default_computer_menu_option = 2131624348;
            toast_email_sent = 2131624414;
            toast_email_sent_to_managed_account = 2131624415;
        }
    }

    public static class drawable {
        public static final int __readme__ = 2131230726;
        public static final int apple_icon;
        public static final int connect_computer_icon = 2131230824;
        public static final int hdmi_device;
        public static final int icon_email = 2131230849;
        public static final int laptop_icon;
        public static final int laptop_icon_mac;
        public static final int laptop_icon_windows;
        public static final int status_dot = 2131231788;
        public static final int windows_icon;

        static {
            apple_icon = 2131230807;
            hdmi_device = 2131230837;
            laptop_icon = 2131230856;
            laptop_icon_mac = 2131230857;
            laptop_icon_windows = 2131230858;
            windows_icon = 2131231807;
        }
    }
}
