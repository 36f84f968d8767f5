package com.lorletix.remotedesktop.compose.viewmodels.completingsetup;

public class R {
  public static class string {
    public static final int completing_setup_connecting_the_headset_step = 2131624010;

    public static final int completing_setup_connecting_the_headset_step_body = 2131624011;

    public static final int completing_setup_connecting_to_pc_app_step = 2131624012;

    public static final int completing_setup_connecting_to_pc_app_step_body = 2131624013;

    public static final int completing_setup_connecting_to_pc_app_step_button = 2131624014;

    public static final int completing_setup_consent_win_app_connect_internet_button = 2131624015;

    public static final int completing_setup_consent_win_app_step = 2131624016;

    public static final int completing_setup_consent_win_app_step_body_offline = 2131624017;

    public static final int completing_setup_consent_win_app_step_button = 2131624018;

    public static final int completing_setup_install_win_app_step = 2131624019;

    public static final int completing_setup_install_win_app_step_button = 2131624020;

    public static final int completing_setup_scan_qr_code_step = 2131624021;

    public static final int completing_setup_scan_qr_code_step_body = 2131624022;

    public static final int completing_setup_scan_qr_code_step_button = 2131624023;

    public static final int completing_setup_scan_qr_code_step_info = 2131624024;

    public static final int remote_desktop_server_error_cancel_btn_text = 2131624313;

    public static final int remote_desktop_server_error_subtitle = 2131624323;

    public static final int remote_desktop_server_error_try_again_btn_text = 2131624325;
  }

  public static class drawable {
    public static final int finding_devices = 2131230832;

    public static final int installing_windows_app = 2131230853;

    public static final int pairing_pc = 2131231766;

    public static final int scan_qr_code = 2131231783;
  }
}
