package com.lorletix.remotedesktop.utils.errorhandler.impl;

public class R {
  public static class string {
    public static final int error_dialog_body_authentication_error = 2131624073;

    public static final int error_dialog_body_connection_closed_forcibly = 2131624078;

    public static final int error_dialog_body_connection_closed_secure_desktop_entered = 2131624079;

    public static final int error_dialog_body_connection_closed_server_rejecting_incoming_call = 2131624080;

    public static final int error_dialog_body_connection_closed_unexpectedly = 2131624081;

    public static final int error_dialog_body_connection_not_allowed_because_of_locked_screen = 2131624082;

    public static final int error_dialog_body_connection_timed_out_remote_desktop = 2131624083;

    public static final int error_dialog_body_connection_timed_out_virtual_display = 2131624084;

    public static final int error_dialog_body_currently_shown_display_removed = 2131624085;

    public static final int error_dialog_body_empty_displays_list = 2131624086;

    public static final int error_dialog_body_failed_init_app_remote_desktop = 2131624087;

    public static final int error_dialog_body_failed_init_app_virtual_display = 2131624088;

    public static final int error_dialog_body_failed_mrds_service_disconnected_remote_desktop = 2131624089;

    public static final int error_dialog_body_failed_mrds_service_disconnected_virtual_display = 2131624090;

    public static final int error_dialog_body_failed_resolution_change = 2131624091;

    public static final int error_dialog_body_failed_to_connect = 2131624092;

    public static final int error_dialog_body_failed_to_connect_to_computer_as_unavailable = 2131624093;

    public static final int error_dialog_body_failed_to_update_display_fatal = 2131624094;

    public static final int error_dialog_body_failed_to_update_display_fatal_virtual_display = 2131624095;

    public static final int error_dialog_body_meta_account_required = 2131624096;

    public static final int error_dialog_body_missing_accessibility_permission = 2131624097;

    public static final int error_dialog_body_missing_display_recording_permissions = 2131624098;

    public static final int error_dialog_body_mrlink_failed_to_connect_due_to_blocked_udp = 2131624103;

    public static final int error_dialog_body_network_error = 2131624104;

    public static final int error_dialog_body_outdated_os = 2131624105;

    public static final int error_dialog_body_outdated_os_2 = 2131624106;

    public static final int error_dialog_body_outdated_os_2_virtual_display = 2131624107;

    public static final int error_dialog_body_pairing_accounts_dont_match = 2131624108;

    public static final int error_dialog_body_pairing_signing_failed = 2131624109;

    public static final int error_dialog_body_pairing_token_expired = 2131624110;

    public static final int error_dialog_body_pairing_user_offline = 2131624111;

    public static final int error_dialog_body_unknown_error = 2131624112;

    public static final int error_dialog_computer_not_available_confirm_button = 2131624114;

    public static final int error_dialog_failed_to_stream_audio = 2131624115;

    public static final int error_dialog_failed_to_unregister_device = 2131624116;

    public static final int error_dialog_title_audio_streaming_failed = 2131624117;

    public static final int error_dialog_title_authentication_error = 2131624118;

    public static final int error_dialog_title_connection_closed = 2131624120;

    public static final int error_dialog_title_connection_error = 2131624121;

    public static final int error_dialog_title_currently_shown_display_removed = 2131624122;

    public static final int error_dialog_title_empty_displays_list = 2131624123;

    public static final int error_dialog_title_failed_mrds_service_disconnected_remote_desktop = 2131624124;

    public static final int error_dialog_title_failed_mrds_service_disconnected_virtual_display = 2131624125;

    public static final int error_dialog_title_failed_to_update_display_fatal = 2131624126;

    public static final int error_dialog_title_forgetting_device_failed = 2131624127;

    public static final int error_dialog_title_generic = 2131624128;

    public static final int error_dialog_title_meta_account_required = 2131624129;

    public static final int error_dialog_title_network_error = 2131624132;

    public static final int error_dialog_title_outdated_os = 2131624133;

    public static final int error_dialog_title_pairing_account_error = 2131624134;

    public static final int error_dialog_title_reconnect_computer = 2131624135;

    public static final int error_dialog_update_application_button = 2131624137;

    public static final int error_dialog_update_mqrd_button = 2131624138;

    public static final int error_unrecoverable_state = 2131624139;
  }
}
