/*
 * Declares file-private constants that repeat the key strings, caps and banner expiry used by
 * UserSettingsStorage. Most values are identical to that class's companion constants; the
 * resolution and upsell prefixes here lack the trailing underscore that the companion versions
 * carry. Because they are private at top level, only code in this file can refer to them.
 */
package com.lorletix.remotedesktop.data.repo.usersettings

private const val TAG = "UserSettingsStorage"

private const val REMOTE_DESKTOP_PLUG_AND_PLAY_ENABLED_KEY = "remote_desktop_plug_and_play_enabled"
private const val ETHERNET_OVER_USB_ENABLED_KEY = "ethernet_over_usb_enabled"
private const val LAYOUT_RESTORATION_ENABLED_KEY = "remote_desktop_layout_restoration_enabled"
private const val IS_NEW_USER_KEY = "is_new_user"
private const val AUTO_OPEN_THEATER_VIEW_KEY = "auto_open_theater_view"
private const val FOCUS_VIEW_COUNTER_SCALE_KEY = "focus_view_counter_scale"
private const val NUM_TIMES_USER_OPENED_STREAM_KEY = "pref_key_num_times_user_opened_stream"
private const val DEBUG_PANEL_OPEN_KEY = "debug_panel_open"
private const val DEBUG_PANEL_RESTORED_SESSION_KEY = "debug_panel_restored_session"
// 30 days in milliseconds
private const val BANNER_EXPIRY_MS = 2592000000L
private const val RDPA_JOYSTICK_SCROLL_MULTIPLIER_KEY = "joystick_scroll_multiplier"
private const val RDPA_AUDIO_INFO_KEY = "audio_info"
private const val RDPA_REMOTE_INPUT_FW_ENABLED_KEY = "remote_input_forwarding_enabled"
private const val RD_INPUT_FORWARDING_ACTIVE_KEY = "rd_input_forwarding_active"
private const val USER_HAS_PAIRED_DEVICES_KEY = "user_has_paired_devices"
private const val GTK_PREFERENCE_KEY = "generic_tracked_keyboard_in_shell_enabled"
private const val KEY_SESSION_RESTORE = "pref_key_session_restore"
private const val KEY_PREFERRED_RESOLUTION_LEVEL = "pref_key_preferred_resolution_level"
private const val KEY_USER_EDUCATION = "pref_key_user_education"
private const val KEY_USB_BANNER_DISMISSED = "pref_key_usb_banner_dismissed"
private const val KEY_USB_BANNER_FIRST_SHOWN = "pref_key_usb_banner_first_shown"
private const val KEY_MSFT_UPGRADE_UPSELL = "pref_key_upsell_msft_ga_upgrade"
/**
 * Same three-attempt cap as the upsell limit in UserSettingsStorage: stored counts 0 to 2 still
 * allow an upsell.
 */
private const val MAX_MSFT_UPGRADE_UPSELL = 3

private const val KEY_SESSION_RESTORE_SAVED_NOTIFICATION = "pref_key_session_restore_saved_notification"
private const val KEY_SESSION_RESTORE_RESTORED_NOTIFICATION = "pref_key_session_restore_restored_notification"
/**
 * One cap for both session-restore notification counters, where UserSettingsStorage keeps two
 * separate caps that are each 3.
 */
private const val MAX_SESSION_RESTORE_NOTIFICATION = 3
