/*
 * Defines string keys for configuration settings, with one static nested class per configuration.
 * Each nested class first declares __CONFIG__, the bare configuration name. It then declares one
 * constant per setting whose value is that name, a colon, and the field's own identifier. There
 * are no methods, instances or mutable state: callers read the constants directly through the
 * nested class. Every value is a string literal, so each field is a compile-time constant and
 * javac copies it into the class files that use it.
 */
package com.lorletix.remotedesktop.utils.gk;

/**
 * The outer class is final and has no members besides the two nested groups, so it cannot be
 * subclassed and every use reads as DC.<group>.<field>. Nothing here is computed at run time; all
 * values are fixed when this file is compiled.
 */
public final class DC {
  /**
   * Every key in this group starts with this group's __CONFIG__ value followed by a colon. After
   * __CONFIG__, the fields are in ascending character order, and an underscore (0x5F) sorts before
   * any lowercase letter. A new key keeps that order when it is inserted at its sorted place and
   * its literal is written as prefix, colon, field name.
   */
  public static class oculus_remote_desktop {

    /**
     * This value is the configuration name alone and contains no colon. It is 21 characters long,
     * so in every key of this group the first colon is at index 21 and substring(0, 21) returns
     * this value. For holdout the key is 21 + 1 + 7 = 29 characters. A Java identifier cannot
     * contain a colon, so no field name adds a second one.
     */
    public static final String __CONFIG__ = "oculus_remote_desktop";

    /**
     * The text after the colon matches the field name exactly, so searching for the field name
     * also finds its key. If a field is renamed without changing its literal, or the literal
     * without the field, the two drift apart and the compiler gives no warning.
     */
    public static final String add_display_fail_message_delay =
        "oculus_remote_desktop:add_display_fail_message_delay";

    public static final String app_rename_2026 = "oculus_remote_desktop:app_rename_2026";

    /**
     * This key and challenge_confirmation_timeout are distinct, and neither starts with the other.
     * They first differ just after challenge_confirmation_, where 'm' (0x6D) comes before 't'
     * (0x74), and that is why this one is declared first.
     */
    public static final String challenge_confirmation_mr_link_timeout =
        "oculus_remote_desktop:challenge_confirmation_mr_link_timeout";

    public static final String challenge_confirmation_timeout =
        "oculus_remote_desktop:challenge_confirmation_timeout";

    /**
     * Two uses of the same constant compare equal with == because string literals are interned. A
     * key assembled at run time from non-constant parts is a new object, though, so equals is the
     * comparison that works in both cases.
     */
    public static final String clear_streaming_screen_on_disconnect =
        "oculus_remote_desktop:clear_streaming_screen_on_disconnect";

    public static final String client_3d_mapping_enabled =
        "oculus_remote_desktop:client_3d_mapping_enabled";

    public static final String close_connection_callback_change_enabled =
        "oculus_remote_desktop:close_connection_callback_change_enabled";

    public static final String close_connection_on_server_unavailable =
        "oculus_remote_desktop:close_connection_on_server_unavailable";

    public static final String connect_button_1p_support =
        "oculus_remote_desktop:connect_button_1p_support";

    /**
     * Each constant holds only a key. No type, unit, default or range for the setting is declared
     * in this class, so whatever a suffix such as in_seconds suggests is not checked or converted
     * here.
     */
    public static final String connect_button_decline_cooldown_in_seconds =
        "oculus_remote_desktop:connect_button_decline_cooldown_in_seconds";

    /**
     * This key is a prefix of connect_button_decline_limit_cooldown_in_seconds, declared next. A
     * lookup that used startsWith instead of equals would match both keys when asked for this one.
     */
    public static final String connect_button_decline_limit =
        "oculus_remote_desktop:connect_button_decline_limit";

    public static final String connect_button_decline_limit_cooldown_in_seconds =
        "oculus_remote_desktop:connect_button_decline_limit_cooldown_in_seconds";

    public static final String detect_keyboard_double_removal =
        "oculus_remote_desktop:detect_keyboard_double_removal";

    public static final String disallow_connect_unavailable_msft =
        "oculus_remote_desktop:disallow_connect_unavailable_msft";

    public static final String disco_plugnplay_enabled =
        "oculus_remote_desktop:disco_plugnplay_enabled";

    /**
     * disco_wireless_enabled sorts before discovery_inactivity_timeout_ms because the sixth
     * character is '_' (0x5F) in one and 'v' (0x76) in the other.
     */
    public static final String disco_wireless_enabled =
        "oculus_remote_desktop:disco_wireless_enabled";

    public static final String discovery_inactivity_timeout_ms =
        "oculus_remote_desktop:discovery_inactivity_timeout_ms";

    public static final String discovery_list_unification_enabled =
        "oculus_remote_desktop:discovery_list_unification_enabled";

    /**
     * The second group has a field whose name ends in display_evo_enabled. The two configuration
     * prefixes differ, so the two keys are different strings even though their field parts
     * overlap.
     */
    public static final String display_evo_enabled = "oculus_remote_desktop:display_evo_enabled";

    public static final String display_format_mqrd_mac_enabled =
        "oculus_remote_desktop:display_format_mqrd_mac_enabled";

    public static final String display_format_mqrd_windows_enabled =
        "oculus_remote_desktop:display_format_mqrd_windows_enabled";

    /**
     * This key is a prefix of enable_audio_stream_windows, which follows it. Exact comparison is
     * what keeps a request for one from returning the other.
     */
    public static final String enable_audio_stream = "oculus_remote_desktop:enable_audio_stream";

    /**
     * Separate literals for different platforms are independent of each other. Changing the text
     * of this key leaves enable_audio_stream as it was, and nothing in the class links the two.
     */
    public static final String enable_audio_stream_windows =
        "oculus_remote_desktop:enable_audio_stream_windows";

    public static final String enable_cancel_connection =
        "oculus_remote_desktop:enable_cancel_connection";

    /**
     * This key is also a prefix of the next one, enable_connect_button_toast_in_immersive. Sorted
     * order puts the shorter key first whenever one key is a prefix of another.
     */
    public static final String enable_connect_button_toast =
        "oculus_remote_desktop:enable_connect_button_toast";

    public static final String enable_connect_button_toast_in_immersive =
        "oculus_remote_desktop:enable_connect_button_toast_in_immersive";

    public static final String enable_connect_button_without_detecting_computer =
        "oculus_remote_desktop:enable_connect_button_without_detecting_computer";

    /**
     * The field is static, final and set from a literal, so it can appear as a case label in a
     * switch on a String, for example case DC.<group>.enable_copy_paste:, and as an annotation
     * element value. A non-constant initializer would make such uses fail to compile.
     */
    public static final String enable_copy_paste = "oculus_remote_desktop:enable_copy_paste";

    public static final String enable_debug_menu = "oculus_remote_desktop:enable_debug_menu";

    public static final String enable_dpin_service_provider =
        "oculus_remote_desktop:enable_dpin_service_provider";

    public static final String enable_first_frame_timeout =
        "oculus_remote_desktop:enable_first_frame_timeout";

    public static final String enable_hdmi_service_provider =
        "oculus_remote_desktop:enable_hdmi_service_provider";

    public static final String enable_hdmi_streaming = "oculus_remote_desktop:enable_hdmi_streaming";

    public static final String enable_merge_rdpa_rdss = "oculus_remote_desktop:enable_merge_rdpa_rdss";

    public static final String enable_mic_audio_forwarding_mac =
        "oculus_remote_desktop:enable_mic_audio_forwarding_mac";

    public static final String enable_mic_audio_forwarding_windows =
        "oculus_remote_desktop:enable_mic_audio_forwarding_windows";

    public static final String enable_mr_link_no_internet_support =
        "oculus_remote_desktop:enable_mr_link_no_internet_support";

    /**
     * This key and enable_open_all_monitors_mrlink differ only after the last underscore. 'q'
     * (0x71) sorts before 'r' (0x72), so the mqrd form comes first.
     */
    public static final String enable_open_all_monitors_mqrd =
        "oculus_remote_desktop:enable_open_all_monitors_mqrd";

    public static final String enable_open_all_monitors_mrlink =
        "oculus_remote_desktop:enable_open_all_monitors_mrlink";

    public static final String enable_psdk_evo = "oculus_remote_desktop:enable_psdk_evo";

    public static final String enable_restore_multi_monitor_session =
        "oculus_remote_desktop:enable_restore_multi_monitor_session";

    /**
     * Three of the four session-restore keys here are linked by prefix: this one is a prefix of
     * the _mac and _win keys but not of the mrlink key. Any grouping by the shared stem has to
     * account for that.
     */
    public static final String enable_session_restore_mqrd =
        "oculus_remote_desktop:enable_session_restore_mqrd";

    public static final String enable_session_restore_mqrd_mac =
        "oculus_remote_desktop:enable_session_restore_mqrd_mac";

    public static final String enable_session_restore_mqrd_win =
        "oculus_remote_desktop:enable_session_restore_mqrd_win";

    /**
     * This key sorts after the three mqrd forms because mqrd and mrlink first differ at 'q' versus
     * 'r'. It is not a prefix match for any of them.
     */
    public static final String enable_session_restore_mrlink =
        "oculus_remote_desktop:enable_session_restore_mrlink";

    public static final String enable_use_flow_to_keep_rdss_active =
        "oculus_remote_desktop:enable_use_flow_to_keep_rdss_active";

    public static final String enable_use_rdpa_offline = "oculus_remote_desktop:enable_use_rdpa_offline";

    public static final String filter_available_devices_quick_settings =
        "oculus_remote_desktop:filter_available_devices_quick_settings";

    public static final String frl_mqrd_win_deprecation_hard =
        "oculus_remote_desktop:frl_mqrd_win_deprecation_hard";

    public static final String frl_mqrd_win_deprecation_soft =
        "oculus_remote_desktop:frl_mqrd_win_deprecation_soft";

    public static final String handle_connection_in_quick_settings =
        "oculus_remote_desktop:handle_connection_in_quick_settings";

    public static final String hardware_requirements_link_mr_link =
        "oculus_remote_desktop:hardware_requirements_link_mr_link";

    public static final String hdmi_low_speed_usb_link =
        "oculus_remote_desktop:hdmi_low_speed_usb_link";

    public static final String holdout = "oculus_remote_desktop:holdout";

    public static final String in_app_settings_refactor =
        "oculus_remote_desktop:in_app_settings_refactor";

    /**
     * This key is a prefix of the _mac variant on the next declaration. A lookup that trims or
     * ignores a platform suffix would map both keys to this one string.
     */
    public static final String input_forwarding_min_xr2ds_version =
        "oculus_remote_desktop:input_forwarding_min_xr2ds_version";

    public static final String input_forwarding_min_xr2ds_version_mac =
        "oculus_remote_desktop:input_forwarding_min_xr2ds_version_mac";

    public static final String input_forwarding_pcvr_direct_enabled =
        "oculus_remote_desktop:input_forwarding_pcvr_direct_enabled";

    public static final String input_forwarding_pcvr_enabled =
        "oculus_remote_desktop:input_forwarding_pcvr_enabled";

    public static final String input_forwarding_pcvr_min_xr2ds_version =
        "oculus_remote_desktop:input_forwarding_pcvr_min_xr2ds_version";

    public static final String input_forwarding_to_mqrd_mac_enabled =
        "oculus_remote_desktop:input_forwarding_to_mqrd_mac_enabled";

    public static final String input_forwarding_to_mqrd_mac_setting_default_off =
        "oculus_remote_desktop:input_forwarding_to_mqrd_mac_setting_default_off";

    public static final String input_forwarding_to_mqrd_win_setting_default_off =
        "oculus_remote_desktop:input_forwarding_to_mqrd_win_setting_default_off";

    public static final String input_forwarding_to_mr_link_setting_default_off =
        "oculus_remote_desktop:input_forwarding_to_mr_link_setting_default_off";

    /**
     * The two input_suppression keys first differ at 't' versus 'w', which is why the throttle key
     * comes first.
     */
    public static final String input_suppression_throttle_period_ms =
        "oculus_remote_desktop:input_suppression_throttle_period_ms";

    public static final String input_suppression_workaround_enabled =
        "oculus_remote_desktop:input_suppression_workaround_enabled";

    public static final String invoke_mr_link_ble_nearby_from_rdpa =
        "oculus_remote_desktop:invoke_mr_link_ble_nearby_from_rdpa";

    public static final String invoke_qr_code_reader_from_rdpa =
        "oculus_remote_desktop:invoke_qr_code_reader_from_rdpa";

    public static final String java_only_mqrd_service_provider =
        "oculus_remote_desktop:java_only_mqrd_service_provider";

    public static final String java_only_msft_service_provider =
        "oculus_remote_desktop:java_only_msft_service_provider";

    public static final String min_version_mac_mqrd_display_format =
        "oculus_remote_desktop:min_version_mac_mqrd_display_format";

    public static final String min_version_windows_mqrd_display_format =
        "oculus_remote_desktop:min_version_windows_mqrd_display_format";

    public static final String move_windows_app_polling_before_entitlment =
        "oculus_remote_desktop:move_windows_app_polling_before_entitlment";

    public static final String mqrd_download_link = "oculus_remote_desktop:mqrd_download_link";

    public static final String mr_link_ble_connection_throttling_windows_secs =
        "oculus_remote_desktop:mr_link_ble_connection_throttling_windows_secs";

    public static final String mr_link_ble_operation_timeout_ms =
        "oculus_remote_desktop:mr_link_ble_operation_timeout_ms";

    /**
     * This key is a prefix of mr_link_ble_rssi_readout_timeout_ms, which follows it, so only an
     * exact comparison tells them apart.
     */
    public static final String mr_link_ble_rssi_readout =
        "oculus_remote_desktop:mr_link_ble_rssi_readout";

    public static final String mr_link_ble_rssi_readout_timeout_ms =
        "oculus_remote_desktop:mr_link_ble_rssi_readout_timeout_ms";

    public static final String mr_link_ga_rdpa_mrlink_ble =
        "oculus_remote_desktop:mr_link_ga_rdpa_mrlink_ble";

    public static final String mr_link_ga_ux_redesig = "oculus_remote_desktop:mr_link_ga_ux_redesig";

    public static final String mr_link_pairing_wait_for_available_status =
        "oculus_remote_desktop:mr_link_pairing_wait_for_available_status";

    public static final String mr_link_pin_code_retry_delay_in_seconds =
        "oculus_remote_desktop:mr_link_pin_code_retry_delay_in_seconds";

    public static final String mr_link_qrcode_ext_spatial_marker_tracking =
        "oculus_remote_desktop:mr_link_qrcode_ext_spatial_marker_tracking";

    public static final String mr_link_qrcode_use_custom_pin_banner =
        "oculus_remote_desktop:mr_link_qrcode_use_custom_pin_banner";

    public static final String mr_link_turn_off_resolution_change_upon_panel_resize =
        "oculus_remote_desktop:mr_link_turn_off_resolution_change_upon_panel_resize";

    public static final String mr_link_u_support = "oculus_remote_desktop:mr_link_u_support";

    public static final String mrlink_bulk_focus_mode_restore_enabled =
        "oculus_remote_desktop:mrlink_bulk_focus_mode_restore_enabled";

    public static final String msft_app_download_link = "oculus_remote_desktop:msft_app_download_link";

    public static final String msft_app_privacy_policy_link =
        "oculus_remote_desktop:msft_app_privacy_policy_link";

    public static final String msft_app_terms_of_service_link =
        "oculus_remote_desktop:msft_app_terms_of_service_link";

    public static final String msft_ble_discovery_duration =
        "oculus_remote_desktop:msft_ble_discovery_duration";

    public static final String msft_pin_code_pairing = "oculus_remote_desktop:msft_pin_code_pairing";

    /**
     * The same field name is declared in the other nested class. Java allows this because each
     * nested class has its own scope: an unqualified use inside a group refers to that group's
     * field. The prefixes differ, so the two values are different keys.
     */
    public static final String oculus_is_trusted_user = "oculus_remote_desktop:oculus_is_trusted_user";

    /**
     * This key is a prefix of the _min_mqrd_version key declared right after it, the same prefix
     * relation seen elsewhere in this group.
     */
    public static final String oculus_rdpa_auto_input_focus_detection =
        "oculus_remote_desktop:oculus_rdpa_auto_input_focus_detection";

    public static final String oculus_rdpa_auto_input_focus_detection_min_mqrd_version =
        "oculus_remote_desktop:oculus_rdpa_auto_input_focus_detection_min_mqrd_version";

    public static final String oculus_rdpa_connection_skip_confirmation =
        "oculus_remote_desktop:oculus_rdpa_connection_skip_confirmation";

    public static final String oculus_rdpa_detached_settings_refactor =
        "oculus_remote_desktop:oculus_rdpa_detached_settings_refactor";

    public static final String oculus_rdpa_ipc_disconnect = "oculus_remote_desktop:oculus_rdpa_ipc_disconnect";

    public static final String oculus_rdpa_session_application_restore =
        "oculus_remote_desktop:oculus_rdpa_session_application_restore";

    public static final String oculus_rdpa_settings_viewmodel_refactor =
        "oculus_remote_desktop:oculus_rdpa_settings_viewmodel_refactor";

    public static final String oculus_rdpa_unpair_mqrd_mrlink =
        "oculus_remote_desktop:oculus_rdpa_unpair_mqrd_mrlink";

    public static final String oculus_rdss_enable_input_suppression =
        "oculus_remote_desktop:oculus_rdss_enable_input_suppression";

    /**
     * The text after the colon begins with this group's configuration name, so the key contains
     * that name twice. The first colon is still at index 21, and lastIndexOf of the configuration
     * name returns 22, where the field part starts. Splitting at the first colon gives the right
     * two parts.
     */
    public static final String oculus_remote_desktop_reconnection_enabled =
        "oculus_remote_desktop:oculus_remote_desktop_reconnection_enabled";

    public static final String oculus_remote_desktop_reconnection_msft_enabled =
        "oculus_remote_desktop:oculus_remote_desktop_reconnection_msft_enabled";

    public static final String oculus_remote_desktop_windows_app_permission_manager =
        "oculus_remote_desktop:oculus_remote_desktop_windows_app_permission_manager";

    public static final String physical_event_flag_min_xr2ds_version =
        "oculus_remote_desktop:physical_event_flag_min_xr2ds_version";

    /**
     * This key is a prefix of the _mr_link key that follows. The pair is ordered by length because
     * the shorter string runs out first.
     */
    public static final String rdpa_low_latency_capability =
        "oculus_remote_desktop:rdpa_low_latency_capability";

    public static final String rdpa_low_latency_capability_mr_link =
        "oculus_remote_desktop:rdpa_low_latency_capability_mr_link";

    public static final String rdss_java_only_sdk = "oculus_remote_desktop:rdss_java_only_sdk";

    public static final String remote_desktop_discovery_modal_timeout_in_seconds =
        "oculus_remote_desktop:remote_desktop_discovery_modal_timeout_in_seconds";

    public static final String remote_desktop_manage_devices_settings =
        "oculus_remote_desktop:remote_desktop_manage_devices_settings";

    public static final String remote_desktop_qr_code_timeout_in_seconds =
        "oculus_remote_desktop:remote_desktop_qr_code_timeout_in_seconds";

    /**
     * remove_ follows remote_ because 't' (0x74) is lower than 'v' (0x76) at the first position
     * where they differ.
     */
    public static final String remove_disconnect_confirmation_dialog =
        "oculus_remote_desktop:remove_disconnect_confirmation_dialog";

    public static final String ri_education_not_now_delay_seconds =
        "oculus_remote_desktop:ri_education_not_now_delay_seconds";

    public static final String ri_vr2pc_drag_over_reliable_channel =
        "oculus_remote_desktop:ri_vr2pc_drag_over_reliable_channel";

    public static final String ri_vr2pc_drag_without_pointer_shortcut =
        "oculus_remote_desktop:ri_vr2pc_drag_without_pointer_shortcut";

    /**
     * javac copies a constant's value into every class compiled against it. After a literal here
     * changes, classes compiled earlier keep the old key until they are recompiled.
     */
    public static final String server_events_buffer_capacity =
        "oculus_remote_desktop:server_events_buffer_capacity";

    public static final String set_panel_size_upon_creation =
        "oculus_remote_desktop:set_panel_size_upon_creation";

    public static final String shake_cursor_magnify_enabled =
        "oculus_remote_desktop:shake_cursor_magnify_enabled";

    public static final String show_streaming_characteristics =
        "oculus_remote_desktop:show_streaming_characteristics";

    public static final String skip_confirmation_min_xr2ds_version =
        "oculus_remote_desktop:skip_confirmation_min_xr2ds_version";

    public static final String skip_welcome_if_paired_before =
        "oculus_remote_desktop:skip_welcome_if_paired_before";

    public static final String streaming_characteristics_poll_interval_ms =
        "oculus_remote_desktop:streaming_characteristics_poll_interval_ms";

    public static final String streaming_layer_max_size =
        "oculus_remote_desktop:streaming_layer_max_size";

    public static final String suppress_tutorials = "oculus_remote_desktop:suppress_tutorials";

    public static final String times_show_settings_menu =
        "oculus_remote_desktop:times_show_settings_menu";

    public static final String unified_download_companion_app_link =
        "oculus_remote_desktop:unified_download_companion_app_link";

    /**
     * usb_transport_enabled comes before the use_ keys because "usb" and "use" differ at 'b'
     * versus 'e'. The use_ keys in turn come before user_education_enable because '_' is lower
     * than 'r'.
     */
    public static final String usb_transport_enabled = "oculus_remote_desktop:usb_transport_enabled";

    public static final String use_application_layer_for_streaming =
        "oculus_remote_desktop:use_application_layer_for_streaming";

    public static final String use_offline_dialog = "oculus_remote_desktop:use_offline_dialog";

    public static final String use_touch_input_for_vr_inputs =
        "oculus_remote_desktop:use_touch_input_for_vr_inputs";

    public static final String user_education_enable = "oculus_remote_desktop:user_education_enable";

    /**
     * The four whitelist keys form two base-and-variant pairs. Bases that continue with connection
     * sort before those that continue with reconnection ('c' versus 'r'), and each base is a
     * prefix of its _msft partner.
     */
    public static final String whitelist_errors_for_connection_retry =
        "oculus_remote_desktop:whitelist_errors_for_connection_retry";

    public static final String whitelist_errors_for_connection_retry_msft =
        "oculus_remote_desktop:whitelist_errors_for_connection_retry_msft";

    public static final String whitelist_errors_for_reconnection =
        "oculus_remote_desktop:whitelist_errors_for_reconnection";

    /**
     * This is the last key of the first group. Like every key above, its prefix is typed into the
     * literal; nothing in the class builds it from __CONFIG__, so a new key must repeat the prefix
     * by hand.
     */
    public static final String whitelist_errors_for_reconnection_msft =
        "oculus_remote_desktop:whitelist_errors_for_reconnection_msft";
  }

  /**
   * Second group, with the same layout as the first: its own __CONFIG__, then keys prefixed with
   * it in ascending order. The two groups share no constants, and any field name that appears in
   * both still gives two distinct keys.
   */
  public static class oculus_systemshell {

    /**
     * This configuration name is 18 characters long and has no colon. In every key of this group
     * the first colon is at index 18. For example, avacam_show_settings has 20 characters, so its
     * key is 18 + 1 + 20 = 39 characters.
     */
    public static final String __CONFIG__ = "oculus_systemshell";

    public static final String avacam_show_settings = "oculus_systemshell:avacam_show_settings";

    public static final String default_app_set_system_policy =
        "oculus_systemshell:default_app_set_system_policy";

    public static final String enable_inhibit_capture_system_icon =
        "oculus_systemshell:enable_inhibit_capture_system_icon";

    public static final String horizon_smooth_selfie_camera =
        "oculus_systemshell:horizon_smooth_selfie_camera";

    public static final String hzos_media_audio_focus_shell_hotfix =
        "oculus_systemshell:hzos_media_audio_focus_shell_hotfix";

    public static final String input_layer_dynamic_fov = "oculus_systemshell:input_layer_dynamic_fov";

    public static final String mhe_avatars_enable_variable_proportions =
        "oculus_systemshell:mhe_avatars_enable_variable_proportions";

    public static final String navigator_delayed_background_ms =
        "oculus_systemshell:navigator_delayed_background_ms";

    public static final String oculus_fb_dogfood_program =
        "oculus_systemshell:oculus_fb_dogfood_program";

    public static final String oculus_gtk_always_running =
        "oculus_systemshell:oculus_gtk_always_running";

    /**
     * This is the same field name as in the first group, but here the value carries this group's
     * prefix. The key differs from the other one, and its colon sits at index 18 instead of 21.
     */
    public static final String oculus_is_trusted_user = "oculus_systemshell:oculus_is_trusted_user";

    public static final String oculus_journey_span_continuing_education_enabled =
        "oculus_systemshell:oculus_journey_span_continuing_education_enabled";

    public static final String oculus_quest_dogfooding_update =
        "oculus_systemshell:oculus_quest_dogfooding_update";

    public static final String oculus_shell_is_skip_hybrid_app_interstitial_enabled =
        "oculus_systemshell:oculus_shell_is_skip_hybrid_app_interstitial_enabled";

    public static final String oculus_shell_uninstall_central_vista =
        "oculus_systemshell:oculus_shell_uninstall_central_vista";

    public static final String oculus_vrshell_allow_environment_disable =
        "oculus_systemshell:oculus_vrshell_allow_environment_disable";

    public static final String oculus_vrshell_allow_mr_trigger_to_disable_input_suppression =
        "oculus_systemshell:oculus_vrshell_allow_mr_trigger_to_disable_input_suppression";

    public static final String oculus_vrshell_amc_api_enabled =
        "oculus_systemshell:oculus_vrshell_amc_api_enabled";

    /**
     * angular_scale_realtime comes before angular_scale_scale_factor because the characters after
     * angular_scale_ are 'r' and 's'.
     */
    public static final String oculus_vrshell_angular_scale_realtime =
        "oculus_systemshell:oculus_vrshell_angular_scale_realtime";

    public static final String oculus_vrshell_angular_scale_scale_factor =
        "oculus_systemshell:oculus_vrshell_angular_scale_scale_factor";

    public static final String oculus_vrshell_aperture_integration =
        "oculus_systemshell:oculus_vrshell_aperture_integration";

    public static final String oculus_vrshell_apply_material_effect_to_panels =
        "oculus_systemshell:oculus_vrshell_apply_material_effect_to_panels";

    public static final String oculus_vrshell_assistant_on_oculus =
        "oculus_systemshell:oculus_vrshell_assistant_on_oculus";

    public static final String oculus_vrshell_atb_memory_optimization_enabled =
        "oculus_systemshell:oculus_vrshell_atb_memory_optimization_enabled";

    public static final String oculus_vrshell_ax_select_toggle =
        "oculus_systemshell:oculus_vrshell_ax_select_toggle";

    public static final String oculus_vrshell_bloom_package_exclusion_list =
        "oculus_systemshell:oculus_vrshell_bloom_package_exclusion_list";

    public static final String oculus_vrshell_body_tethering =
        "oculus_systemshell:oculus_vrshell_body_tethering";

    public static final String oculus_vrshell_breakpad_minidump_enabled =
        "oculus_systemshell:oculus_vrshell_breakpad_minidump_enabled";

    public static final String oculus_vrshell_browser_default_anchored_in_home =
        "oculus_systemshell:oculus_vrshell_browser_default_anchored_in_home";

    public static final String oculus_vrshell_browser_dont_stop_env_audio =
        "oculus_systemshell:oculus_vrshell_browser_dont_stop_env_audio";

    public static final String oculus_vrshell_cold_boot_invoke_navigator =
        "oculus_systemshell:oculus_vrshell_cold_boot_invoke_navigator";

    public static final String oculus_vrshell_compositor_overlay_spacewarp_enabled =
        "oculus_systemshell:oculus_vrshell_compositor_overlay_spacewarp_enabled";

    public static final String oculus_vrshell_compositor_spacewarp_enabled =
        "oculus_systemshell:oculus_vrshell_compositor_spacewarp_enabled";

    public static final String oculus_vrshell_control_bar_always_visible =
        "oculus_systemshell:oculus_vrshell_control_bar_always_visible";

    public static final String oculus_vrshell_control_bar_creation_delay =
        "oculus_systemshell:oculus_vrshell_control_bar_creation_delay";

    public static final String oculus_vrshell_control_bar_instanced =
        "oculus_systemshell:oculus_vrshell_control_bar_instanced";

    public static final String oculus_vrshell_control_bar_kondo =
        "oculus_systemshell:oculus_vrshell_control_bar_kondo";

    public static final String oculus_vrshell_control_bar_mini_island_migration =
        "oculus_systemshell:oculus_vrshell_control_bar_mini_island_migration";

    public static final String oculus_vrshell_control_bar_privacy_indicator =
        "oculus_systemshell:oculus_vrshell_control_bar_privacy_indicator";

    public static final String oculus_vrshell_convert_child_vw_to_shell_panel =
        "oculus_systemshell:oculus_vrshell_convert_child_vw_to_shell_panel";

    public static final String oculus_vrshell_core_quest_retaildemo =
        "oculus_systemshell:oculus_vrshell_core_quest_retaildemo";

    /**
     * This key is a prefix of both _override and _targeting below it. A search by stem returns all
     * three, while equals returns only the one requested.
     */
    public static final String oculus_vrshell_crash_recovery =
        "oculus_systemshell:oculus_vrshell_crash_recovery";

    public static final String oculus_vrshell_crash_recovery_override =
        "oculus_systemshell:oculus_vrshell_crash_recovery_override";

    public static final String oculus_vrshell_crash_recovery_targeting =
        "oculus_systemshell:oculus_vrshell_crash_recovery_targeting";

    public static final String oculus_vrshell_disable_hsr_ecs =
        "oculus_systemshell:oculus_vrshell_disable_hsr_ecs";

    public static final String oculus_vrshell_display_evo_control_bar =
        "oculus_systemshell:oculus_vrshell_display_evo_control_bar";

    /**
     * Compare the first group's display_evo_enabled: both keys end in the same words, but the
     * prefixes and the extra leading part of this field name keep them apart as strings.
     */
    public static final String oculus_vrshell_display_evo_enabled =
        "oculus_systemshell:oculus_vrshell_display_evo_enabled";

    public static final String oculus_vrshell_don_doff_egocentric_experience =
        "oculus_systemshell:oculus_vrshell_don_doff_egocentric_experience";

    public static final String oculus_vrshell_don_doff_stationary_persistence =
        "oculus_systemshell:oculus_vrshell_don_doff_stationary_persistence";

    /**
     * The max and min keys first differ at 'a' versus 'i', so max is declared first even though no
     * numeric relation between the settings is expressed here.
     */
    public static final String oculus_vrshell_dynamic_resolution_max_threshold =
        "oculus_systemshell:oculus_vrshell_dynamic_resolution_max_threshold";

    public static final String oculus_vrshell_dynamic_resolution_min_threshold =
        "oculus_systemshell:oculus_vrshell_dynamic_resolution_min_threshold";

    public static final String oculus_vrshell_egocentric_visibility_refactor =
        "oculus_systemshell:oculus_vrshell_egocentric_visibility_refactor";

    public static final String oculus_vrshell_enable_inview_for_all =
        "oculus_systemshell:oculus_vrshell_enable_inview_for_all";

    public static final String oculus_vrshell_fanta_ghost_hands =
        "oculus_systemshell:oculus_vrshell_fanta_ghost_hands";

    public static final String oculus_vrshell_force_avatareditor_under_multi_app =
        "oculus_systemshell:oculus_vrshell_force_avatareditor_under_multi_app";

    public static final String oculus_vrshell_gripdrag_enable =
        "oculus_systemshell:oculus_vrshell_gripdrag_enable";

    public static final String oculus_vrshell_hand_raycast_visual =
        "oculus_systemshell:oculus_vrshell_hand_raycast_visual";

    public static final String oculus_vrshell_home_fps_limit =
        "oculus_systemshell:oculus_vrshell_home_fps_limit";

    public static final String oculus_vrshell_hsr_ecs_conversion =
        "oculus_systemshell:oculus_vrshell_hsr_ecs_conversion";

    public static final String oculus_vrshell_hsr_fixed_floor_height =
        "oculus_systemshell:oculus_vrshell_hsr_fixed_floor_height";

    public static final String oculus_vrshell_hud_experience_enabled =
        "oculus_systemshell:oculus_vrshell_hud_experience_enabled";

    public static final String oculus_vrshell_infinite_panels =
        "oculus_systemshell:oculus_vrshell_infinite_panels";

    public static final String oculus_vrshell_input_multimodality =
        "oculus_systemshell:oculus_vrshell_input_multimodality";

    public static final String oculus_vrshell_input_multimodality_improvements =
        "oculus_systemshell:oculus_vrshell_input_multimodality_improvements";

    public static final String oculus_vrshell_is_navigator_enabled =
        "oculus_systemshell:oculus_vrshell_is_navigator_enabled";

    public static final String oculus_vrshell_is_navigator_global_search_enabled =
        "oculus_systemshell:oculus_vrshell_is_navigator_global_search_enabled";

    public static final String oculus_vrshell_is_navigator_worlds_enabled =
        "oculus_systemshell:oculus_vrshell_is_navigator_worlds_enabled";

    public static final String oculus_vrshell_jite_enabled =
        "oculus_systemshell:oculus_vrshell_jite_enabled";

    public static final String oculus_vrshell_kbd_shortcuts_enabled =
        "oculus_systemshell:oculus_vrshell_kbd_shortcuts_enabled";

    public static final String oculus_vrshell_keyboard_disable_speech_recognizer =
        "oculus_systemshell:oculus_vrshell_keyboard_disable_speech_recognizer";

    public static final String oculus_vrshell_keyboard_password_manager =
        "oculus_systemshell:oculus_vrshell_keyboard_password_manager";

    public static final String oculus_vrshell_keyboard_spawn_v4 =
        "oculus_systemshell:oculus_vrshell_keyboard_spawn_v4";

    public static final String oculus_vrshell_keyboard_swipe_profile_enabled =
        "oculus_systemshell:oculus_vrshell_keyboard_swipe_profile_enabled";

    public static final String oculus_vrshell_keyboard_transcription =
        "oculus_systemshell:oculus_vrshell_keyboard_transcription";

    public static final String oculus_vrshell_keyboard_typeahead =
        "oculus_systemshell:oculus_vrshell_keyboard_typeahead";

    public static final String oculus_vrshell_keyboard_v77_positioning =
        "oculus_systemshell:oculus_vrshell_keyboard_v77_positioning";

    public static final String oculus_vrshell_latinime_typeahead =
        "oculus_systemshell:oculus_vrshell_latinime_typeahead";

    /**
     * This key is a prefix of oculus_vrshell_magnetism_mr on the next declaration, and both sort
     * before oculus_vrshell_mqd because 'a' is lower than 'q'.
     */
    public static final String oculus_vrshell_magnetism = "oculus_systemshell:oculus_vrshell_magnetism";

    public static final String oculus_vrshell_magnetism_mr =
        "oculus_systemshell:oculus_vrshell_magnetism_mr";

    public static final String oculus_vrshell_mqd = "oculus_systemshell:oculus_vrshell_mqd";

    public static final String oculus_vrshell_mr_occlusions =
        "oculus_systemshell:oculus_vrshell_mr_occlusions";

    public static final String oculus_vrshell_narrow_toast_ui =
        "oculus_systemshell:oculus_vrshell_narrow_toast_ui";

    public static final String oculus_vrshell_navigator_invoke_on_last_panel_closed =
        "oculus_systemshell:oculus_vrshell_navigator_invoke_on_last_panel_closed";

    public static final String oculus_vrshell_navigator_keep_visible_on_quit =
        "oculus_systemshell:oculus_vrshell_navigator_keep_visible_on_quit";

    public static final String oculus_vrshell_navigator_quad_background_enabled =
        "oculus_systemshell:oculus_vrshell_navigator_quad_background_enabled";

    public static final String oculus_vrshell_navigator_session_gap_reset_threshold_ms =
        "oculus_systemshell:oculus_vrshell_navigator_session_gap_reset_threshold_ms";

    public static final String oculus_vrshell_new_multilayer_api_allowlist =
        "oculus_systemshell:oculus_vrshell_new_multilayer_api_allowlist";

    public static final String oculus_vrshell_no_black_border_mitigation =
        "oculus_systemshell:oculus_vrshell_no_black_border_mitigation";

    public static final String oculus_vrshell_one_interactor_joystick_velocity =
        "oculus_systemshell:oculus_vrshell_one_interactor_joystick_velocity";

    public static final String oculus_vrshell_panel_grab_v2 =
        "oculus_systemshell:oculus_vrshell_panel_grab_v2";

    public static final String oculus_vrshell_panel_lightprobe_sampling_offset =
        "oculus_systemshell:oculus_vrshell_panel_lightprobe_sampling_offset";

    public static final String oculus_vrshell_panel_z_motion_v2 =
        "oculus_systemshell:oculus_vrshell_panel_z_motion_v2";

    public static final String oculus_vrshell_pre_pinned_apps_control_bar_enabled =
        "oculus_systemshell:oculus_vrshell_pre_pinned_apps_control_bar_enabled";

    public static final String oculus_vrshell_pre_pinned_apps_enabled =
        "oculus_systemshell:oculus_vrshell_pre_pinned_apps_enabled";

    public static final String oculus_vrshell_recover_crashed_panels =
        "oculus_systemshell:oculus_vrshell_recover_crashed_panels";

    public static final String oculus_vrshell_recover_orphaned_panels =
        "oculus_systemshell:oculus_vrshell_recover_orphaned_panels";

    /**
     * The field part contains remote_desktop, yet the key belongs to this group through its
     * 18-character prefix. A substring filter on remote_desktop would catch this key, while a
     * check of the text before the first colon would not.
     */
    public static final String oculus_vrshell_remote_desktop_keyboard_anchoring =
        "oculus_systemshell:oculus_vrshell_remote_desktop_keyboard_anchoring";

    public static final String oculus_vrshell_shell_rendered_ca =
        "oculus_systemshell:oculus_vrshell_shell_rendered_ca";

    public static final String oculus_vrshell_should_use_locomotion_enablement_from_flowcontroller =
        "oculus_systemshell:oculus_vrshell_should_use_locomotion_enablement_from_flowcontroller";

    public static final String oculus_vrshell_smart_hover_haptics =
        "oculus_systemshell:oculus_vrshell_smart_hover_haptics";

    public static final String oculus_vrshell_spatial_memory =
        "oculus_systemshell:oculus_vrshell_spatial_memory";

    public static final String oculus_vrshell_spatial_panel_limit =
        "oculus_systemshell:oculus_vrshell_spatial_panel_limit";

    public static final String oculus_vrshell_spc_enable_for_hmp =
        "oculus_systemshell:oculus_vrshell_spc_enable_for_hmp";

    public static final String oculus_vrshell_spell_checker =
        "oculus_systemshell:oculus_vrshell_spell_checker";

    public static final String oculus_vrshell_state_restoration =
        "oculus_systemshell:oculus_vrshell_state_restoration";

    public static final String oculus_vrshell_surface_inputs_default_enabled =
        "oculus_systemshell:oculus_vrshell_surface_inputs_default_enabled";

    public static final String oculus_vrshell_surface_inputs_delegate_calibration =
        "oculus_systemshell:oculus_vrshell_surface_inputs_delegate_calibration";

    public static final String oculus_vrshell_surface_inputs_ifs_calibration =
        "oculus_systemshell:oculus_vrshell_surface_inputs_ifs_calibration";

    public static final String oculus_vrshell_surface_inputs_utility_bar =
        "oculus_systemshell:oculus_vrshell_surface_inputs_utility_bar";

    public static final String oculus_vrshell_surface_typing_integration =
        "oculus_systemshell:oculus_vrshell_surface_typing_integration";

    public static final String oculus_vrshell_thumbdown_gesture =
        "oculus_systemshell:oculus_vrshell_thumbdown_gesture";

    public static final String oculus_vrshell_toast_compose_enabled =
        "oculus_systemshell:oculus_vrshell_toast_compose_enabled";

    public static final String oculus_vrshell_toast_pipeline_refactor_enabled =
        "oculus_systemshell:oculus_vrshell_toast_pipeline_refactor_enabled";

    public static final String oculus_vrshell_triple_click_accessibility_menu =
        "oculus_systemshell:oculus_vrshell_triple_click_accessibility_menu";

    public static final String oculus_vrshell_universal_resize =
        "oculus_systemshell:oculus_vrshell_universal_resize";

    public static final String oculus_vrshell_vrfocus_deprecation =
        "oculus_systemshell:oculus_vrshell_vrfocus_deprecation";

    public static final String oculus_vrshell_warmboot_invoke_navigator_sec =
        "oculus_systemshell:oculus_vrshell_warmboot_invoke_navigator_sec";

    public static final String oculus_vrshell_world_travel_convergence =
        "oculus_systemshell:oculus_vrshell_world_travel_convergence";

    public static final String overlay_virtual_camera_enabled =
        "oculus_systemshell:overlay_virtual_camera_enabled";

    /**
     * This key follows the oculus_vrshell_ block because sorting uses the whole field name, and
     * 'o' is lower than 's'.
     */
    public static final String spatial_panels_in_overlay = "oculus_systemshell:spatial_panels_in_overlay";

    public static final String use_global_battery_saver = "oculus_systemshell:use_global_battery_saver";

    /**
     * The vr_sysux keys come before the vrshell_ keys because '_' (0x5F) is lower than 's' (0x73)
     * at the third character.
     */
    public static final String vr_sysux_journey_cont_ed_nav_customization_upsell =
        "oculus_systemshell:vr_sysux_journey_cont_ed_nav_customization_upsell";

    public static final String vr_sysux_journey_cont_ed_nav_upsell =
        "oculus_systemshell:vr_sysux_journey_cont_ed_nav_upsell";

    public static final String vr_sysux_journey_cont_ed_vr_home_upsell =
        "oculus_systemshell:vr_sysux_journey_cont_ed_vr_home_upsell";

    public static final String vr_sysux_journey_mr_home_mux_upsell =
        "oculus_systemshell:vr_sysux_journey_mr_home_mux_upsell";

    public static final String vr_sysux_journey_mr_home_nux_upsell =
        "oculus_systemshell:vr_sysux_journey_mr_home_nux_upsell";

    public static final String vrshell_autofiltering_version_experiment =
        "oculus_systemshell:vrshell_autofiltering_version_experiment";

    public static final String vrshell_decouple_embodiment_locomotion_enabled =
        "oculus_systemshell:vrshell_decouple_embodiment_locomotion_enabled";

    public static final String vrshell_mhe_voip_monostreams_enabled =
        "oculus_systemshell:vrshell_mhe_voip_monostreams_enabled";

    /**
     * This is the last key of the second group. A key added here must still spell out this group's
     * 18-character prefix in its literal, or it will not share the prefix the rest of the group
     * keeps.
     */
    public static final String vrshell_runtime_simulation_split_enabled =
        "oculus_systemshell:vrshell_runtime_simulation_split_enabled";
  }

}
