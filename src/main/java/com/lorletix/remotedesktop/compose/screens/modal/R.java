package com.lorletix.remotedesktop.compose.screens.modal;

public class R {
  public static class drawable {
    public static final int mac = 2131230859;

    public static final int pair_apple_cover = 2131231765;

    public static final int upgrade_pairing_quick_settings = 2131231799;

    public static final int wifi_empty_state = 2131231804;

    public static final int windows = 2131231805;
  }

  public static class string {
    public static final int connection_medium_usb_connection_label = 2131624045;

    public static final int connection_medium_usb_label = 2131624046;

    public static final int error_dialog_update_application_button = 2131624137;

    public static final int mr_link_app_name = 2131624175;

    public static final int remote_desktop_device_setup_paragraph_1 = 2131624254;

    public static final int remote_desktop_device_setup_select_device_type = 2131624255;

    public static final int remote_desktop_info_icon_content_description = 2131624256;

    public static final int remote_desktop_modal_add_device_button = 2131624263;

    public static final int remote_desktop_modal_add_new_device = 2131624264;

    public static final int remote_desktop_modal_apple_mac = 2131624265;

    public static final int remote_desktop_modal_available_status_label = 2131624266;

    public static final int remote_desktop_modal_button_mma_sending_download_email = 2131624267;

    public static final int remote_desktop_modal_button_sending_download_email = 2131624268;

    public static final int remote_desktop_modal_cancel = 2131624269;

    public static final int remote_desktop_modal_close = 2131624270;

    public static final int remote_desktop_modal_connect_internet_button = 2131624271;

    public static final int remote_desktop_modal_connect_internet_subtitle = 2131624272;

    public static final int remote_desktop_modal_connect_wifi_button = 2131624273;

    public static final int remote_desktop_modal_connect_wifi_subtitle = 2131624274;

    public static final int remote_desktop_modal_connected_status_label = 2131624275;

    public static final int remote_desktop_modal_connecting_status_label = 2131624276;

    public static final int remote_desktop_modal_device_attached_status_label = 2131624277;

    public static final int remote_desktop_modal_disconnect_button = 2131624278;

    public static final int remote_desktop_modal_earlier_windows_pc = 2131624279;

    public static final int remote_desktop_modal_expired_status_label = 2131624280;

    public static final int remote_desktop_modal_header_icon_content_description = 2131624281;

    public static final int remote_desktop_modal_install_meta_quest_body_1 = 2131624282;

    public static final int remote_desktop_modal_install_meta_quest_body_2 = 2131624283;

    public static final int remote_desktop_modal_install_meta_quest_body_2_with_link = 2131624284;

    public static final int remote_desktop_modal_install_meta_quest_body_3 = 2131624285;

    public static final int remote_desktop_modal_learn_more = 2131624286;

    public static final int remote_desktop_modal_list_item_icon_content_description = 2131624287;

    public static final int remote_desktop_modal_managed_paired_devices_button = 2131624288;

    public static final int remote_desktop_modal_microsoft_windows = 2131624289;

    public static final int remote_desktop_modal_multiple_devices_instruction = 2131624290;

    public static final int remote_desktop_modal_multiple_devices_title = 2131624291;

    public static final int remote_desktop_modal_next = 2131624292;

    public static final int remote_desktop_modal_no_internet_title = 2131624293;

    public static final int remote_desktop_modal_no_wifi_description = 2131624294;

    public static final int remote_desktop_modal_no_wifi_title = 2131624295;

    public static final int remote_desktop_modal_no_wifi_usb_hint = 2131624296;

    public static final int remote_desktop_modal_not_available_status_label = 2131624297;

    public static final int remote_desktop_modal_not_supported_hardware_status_label = 2131624298;

    public static final int remote_desktop_modal_older_windows_pc = 2131624299;

    public static final int remote_desktop_modal_ready = 2131624300;

    public static final int remote_desktop_modal_ready_to_pair = 2131624301;

    public static final int remote_desktop_modal_search_device_instruction = 2131624302;

    public static final int remote_desktop_modal_select_to_start_pairing = 2131624303;

    public static final int remote_desktop_modal_send_app_download = 2131624304;

    public static final int remote_desktop_modal_setup_new_device = 2131624305;

    public static final int remote_desktop_modal_title_how_to_pair_your_computer = 2131624306;

    public static final int remote_desktop_msft_not_now_btn = 2131624307;

    public static final int remote_desktop_msft_upgrade_btn = 2131624308;

    public static final int remote_desktop_msft_upgrade_message = 2131624309;

    public static final int remote_desktop_msft_upgrade_status = 2131624310;

    public static final int remote_desktop_msft_upgrade_title = 2131624311;

    public static final int remote_desktop_other_available_devices_label = 2131624312;

    public static final int remote_desktop_server_guidance_connection_failed = 2131624327;

    public static final int remote_desktop_server_guidance_download_icon_content_description = 2131624328;

    public static final int remote_desktop_server_guidance_expired_body = 2131624329;

    public static final int remote_desktop_server_guidance_expired_btn_text = 2131624330;
  }
}
