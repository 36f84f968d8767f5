package com.lorletix.remotedesktop.compose.viewmodels.dialogs;

public class R {
  public static class string {
    public static final int computer_not_ready_body_bullet_1 = 2131624026;

    public static final int computer_not_ready_body_bullet_2 = 2131624027;

    public static final int computer_not_ready_body_bullet_3 = 2131624028;

    public static final int computer_not_ready_body_paragraph = 2131624029;

    public static final int computer_not_ready_title = 2131624030;

    public static final int connect_to_computer_confirmation_dialog_body = 2131624041;

    public static final int connect_to_computer_confirmation_dialog_title = 2131624042;

    public static final int default_server_prompt_body = 2131624053;

    public static final int default_server_prompt_body_virtual_display = 2131624054;

    public static final int default_server_prompt_each_time_select = 2131624055;

    public static final int default_server_prompt_set_default = 2131624056;

    public static final int default_server_prompt_title = 2131624057;

    public static final int dialog_button_cancel = 2131624063;

    public static final int dialog_button_close = 2131624064;

    public static final int dialog_button_close_app = 2131624065;

    public static final int dialog_button_got_it = 2131624066;

    public static final int dialog_button_try_again = 2131624067;

    public static final int error_dialog_body_computer_pairing_generic_failure = 2131624076;

    public static final int error_dialog_body_computer_pairing_not_same_network_failure = 2131624077;

    public static final int error_dialog_body_mr_link_computer_system_error = 2131624099;

    public static final int error_dialog_body_mr_link_computer_system_error_part1 = 2131624100;

    public static final int error_dialog_body_mr_link_computer_system_error_part2 = 2131624101;

    public static final int error_dialog_body_mr_link_update = 2131624102;

    public static final int error_dialog_body_windows_app_installation_failure = 2131624113;

    public static final int error_dialog_title_computer_pairing_generic_failure = 2131624119;

    public static final int error_dialog_title_mr_link_computer_system_error = 2131624130;

    public static final int error_dialog_title_mr_link_update_required = 2131624131;

    public static final int error_dialog_title_windows_app_installation_failure = 2131624136;

    public static final int forget_computer = 2131624147;

    public static final int forget_computer_body = 2131624148;

    public static final int mqrd_outdated_body_remote_desktop = 2131624171;

    public static final int mqrd_outdated_body_virtual_display = 2131624172;

    public static final int mqrd_update_needed_dialog_title = 2131624173;

    public static final int panel_app_outdated_body_remote_desktop = 2131624207;

    public static final int panel_app_outdated_body_virtual_display = 2131624208;

    public static final int rdpa_disconnect_hdmi_dialog_title = 2131624230;

    public static final int rdpa_update_needed_dialog_title = 2131624232;

    public static final int rdpa_update_needed_dialog_title_virtual_display = 2131624233;
  }
}
