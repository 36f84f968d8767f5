/*
 * Groups notification type or tag strings into public HashSets, one per toast duration class or
 * behavior, for callers to test with contains. A string can sit in several sets;
 * oculus_party_ringing_invite is in the calling, extended, overlay-long and sound-loop sets, and
 * debug_toast_unrestricted is in all six. Some sets name String constants declared further down.
 * This works because those constants are compile-time constants and are inlined; a non-constant
 * value there would still be null when the anonymous initializer runs during class initialization.
 */
package com.lorletix.vrnotifications.notifattributes;

import com.facebook.infer.annotation.Nullsafe;

import java.util.HashSet;

/**
 * Whitelist for toast duration.
 *
 * The whitelisted duration types are:
 *
 * CALLING_DURATION_NOTIFICATIONS: Notification with its tag set
 * to this string should use NotificationsDisplayDuration.CALLING duration type, if shown as toast.
 *
 * EXTENDED_DURATION_NOTIFICATIONS: Notification with its tag set
 * to this string should use NotificationsDisplayDuration.EXTENDED duration type, if shown as toast.
 *
 * LONG_DURATION_NOTIFICATIONS: Notification with its tag set
 * to this string should use NotificationsDisplayDuration.LONG duration type, if shown as toast.
 *
 * LONG_DURATION_NOTIFICATIONS_OVERLAY: Notification with its tag set
 * to this string should use NotificationsDisplayDuration.LONG duration type, if shown as overlay.
 *
 * CALLING_SOUND_LOOP_NOTIFICATIONS: Notifications for which the calling sound loop is enabled.
 *
 * INDEFINITE_GUIDING_TOAST_TAGS: Guiding toast tags that are not limited in duration.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class ToastDisplayDurationWhitelist {
  /**
   * Holds plain party types without the calling_priority suffix used in
   * NotifAttributeChecker.CALLING_NOTIFICATION, so a type can get CALLING priority there without
   * matching here.
   */
  public static final HashSet<String> CALLING_DURATION_NOTIFICATIONS =
      new HashSet<String>() {
        {
          add("oculus_messenger_call_incoming");
          add("oculus_party_ringing_invite");
          add("oculus_party_update_SetDestination");
          add("oculus_party_update_CowatchInvite");
          add("bluetooth_quick_pair");
          add("debug_toast_unrestricted");
        }
      };

  /**
   * Mixes literals with constants declared below; contains compares with equals, so each entry
   * must match the type text exactly, including case.
   */
  public static final HashSet<String> EXTENDED_DURATION_NOTIFICATIONS =
      new HashSet<String>() {
        {
          add("oculus_party_invite_silent");
          add(HZX_RECOORDINATION_NOTIFICATION_TYPE);
          add("oculus_party_ringing_invite");
          add("oculus_party_update_SetDestination");
          add("oculus_follow_request");
          add("local_follow_back_upsell");
          add("oc_pending_follow_request_reminder");
          add("oculus_application_invite");
          add("oculus_application_invite_silent");
          add(OC_FOLLOW_REQUEST_ACCEPT);
          add("voice_command_deprecation_notification");
          add("bluetooth_quick_pair");
          add(PARTY_UPDATE_COWATCH_LEAVE_NOTIFICATION_TYPE);
          add(PARTY_UPDATE_COWATCH_PRESENTER_LEAVE_NOTIFICATION_TYPE);
          add(PARTY_UPDATE_COWATCH_SESSION_ENDED_FOR_VIEWER_NOTIFICATION_TYPE);
          add(PARTY_UPDATE_COWATCH_HOST_LEAVE_SESSION_NOTIFICATION_TYPE);
          add("headgaze_cursor_usage");
          add(HORIZON_CALENDAR_EVENT_REMINDER);
          add(HORIZON_LOBBY_EVENT_REMINDER);
          add(TRAVEL_MODE_TOAST_NOTIFICATION);
          add(WORLDS_SAFETY_SYSTEM_TOAST_NOTIFICATION);
          add(OCMS_INSTALLER_PROGRESS_NOTIFICATION_TYPE);
          add(DEBUG_TOAST_UNRESTRICTED);
        }
      };

  /**
   * TIMER_NOTIFICATON_TYPE resolves to oculus_timer, which appears in no other set.
   */
  public static final HashSet<String> LONG_DURATION_NOTIFICATIONS =
      new HashSet<String>() {
        {
          add("oculus_follow_request");
          add("local_follow_back_upsell");
          add("oc_pending_follow_request_reminder");
          add(TIMER_NOTIFICATON_TYPE);
          add("voice_command_deprecation_notification");
          add(POLL_TO_REMOVE_LIGHTWEIGHT_POLL_V2);
          add(DEBUG_TOAST_UNRESTRICTED);
        }
      };

  /**
   * Overlay counterpart of LONG_DURATION_NOTIFICATIONS; its two messaging types equal
   * COMMUNICATOR_NOTIFICATION_TYPE and MESSENGER_NOTIFICATION_TYPE below and appear in no other
   * set.
   */
  public static final HashSet<String> LONG_DURATION_NOTIFICATIONS_OVERLAY =
      new HashSet<String>() {
        {
          add("oculus_vr_messaging_new_message");
          add("oculus_messaging_new_message");
          add("oculus_party_ringing_invite");
          add(POLL_TO_REMOVE_LIGHTWEIGHT_POLL_V2);
          add(DEBUG_TOAST_UNRESTRICTED);
        }
      };

  /**
   * Includes oculus_party_invite_silent, which CALLING_DURATION_NOTIFICATIONS lacks, so sound-loop
   * membership does not follow calling duration membership.
   */
  public static final HashSet<String> CALLING_SOUND_LOOP_NOTIFICATIONS =
      new HashSet<String>() {
        {
          add("oculus_messenger_call_incoming");
          add("oculus_party_invite_silent");
          add("oculus_party_ringing_invite");
          add(DEBUG_TOAST_UNRESTRICTED);
        }
      };

  private static final String MSFT_PAIRING_TOAST_TAG = "MSFT_PAIRING_TOAST";

  /**
   * Compared with notification tags rather than types, per the class comment; a tag here is not
   * bound to any duration.
   */
  public static final HashSet<String> INDEFINITE_GUIDING_TOAST_TAGS =
      new HashSet<String>() {
        {
          add(DEBUG_TOAST_UNRESTRICTED);
          add(MSFT_PAIRING_TOAST_TAG);
        }
      };

  /**
   * The sets above add this value, and the ringing, SetDestination and CowatchInvite values below,
   * as literals, so editing only these constants leaves set contents unchanged.
   */
  private static final String PARTY_INVITE_SILENT_NOTIFICATION_TYPE =
      "oculus_party_invite_silent";
  private static final String PARTY_RINGING_INVITE_NOTIFICATION_TYPE =
      "oculus_party_ringing_invite";
  private static final String PARTY_UPDATE_SET_DESTINATION_NOTIFICATION_TYPE =
      "oculus_party_update_SetDestination";
  private static final String PARTY_UPDATE_COWATCH_INVITE_NOTIFICATION_TYPE =
      "oculus_party_update_CowatchInvite";
  /**
   * Unlike the party constants just above, this and the next three cowatch types are added to
   * EXTENDED_DURATION_NOTIFICATIONS by reference, so edits here take effect.
   */
  private static final String PARTY_UPDATE_COWATCH_LEAVE_NOTIFICATION_TYPE =
      "oculus_party_update_LeaveCowatch";
  private static final String PARTY_UPDATE_COWATCH_PRESENTER_LEAVE_NOTIFICATION_TYPE =
      "oculus_party_update_PresenterLeaveCowatch";
  private static final String PARTY_UPDATE_COWATCH_SESSION_ENDED_FOR_VIEWER_NOTIFICATION_TYPE =
      "oculus_party_update_CowatchSessionEndedForViewer";
  private static final String PARTY_UPDATE_COWATCH_HOST_LEAVE_SESSION_NOTIFICATION_TYPE =
      "oculus_party_update_HostLeaveCowatch";
  private static final String HZX_RECOORDINATION_NOTIFICATION_TYPE = "hzx_recoordination_notif";
  /**
   * The follow, upsell, reminder and application-invite entries in the sets are literals rather
   * than these constants; keep both in step when changing a value.
   */
  private static final String OCULUS_FOLLOW_REQUEST_TYPE = "oculus_follow_request";
  private static final String LOCAL_FOLLOW_BACK_UPSELL_TYPE = "local_follow_back_upsell";
  private static final String OCULUS_FOLLOW_REQUEST_REMINDER_TYPE =
      "oc_pending_follow_request_reminder";
  private static final String OCULUS_APPLICATION_INVITE_TYPE = "oculus_application_invite";
  private static final String OCULUS_APPLICATION_INVITE_SILENT_TYPE =
      "oculus_application_invite_silent";
  public static final String OC_FOLLOW_REQUEST_ACCEPT = "oc_follow_request_accept";
  public static final String HORIZON_CALENDAR_EVENT_REMINDER = "horizon_calendar_event_reminder";
  public static final String HORIZON_LOBBY_EVENT_REMINDER = "horizon_lobby_event_reminder";
  private static final String TIMER_NOTIFICATON_TYPE = "oculus_timer";
  /**
   * Matches the headgaze_cursor_usage literal in EXTENDED_DURATION_NOTIFICATIONS; the
   * voice-command value below also equals
   * NotifAttributeChecker.VOICE_COMMAND_DEPRECATION_NOTIFICATION.
   */
  public static final String HEADGAZE_CURSOR_USAGE_NOTIFICATION_TYPE = "headgaze_cursor_usage";
  public static final String VOICE_COMMAND_DEPRECATION_NOTIFICATION =
      "voice_command_deprecation_notification";
  private static final String TRAVEL_MODE_TOAST_NOTIFICATION = "vr_notif_toast_flight_mode";
  private static final String WORLDS_SAFETY_SYSTEM_TOAST_NOTIFICATION =
      "vr_notif_toast_worlds_safety_system";

  public static final String COMMUNICATOR_NOTIFICATION_TYPE =
      "oculus_messaging_new_message";
  public static final String MESSENGER_NOTIFICATION_TYPE =
      "oculus_vr_messaging_new_message";
  /**
   * Added to EXTENDED_DURATION_NOTIFICATIONS by reference, whereas the bluetooth_quick_pair value
   * below enters the calling and extended sets as a literal.
   */
  public static final String OCMS_INSTALLER_PROGRESS_NOTIFICATION_TYPE = "ocms_installer_progress_notification";
  private static final String INCOMING_CALL_NOTIFICATION_TYPE =
      "oculus_messenger_call_incoming";
  public static final String BLUETOOTH_QUICK_PAIR_NOTIFICATION_TYPE =
      "bluetooth_quick_pair";
  public static final String POLL_TO_REMOVE_LIGHTWEIGHT_POLL_V2 =
      "poll_to_remove_lightweight_poll_v2";
  /**
   * Referenced by every set except CALLING_DURATION_NOTIFICATIONS, which adds the same text as a
   * literal; as a compile-time constant it keeps this value even when used above its declaration.
   */
  public static final String DEBUG_TOAST_UNRESTRICTED = "debug_toast_unrestricted";
}
