/*
 * Collects the extras keys, type strings, integer ids and package sets that
 * ToastDisplayPriority.fromSbn compares against a StatusBarNotification's extras, tag, id and
 * package to choose a toast priority. Each set is filled once during class initialization by a
 * double-brace anonymous HashSet subclass and stays mutable, though fromSbn only calls contains on
 * them. fromSbn applies its rules in a fixed order: guiding, calling, safety, critical, progress,
 * then normal.
 */
package com.lorletix.vrnotifications.notifattributes;

import android.annotation.SuppressLint;

import androidx.annotation.VisibleForTesting;

import com.facebook.infer.annotation.Nullsafe;

import java.util.HashSet;

/**
 * Extras keys, notification types, ids and package sets used to classify a notification, e.g. to
 * decide how it is shown as a toast.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@SuppressLint("BadMethodUse-android.util.Log.e")
public class NotifAttributeChecker {
  private static final String TAG = "NotifAttributeChecker";

  /**
   * Extras key read three times by fromSbn: to spot guiding toasts, to test calling types, and as
   * the fallback progress type when EXTRA_NOTIF_XTYPE_FIELD is missing or empty.
   */
  public static final String EXTRA_NOTIFICATION_TYPE = "oculus_notification_type";
  public static final String EXTRA_NOTIFICATION_CUSTOM_DATA =
      "oculus_notification_custom_data";
  public static final String NOTIF_FBID_FIELD = "oculus_notification_fbid";
  public static final String NOTIF_NDID_FIELD = "oculus_notification_ndid";
  public static final String EXTRA_NOTIFICATION_SEEN_STATE = "seen_state";
  public static final String EXTRA_NOTIF_EXPIRY_TIMESTAMP = "expiry_timestamp";
  public static final String EXTRA_DEEPLINK_URI = "deeplink_uri";
  public static final String EXTRA_APP_PACKAGE_NAME = "app_package_name";
  public static final String EXTRA_PREVENT_SOUND = "prevent_sound";
  public static final String EXTRA_CAN_AUTO_GROUP = "system_can_auto_group";
  public static final String EXTRA_SYSTEM_SMALL_ICON = "has_small_icon";
  public static final String KEY_AUI_NOTIF_DURATION = "aui_notif_duration";
  public static final String CUSTOM_APP_ATTRIBUTION_NAME_EXTRA = "custom_app_attribution_name";
  public static final String COMMUNICATOR_NOTIFICATION_TYPE =
      "oculus_messaging_new_message";
  public static final String MESSENGER_NOTIFICATION_TYPE =
      "oculus_vr_messaging_new_message";
  @VisibleForTesting public static final String INCOMING_CALL_NOTIFICATION_TYPE =
      "oculus_messenger_call_incoming";
  @VisibleForTesting static final String PARTY_RINGING_INVITE_NOTIFICATION_TYPE =
      "oculus_party_ringing_invite";
  /**
   * Reached only through CALLING_NOTIFICATION; because of the calling_priority suffix, this value
   * differs from the plain oculus_party_update_CowatchInvite type that
   * ToastDisplayDurationWhitelist lists.
   */
  private static final String PARTY_UPDATE_COWATCH_INVITE_NOTIFICATION_TYPE_CALLING_PRIORITY =
      "oculus_party_update_CowatchInvite_calling_priority";
  private static final String PARTY_UPDATE_SET_DESTINATION_NOTIFICATION_TYPE_CALLING_PRIORITY =
      "oculus_party_update_SetDestination_calling_priority";

  /**
   * Preferred over EXTRA_NOTIFICATION_TYPE in the progress-type check; for example, with xtype
   * empty and type bluetooth_quick_pair, fromSbn resolves bluetooth_quick_pair and returns
   * PROGRESS.
   */
  public static final String EXTRA_NOTIF_XTYPE_FIELD = "oculus_notification_xnotiftype";
  public static final String AVATAR_CAMERA_OVERLAY_TOAST_NOTIFICATION =
      "avatar_camera_overlay_toast";
  /**
   * A matching type is tested first in fromSbn and returns a guiding priority before any calling,
   * safety or critical rule runs.
   */
  public static final String GUIDING_TOAST_NOTIFICATION = "guiding_toast_notification";
  public static final String PARENTAL_CONTROLS_SETTINGS_CHANGED_TYPE =
      "oculus_parental_controls_setting_changed";
  public static final String VOICE_COMMAND_DEPRECATION_NOTIFICATION =
      "voice_command_deprecation_notification";

  private static final String EXTRA_PERSISTED_KEY = "vrshell_aui_persist";
  // <StatusBarNotification>.getNotification.extras.getString(Notification.EXTRA_TITLE);
  private static final String EXTRA_TITLE = "android.title";
  // <StatusBarNotification>.getNotification.extras.getString(Notification.EXTRA_TEXT);
  private static final String EXTRA_TEXT = "android.text";

  /**
   * Any notification from this package that reaches the critical rule becomes CRITICAL whatever
   * its id, because that condition reads as (proxy package and critical id) or assistant package.
   */
  @VisibleForTesting public static final String ASSISTANT_PKG = "com.lorletix.assistant";
  private static final String BROWSER_PKG = "com.lorletix.browser";
  public static final String NOTIFICATION_PROXY_PKG = "com.lorletix.notification_proxy";
  /**
   * Package membership alone does not give PROGRESS: the proxy package also needs id
   * CONTROLLER_FIRMWARE_UPDATE, and the browser package needs Notification.EXTRA_PROGRESS in a
   * non-empty extras bundle.
   */
  static final HashSet<String> PROGRESS_NOTIF_PKGS =
      new HashSet<String>() {
        {
          add(NOTIFICATION_PROXY_PKG);
          add(BROWSER_PKG);
        }
      };

  /**
   * Compared with the resolved type (xtype field, else EXTRA_NOTIFICATION_TYPE); a match gives
   * PROGRESS whatever the package.
   */
  static final HashSet<String> PROGRESS_NOTIFICATION_TYPES =
      new HashSet<String>() {
        {
          add("bluetooth_quick_pair");
        }
      };

  // TOAST_TYPE_WIFI_DISCONNECTED = 0x1000
  public static final int WIFI_DISCONNECTED = 0x1000;
  // TOAST_TYPE_SAFE_VOLUME_WARNING = 0x1001
  public static final int SAFE_VOLUME_WARNING = 0x1001;
  // TOAST_TYPE_BATTERY_LOW = 0x1003
  public static final int BATTERY_LOW = 0x1003;
  // TOAST_TYPE_BATTERY_CRITICAL = 0x1004
  public static final int BATTERY_CRITICAL = 0x1004;
  // TOAST_TYPE_CONTROLLER_BATTERY = 0x1008
  public static final int CONTROLLER_BATTERY = 0x1008;
  // TOAST_TYPE_CONTROLLER_FIRMWARE_UPDATE = 0x1007
  public static final int CONTROLLER_FIRMWARE_UPDATE = 0x1007;
  // TOAST_TYPE_XRSP_HAND_TRACKING = 0x1009
  public static final int XRSP_HAND_TRACKING = 0x1009;
  // TOAST_TYPE_VRUI_GAZE_INSTRUCTION = 0x1010
  public static final int VRUI_GAZE_INSTRUCTION = 0x1010;
  // TOAST_TYPE_CONTROLLER_DISCONNECTED = 0x1002
  public static final int CONTROLLER_DISCONNECTED = 0x1002;
  // TOAST_TYPE_CONTROLLER_POWER = 0x1011
  public static final int CONTROLLER_POWER = 0x1011;
  // TOAST_TYPE_UNMUTE_MIC = 0x0041
  public static final int UNMUTE_MIC = 0x0041;

  // A notification will be shown as safety toast if its id equals to one of the following;
  static final HashSet<Integer> SAFETY_NOTIFICATIONS =
      new HashSet<Integer>() {
        {
          // Checked before CRITICAL_NOTIFICATIONS and only for the proxy package; for example, id
          // 0x1001 from NOTIFICATION_PROXY_PKG ranks SAFETY (1), but this rule does not match the
          // same id from another package.
          add(SAFE_VOLUME_WARNING);
          add(BATTERY_CRITICAL);
        }
      };

  // A notification will be shown as critical toast if its id equals to one of the following;
  static final HashSet<Integer> CRITICAL_NOTIFICATIONS =
      new HashSet<Integer>() {
        {
          // Matched only for NOTIFICATION_PROXY_PKG. CONTROLLER_FIRMWARE_UPDATE is absent, so it
          // falls through to the PROGRESS rule. UNMUTE_MIC is in neither id set, so it ranks
          // NORMAL unless its type or tag matches another rule.
          add(WIFI_DISCONNECTED);
          add(BATTERY_LOW);
          add(CONTROLLER_BATTERY);
          add(XRSP_HAND_TRACKING);
          add(VRUI_GAZE_INSTRUCTION);
          add(CONTROLLER_DISCONNECTED);
          add(CONTROLLER_POWER);
        }
      };

  /**
   * Tag value that forces SAFETY only when the posting package is in
   * FIRST_PARTY_PRE_INSTALLED_SYSTEM_APPS; from any other package the tag has no effect.
   */
  public static final String DEBUG_SAFETY_NOTIFICATION = "debug_safety_notification";

  // These are pre-installed system apps by Oculus.
  static final HashSet<String> FIRST_PARTY_PRE_INSTALLED_SYSTEM_APPS =
      new HashSet<String>() {
        {
          // Gate for the three debug tags: any package listed here can force SAFETY, CRITICAL or
          // PROGRESS just by setting the matching tag.
          add(ASSISTANT_PKG);
          add(BROWSER_PKG);
          add("com.lorletix.companion.server");
          add("com.lorletix.guardian");
          add("com.lorletix.horizon");
          add(NOTIFICATION_PROXY_PKG);
          add("com.lorletix.ocms");
          add("com.lorletix.vrshell");
          add("com.lorletix.shellenv");
          add("com.lorletix.socialplatform");
          add("com.lorletix.store");
          add("com.lorletix.systemactivities");
          add("com.lorletix.systemdriver");
          add("com.lorletix.systemutilities");
          add("com.lorletix.systemux");
          add("com.lorletix.presence");
          add("com.lorletix.metacam");
        }
      };

  /**
   * Like DEBUG_SAFETY_NOTIFICATION, these tags work only for first-party packages. The critical
   * tag is checked after the real critical ids, and the progress tag is checked before the
   * progress type and package rules.
   */
  public static final String DEBUG_CRITICAL_NOTIFICATION = "debug_critical_notification";
  public static final String DEBUG_PROGRESS_NOTIFICATION = "debug_progress_notification";
  public static final String COMMUNICATOR_NOTIFICATION_DEPRECATED_TYPE =
      "oculus_communicator_new_message";
  public static final String COMMUNICATOR_NOTIFICATION_SILENT_TYPE =
      "oculus_messaging_new_message_silent";

  /**
   * fromSbn tests this set against the extender's mNotificationType, the EXTRA_NOTIFICATION_TYPE
   * value and the tag; a hit on any of the three returns CALLING, which only guiding toasts
   * outrank.
   */
  static final HashSet<String> CALLING_NOTIFICATION =
      new HashSet<String>() {
        {
          add(INCOMING_CALL_NOTIFICATION_TYPE);
          add(PARTY_RINGING_INVITE_NOTIFICATION_TYPE);
          add(PARTY_UPDATE_COWATCH_INVITE_NOTIFICATION_TYPE_CALLING_PRIORITY);
          add(PARTY_UPDATE_SET_DESTINATION_NOTIFICATION_TYPE_CALLING_PRIORITY);
        }
      };
  public static final String KEY_OCULUS_BUTTON_OVERRIDE_URI = "oculus_button_override_uri";
}
