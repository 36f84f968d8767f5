/*
 * Holds string constants that name keys under one config namespace, grouped in a nested static
 * class so callers write DC.oculus_remote_desktop.<field>. Every value is the literal text of
 * __CONFIG__, then a colon, then the field's own name, so each key can be read straight from the
 * Java identifier that holds it. There are no methods, no state and no required call order. The
 * strings are compile-time constants, so javac copies them into every class that reads them, and
 * an edit to a value takes effect there only after those classes are recompiled.
 */
package com.lorletix.mrds.gk;

/**
 * Final with no declared constructor, so it gets the implicit public no-argument one but cannot be
 * subclassed; it serves only as the outer name through which the nested key class is reached.
 */
public final class DC {

  /**
   * Oculus Remote Desktop related gatekeepers
   */
  public static class oculus_remote_desktop {

    /**
     * Namespace prefix for the keys below, holding only the text before the colon. No other field
     * is built from it at run time: each key repeats the prefix in its own literal, so editing
     * this value leaves all 136 keys unchanged.
     */
    public static final String __CONFIG__ =  "oculus_remote_desktop";

    /**
     * Worked example of the naming rule: the prefix oculus_remote_desktop, a colon, then holdout
     * gives oculus_remote_desktop:holdout. A key added below follows the same pattern when its
     * value matches its field name in this way.
     */
    public static final String holdout =
        "oculus_remote_desktop:holdout";

    /**
     * The key is the value string, not the Java identifier. Renaming this field alone keeps the
     * key the same, while editing the literal alone changes the key and breaks the match between
     * name and value.
     */
    public static final String close_connection_on_server_unavailable =
        "oculus_remote_desktop:close_connection_on_server_unavailable";

    public static final String enable_cancel_connection =
        "oculus_remote_desktop:enable_cancel_connection";

    public static final String use_offline_dialog =
        "oculus_remote_desktop:use_offline_dialog";

    public static final String times_show_settings_menu =
        "oculus_remote_desktop:times_show_settings_menu";

    /**
     * This key and the next differ only in their last words, and both have _msft counterparts
     * further down. All four values are distinct strings, so each is a separate key.
     */
    public static final String whitelist_errors_for_connection_retry =
        "oculus_remote_desktop:whitelist_errors_for_connection_retry";

    public static final String whitelist_errors_for_reconnection =
        "oculus_remote_desktop:whitelist_errors_for_reconnection";

    public static final String use_touch_input_for_vr_inputs =
        "oculus_remote_desktop:use_touch_input_for_vr_inputs";

    /**
     * Its value is a prefix of the later enable_audio_stream_windows key. The two are still
     * different strings, so an exact comparison tells them apart and a change to one never reaches
     * the other.
     */
    public static final String enable_audio_stream =
        "oculus_remote_desktop:enable_audio_stream";

    public static final String clear_streaming_screen_on_disconnect =
        "oculus_remote_desktop:clear_streaming_screen_on_disconnect";

    public static final String use_application_layer_for_streaming =
        "oculus_remote_desktop:use_application_layer_for_streaming";

    public static final String detect_keyboard_double_removal =
        "oculus_remote_desktop:detect_keyboard_double_removal";

    public static final String close_connection_callback_change_enabled =
        "oculus_remote_desktop:close_connection_callback_change_enabled";

    /**
     * enable_restore_multi_monitor_session and the next key, enable_session_restore_mrlink, use
     * the same words in a different order. They are two unrelated strings, so the text of one
     * never matches the other.
     */
    public static final String enable_restore_multi_monitor_session =
        "oculus_remote_desktop:enable_restore_multi_monitor_session";

    public static final String enable_session_restore_mrlink =
        "oculus_remote_desktop:enable_session_restore_mrlink";

    public static final String show_streaming_characteristics =
        "oculus_remote_desktop:show_streaming_characteristics";

    public static final String in_app_settings_refactor =
        "oculus_remote_desktop:in_app_settings_refactor";

    public static final String app_rename_2026 =
        "oculus_remote_desktop:app_rename_2026";

    public static final String suppress_tutorials =
        "oculus_remote_desktop:suppress_tutorials";

    public static final String set_panel_size_upon_creation =
        "oculus_remote_desktop:set_panel_size_upon_creation";

    /**
     * Only the key text lives here. The _ms suffix in the name is the sole sign of a unit, and
     * this class stores no interval, count or default value for this or any other key.
     */
    public static final String streaming_characteristics_poll_interval_ms =
        "oculus_remote_desktop:streaming_characteristics_poll_interval_ms";

    public static final String mr_link_ga_ux_redesig =
        "oculus_remote_desktop:mr_link_ga_ux_redesig";

    public static final String usb_transport_enabled =
        "oculus_remote_desktop:usb_transport_enabled";

    public static final String server_events_buffer_capacity =
        "oculus_remote_desktop:server_events_buffer_capacity";

    /**
     * Although link appears in its name, the value is a key string, not a URL. The same holds for
     * the other keys whose names end in _link, such as the download and terms-of-service ones
     * further down.
     */
    public static final String unified_download_companion_app_link =
        "oculus_remote_desktop:unified_download_companion_app_link";

    public static final String enable_copy_paste =
        "oculus_remote_desktop:enable_copy_paste";

    public static final String enable_merge_rdpa_rdss =
        "oculus_remote_desktop:enable_merge_rdpa_rdss";

    public static final String java_only_mqrd_service_provider =
        "oculus_remote_desktop:java_only_mqrd_service_provider";

    public static final String invoke_qr_code_reader_from_rdpa =
        "oculus_remote_desktop:invoke_qr_code_reader_from_rdpa";

    /**
     * Like the other keys whose names end in _in_seconds, _seconds, _secs or _ms, this one names
     * an amount with a unit but holds no number; the class stores only the key text.
     */
    public static final String remote_desktop_qr_code_timeout_in_seconds =
        "oculus_remote_desktop:remote_desktop_qr_code_timeout_in_seconds";

    public static final String remote_desktop_discovery_modal_timeout_in_seconds =
        "oculus_remote_desktop:remote_desktop_discovery_modal_timeout_in_seconds";

    public static final String handle_connection_in_quick_settings =
        "oculus_remote_desktop:handle_connection_in_quick_settings";

    public static final String msft_pin_code_pairing =
        "oculus_remote_desktop:msft_pin_code_pairing";

    public static final String enable_first_frame_timeout =
        "oculus_remote_desktop:enable_first_frame_timeout";

    public static final String challenge_confirmation_timeout =
        "oculus_remote_desktop:challenge_confirmation_timeout";

    public static final String enable_use_flow_to_keep_rdss_active =
        "oculus_remote_desktop:enable_use_flow_to_keep_rdss_active";

    /**
     * This key, the next one and the decline limit two fields down share the
     * connect_button_decline stem. Because they are constant expressions, any of them can serve as
     * a switch case label or an annotation value.
     */
    public static final String connect_button_decline_limit_cooldown_in_seconds =
        "oculus_remote_desktop:connect_button_decline_limit_cooldown_in_seconds";

    public static final String connect_button_decline_cooldown_in_seconds =
        "oculus_remote_desktop:connect_button_decline_cooldown_in_seconds";

    public static final String connect_button_decline_limit =
        "oculus_remote_desktop:connect_button_decline_limit";

    public static final String connect_button_1p_support =
        "oculus_remote_desktop:connect_button_1p_support";

    public static final String mr_link_u_support =
        "oculus_remote_desktop:mr_link_u_support";

    public static final String enable_connect_button_toast =
        "oculus_remote_desktop:enable_connect_button_toast";

    public static final String enable_connect_button_toast_in_immersive =
        "oculus_remote_desktop:enable_connect_button_toast_in_immersive";

    public static final String enable_connect_button_without_detecting_computer =
        "oculus_remote_desktop:enable_connect_button_without_detecting_computer";

    /**
     * Has a variant with _mr_link appended further down. The two values differ, so each names its
     * own key.
     */
    public static final String rdpa_low_latency_capability =
        "oculus_remote_desktop:rdpa_low_latency_capability";

    /**
     * Pairs with frl_mqrd_win_deprecation_hard near the end. The two differ only in the last word
     * and have no link in code, so changing one does not touch the other.
     */
    public static final String frl_mqrd_win_deprecation_soft =
        "oculus_remote_desktop:frl_mqrd_win_deprecation_soft";

    /**
     * Both disco_ keys, like every field here, are typed String. Nothing in this class says what
     * kind of value either key maps to.
     */
    public static final String disco_plugnplay_enabled =
        "oculus_remote_desktop:disco_plugnplay_enabled";

    public static final String disco_wireless_enabled =
        "oculus_remote_desktop:disco_wireless_enabled";

    public static final String hdmi_low_speed_usb_link =
        "oculus_remote_desktop:hdmi_low_speed_usb_link";

    public static final String enable_hdmi_streaming =
        "oculus_remote_desktop:enable_hdmi_streaming";

    public static final String add_display_fail_message_delay =
        "oculus_remote_desktop:add_display_fail_message_delay";

    /**
     * Keys named after a minimum version, such as this one and the later min_xr2ds_version ones,
     * carry no version number. The literal is only the key, and the threshold it names is not
     * stored here.
     */
    public static final String physical_event_flag_min_xr2ds_version =
        "oculus_remote_desktop:physical_event_flag_min_xr2ds_version";

    public static final String mr_link_pairing_wait_for_available_status =
        "oculus_remote_desktop:mr_link_pairing_wait_for_available_status";

    public static final String remove_disconnect_confirmation_dialog =
        "oculus_remote_desktop:remove_disconnect_confirmation_dialog";

    public static final String challenge_confirmation_mr_link_timeout =
        "oculus_remote_desktop:challenge_confirmation_mr_link_timeout";

    public static final String client_3d_mapping_enabled =
        "oculus_remote_desktop:client_3d_mapping_enabled";

    public static final String msft_app_download_link =
        "oculus_remote_desktop:msft_app_download_link";

    public static final String msft_app_terms_of_service_link =
        "oculus_remote_desktop:msft_app_terms_of_service_link";

    public static final String msft_app_privacy_policy_link =
        "oculus_remote_desktop:msft_app_privacy_policy_link";

    public static final String ri_vr2pc_drag_without_pointer_shortcut =
        "oculus_remote_desktop:ri_vr2pc_drag_without_pointer_shortcut";

    public static final String input_forwarding_pcvr_enabled =
        "oculus_remote_desktop:input_forwarding_pcvr_enabled";

    public static final String skip_confirmation_min_xr2ds_version =
        "oculus_remote_desktop:skip_confirmation_min_xr2ds_version";

    public static final String whitelist_errors_for_connection_retry_msft =
        "oculus_remote_desktop:whitelist_errors_for_connection_retry_msft";

    public static final String whitelist_errors_for_reconnection_msft =
        "oculus_remote_desktop:whitelist_errors_for_reconnection_msft";

    public static final String filter_available_devices_quick_settings =
        "oculus_remote_desktop:filter_available_devices_quick_settings";

    public static final String enable_debug_menu =
        "oculus_remote_desktop:enable_debug_menu";

    public static final String mqrd_download_link =
        "oculus_remote_desktop:mqrd_download_link";

    public static final String remote_desktop_manage_devices_settings =
        "oculus_remote_desktop:remote_desktop_manage_devices_settings";

    public static final String discovery_inactivity_timeout_ms =
        "oculus_remote_desktop:discovery_inactivity_timeout_ms";

    public static final String discovery_list_unification_enabled =
        "oculus_remote_desktop:discovery_list_unification_enabled";

    /**
     * No two values here can collide. Each equals the prefix plus its field name, and Java forbids
     * two fields with the same name in one class. So this key and its _win and _mac variants
     * further down are all distinct.
     */
    public static final String enable_session_restore_mqrd =
        "oculus_remote_desktop:enable_session_restore_mqrd";

    public static final String streaming_layer_max_size =
        "oculus_remote_desktop:streaming_layer_max_size";

    public static final String mr_link_turn_off_resolution_change_upon_panel_resize =
        "oculus_remote_desktop:mr_link_turn_off_resolution_change_upon_panel_resize";

    public static final String display_evo_enabled =
        "oculus_remote_desktop:display_evo_enabled";

    public static final String enable_dpin_service_provider =
        "oculus_remote_desktop:enable_dpin_service_provider";

    public static final String enable_psdk_evo =
        "oculus_remote_desktop:enable_psdk_evo";

    public static final String mr_link_ga_rdpa_mrlink_ble =
        "oculus_remote_desktop:mr_link_ga_rdpa_mrlink_ble";

    public static final String hardware_requirements_link_mr_link =
        "oculus_remote_desktop:hardware_requirements_link_mr_link";

    public static final String enable_hdmi_service_provider =
        "oculus_remote_desktop:enable_hdmi_service_provider";

    public static final String invoke_mr_link_ble_nearby_from_rdpa =
        "oculus_remote_desktop:invoke_mr_link_ble_nearby_from_rdpa";

    public static final String mr_link_pin_code_retry_delay_in_seconds =
        "oculus_remote_desktop:mr_link_pin_code_retry_delay_in_seconds";

    public static final String ri_education_not_now_delay_seconds =
        "oculus_remote_desktop:ri_education_not_now_delay_seconds";

    public static final String ri_vr2pc_drag_over_reliable_channel =
        "oculus_remote_desktop:ri_vr2pc_drag_over_reliable_channel";

    public static final String rdss_java_only_sdk =
        "oculus_remote_desktop:rdss_java_only_sdk";

    public static final String enable_audio_stream_windows =
        "oculus_remote_desktop:enable_audio_stream_windows";

    public static final String mr_link_ble_connection_throttling_windows_secs =
        "oculus_remote_desktop:mr_link_ble_connection_throttling_windows_secs";

    public static final String java_only_msft_service_provider =
        "oculus_remote_desktop:java_only_msft_service_provider";

    /**
     * The display-format keys come in two pairs, a min_version key and an _enabled key for Windows
     * and for mac. All four are independent strings that share no text beyond the prefix.
     */
    public static final String min_version_windows_mqrd_display_format =
        "oculus_remote_desktop:min_version_windows_mqrd_display_format";

    public static final String min_version_mac_mqrd_display_format =
        "oculus_remote_desktop:min_version_mac_mqrd_display_format";

    public static final String display_format_mqrd_windows_enabled =
        "oculus_remote_desktop:display_format_mqrd_windows_enabled";

    public static final String display_format_mqrd_mac_enabled =
        "oculus_remote_desktop:display_format_mqrd_mac_enabled";

    public static final String mr_link_ble_operation_timeout_ms =
        "oculus_remote_desktop:mr_link_ble_operation_timeout_ms";

    /**
     * This key's text is a prefix of the next one, mr_link_ble_rssi_readout_timeout_ms. An exact
     * string comparison still tells them apart.
     */
    public static final String mr_link_ble_rssi_readout =
        "oculus_remote_desktop:mr_link_ble_rssi_readout";

    public static final String mr_link_ble_rssi_readout_timeout_ms =
        "oculus_remote_desktop:mr_link_ble_rssi_readout_timeout_ms";

    public static final String shake_cursor_magnify_enabled =
        "oculus_remote_desktop:shake_cursor_magnify_enabled";

    public static final String enable_mic_audio_forwarding_mac =
        "oculus_remote_desktop:enable_mic_audio_forwarding_mac";

    public static final String enable_mic_audio_forwarding_windows =
        "oculus_remote_desktop:enable_mic_audio_forwarding_windows";

    public static final String frl_mqrd_win_deprecation_hard =
        "oculus_remote_desktop:frl_mqrd_win_deprecation_hard";

    public static final String input_suppression_workaround_enabled =
        "oculus_remote_desktop:input_suppression_workaround_enabled";

    public static final String input_suppression_throttle_period_ms =
        "oculus_remote_desktop:input_suppression_throttle_period_ms";

    public static final String input_forwarding_pcvr_direct_enabled =
        "oculus_remote_desktop:input_forwarding_pcvr_direct_enabled";

    /**
     * The namespace word appears again inside this key's own name, giving
     * oculus_remote_desktop:oculus_remote_desktop_reconnection_enabled. The repeated text is part
     * of the key and cannot be dropped without changing it.
     */
    public static final String oculus_remote_desktop_reconnection_enabled =
        "oculus_remote_desktop:oculus_remote_desktop_reconnection_enabled";

    public static final String oculus_remote_desktop_reconnection_msft_enabled =
        "oculus_remote_desktop:oculus_remote_desktop_reconnection_msft_enabled";

    public static final String msft_ble_discovery_duration =
        "oculus_remote_desktop:msft_ble_discovery_duration";

    public static final String rdpa_low_latency_capability_mr_link =
        "oculus_remote_desktop:rdpa_low_latency_capability_mr_link";

    public static final String enable_mr_link_no_internet_support =
        "oculus_remote_desktop:enable_mr_link_no_internet_support";

    public static final String skip_welcome_if_paired_before =
        "oculus_remote_desktop:skip_welcome_if_paired_before";

    public static final String enable_session_restore_mqrd_win =
        "oculus_remote_desktop:enable_session_restore_mqrd_win";

    public static final String enable_session_restore_mqrd_mac =
        "oculus_remote_desktop:enable_session_restore_mqrd_mac";

    /**
     * The three ..._setting_default_off keys and the ..._enabled key after them differ only in the
     * middle of their names. The class groups nothing by target or type, so only the exact field
     * name picks the right one.
     */
    public static final String input_forwarding_to_mqrd_mac_setting_default_off =
        "oculus_remote_desktop:input_forwarding_to_mqrd_mac_setting_default_off";

    public static final String input_forwarding_to_mqrd_win_setting_default_off =
        "oculus_remote_desktop:input_forwarding_to_mqrd_win_setting_default_off";

    public static final String input_forwarding_to_mr_link_setting_default_off =
        "oculus_remote_desktop:input_forwarding_to_mr_link_setting_default_off";

    public static final String input_forwarding_to_mqrd_mac_enabled =
        "oculus_remote_desktop:input_forwarding_to_mqrd_mac_enabled";

    public static final String enable_open_all_monitors_mqrd =
        "oculus_remote_desktop:enable_open_all_monitors_mqrd";

    public static final String enable_open_all_monitors_mrlink =
        "oculus_remote_desktop:enable_open_all_monitors_mrlink";

    public static final String oculus_rdpa_session_application_restore =
        "oculus_remote_desktop:oculus_rdpa_session_application_restore";

    public static final String mrlink_bulk_focus_mode_restore_enabled =
        "oculus_remote_desktop:mrlink_bulk_focus_mode_restore_enabled";

    public static final String oculus_rdss_enable_input_suppression =
        "oculus_remote_desktop:oculus_rdss_enable_input_suppression";

    public static final String oculus_rdpa_ipc_disconnect =
        "oculus_remote_desktop:oculus_rdpa_ipc_disconnect";

    public static final String oculus_rdpa_detached_settings_refactor =
        "oculus_remote_desktop:oculus_rdpa_detached_settings_refactor";

    public static final String oculus_rdpa_unpair_mqrd_mrlink =
        "oculus_remote_desktop:oculus_rdpa_unpair_mqrd_mrlink";

    public static final String oculus_remote_desktop_windows_app_permission_manager =
        "oculus_remote_desktop:oculus_remote_desktop_windows_app_permission_manager";

    public static final String oculus_rdpa_connection_skip_confirmation =
        "oculus_remote_desktop:oculus_rdpa_connection_skip_confirmation";

    public static final String enable_use_rdpa_offline =
        "oculus_remote_desktop:enable_use_rdpa_offline";

    public static final String move_windows_app_polling_before_entitlment =
        "oculus_remote_desktop:move_windows_app_polling_before_entitlment";

    public static final String oculus_is_trusted_user =
        "oculus_remote_desktop:oculus_is_trusted_user";

    public static final String disallow_connect_unavailable_msft =
        "oculus_remote_desktop:disallow_connect_unavailable_msft";

    /**
     * This key, the next one and the pcvr one after it all end in min_xr2ds_version and differ
     * only by an inserted or appended word. As constant literals they are compared as whole
     * strings, never by their shared ending.
     */
    public static final String input_forwarding_min_xr2ds_version_mac =
        "oculus_remote_desktop:input_forwarding_min_xr2ds_version_mac";

    public static final String input_forwarding_min_xr2ds_version =
        "oculus_remote_desktop:input_forwarding_min_xr2ds_version";

    public static final String input_forwarding_pcvr_min_xr2ds_version =
        "oculus_remote_desktop:input_forwarding_pcvr_min_xr2ds_version";

    public static final String oculus_rdpa_settings_viewmodel_refactor =
        "oculus_remote_desktop:oculus_rdpa_settings_viewmodel_refactor";

    public static final String user_education_enable =
        "oculus_remote_desktop:user_education_enable";

    public static final String mr_link_qrcode_use_custom_pin_banner =
        "oculus_remote_desktop:mr_link_qrcode_use_custom_pin_banner";

    public static final String mr_link_qrcode_ext_spatial_marker_tracking =
        "oculus_remote_desktop:mr_link_qrcode_ext_spatial_marker_tracking";

    /**
     * This key and the last one share a stem, and this one adds a _min_mqrd_version suffix. As
     * elsewhere, the suffix names a version threshold but stores none.
     */
    public static final String oculus_rdpa_auto_input_focus_detection_min_mqrd_version =
        "oculus_remote_desktop:oculus_rdpa_auto_input_focus_detection_min_mqrd_version";

    /**
     * Last key in the nested class. It follows the same prefix-colon-name form as every key above,
     * so its value can be read from its field name.
     */
    public static final String oculus_rdpa_auto_input_focus_detection =
        "oculus_remote_desktop:oculus_rdpa_auto_input_focus_detection";
  }
}
