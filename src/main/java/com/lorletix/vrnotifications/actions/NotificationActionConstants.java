/*
 * Holds static string constants for notification action buttons: key names, intent action strings,
 * receiver component names, and display-type and semantic-action values. The class has no methods.
 * Its one non-string piece is actionIconResourceMap, which turns an icon given as the text
 * "R.drawable.<name>" into the matching integer from R.drawable. The map is filled once, when the
 * class is loaded, so a string icon name can be resolved without reflection on R.
 */
package com.lorletix.vrnotifications.actions;

import com.facebook.infer.annotation.Nullsafe;

import java.util.HashMap;
import java.util.Map;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class NotificationActionConstants {

    /**
     * Has the same value, "extra_data", as EXTRA_DATA_KEY, so reading or writing with either
     * constant touches the same entry.
     */
    public static final  String RAW_ACTION_EXTRA_DATA_KEY = "extra_data";
    public static final String DESTINATION_RECEIVER_ACTION = "com.lorletix.vrshell.AUI_NOTIFICATION_CTA";
    public static final String DISMISS_RECEIVER_ACTION = "com.lorletix.vrnotifications.intent.action.DISMISS_RECEIVER_ACTION_DOING_NOTHING";
    public static final String RAW_ACTION_NOTIF_ID_KEY = "notif_id";
    public static final String RAW_ACTION_NOTIF_PROPERTIES_KEY = "notif_properties";
    public static final String EXTRA_NETWORK_ICON_KEY = "quest_notification_icon";
    public static final String EXTRA_DATA_KEY = "extra_data";
    public static final String ICON_ACTION = "icon_action";
    public static final String LONG_GUIDING_ACTION = "primary_button_long_type";
    public static final String PRIMARY_GUIDING_ACTION = "primary_guiding_action";
    public static final String GUIDING_ACTION_IS_ENABLED = "guiding_action_is_enabled";
    public static final String ACTION_HANDLER_KEY = "action_handler";
    public static final String ACTION_TYPE_KEY = "action_type";
    public static final String OVERRIDE_ACTION_TYPE_KEY = "override_action_type";
    public static final String TITLE_KEY = "title";
    public static final String ICON_KEY = "icon";
    public static final String NOTIFICATION_ACTION_DISPLAY_TYPE_KEY = "oculus_notification_action_display_type";

    public static final String EXTRA_ACTION_TYPE_KEY = "quest_notification_action_type";
    public static final String EXTRA_SEMANTIC_ACTION_KEY = "quest_notification_semantic_action";
    public static final String EXTRA_TEXT_ONLY_ACTION = "text_only_action";
    public static final String COUNT_DOWN_DURATION_KEY = "count_down_duration";

    /**
     * Holds the same string as DISMISS_ACTION_PACKAGE, but the two are separate constants, so
     * editing one does not change the other.
     */
    public static final String DESTINATION_ACTION_PACKAGE = "com.lorletix.vrshell";
    /**
     * Built by concatenation, for example "com.lorletix.vrshell" + ".AUINotificationReceiver" gives
     * "com.lorletix.vrshell.AUINotificationReceiver".
     */
    public static final String DESTINATION_ACTION_COMPONENT_NAME = DESTINATION_ACTION_PACKAGE + ".AUINotificationReceiver";

    public static final String DISMISS_ACTION_PACKAGE = "com.lorletix.vrshell";
    /**
     * Resolves to "com.lorletix.vrshell.NotificationDismissActionReceiver".
     */
    public static final String DISMISS_ACTION_COMPONENT_NAME = DISMISS_ACTION_PACKAGE + ".NotificationDismissActionReceiver";


    public static final String CALL_SEMANTIC_ACTION = "JOIN";
    public static final String TRAVEL_SEMANTIC_ACTION = "TRAVEL";

    /**
     * These private DRAWABLE_* values are literal text, not resource IDs, and they are used only
     * as map keys below. A caller must pass exactly this text, for example "R.drawable.play", to
     * look up an icon.
     */
    private static final String DRAWABLE_DISMISS_CALL = "R.drawable.dismiss_call";
    private static final String DRAWABLE_PHONE_CALL = "R.drawable.phone_call";
    private static final String DRAWABLE_PLAY = "R.drawable.play";
    private static final String DRAWABLE_CHAT = "R.drawable.chat";
    private static final String DRAWABLE_FRIENDS_ADD = "R.drawable.friends_add";
    private static final String DRAWABLE_INVITE_ACCEPT = "R.drawable.invite_accept";
    private static final String DRAWABLE_INVITE_CLOSE = "R.drawable.invite_close";
    private static final String DRAWABLE_FOLLOW_ACCEPT = "R.drawable.follow_accept";
    private static final String DRAWABLE_FOLLOW_REJECT = "R.drawable.follow_reject";
    private static final String DRAWABLE_FRIENDS = "R.drawable.friends";
    private static final String DRAWABLE_PARTY = "R.drawable.party";
    private static final String DRAWABLE_INFO = "R.drawable.info";
    private static final String DRAWABLE_DOWNLOAD = "R.drawable.download";
    private static final String DRAWABLE_CHECK = "R.drawable.check";
    private static final String DRAWABLE_SHARE = "R.drawable.share";
    private static final String DRAWABLE_TRASH = "R.drawable.trash";
    private static final String DRAWABLE_DESTINATION = "R.drawable.destination_filled";
    private static final String DRAWABLE_DESTINATION_OUTLINE = "R.drawable.destination_outline";
    private static final String DRAWABLE_TRAVEL_GO = "R.drawable.travel_go";

    /**
     * Built as an anonymous HashMap subclass whose instance initializer runs once, when the class
     * loads. The map is public and mutable, so any code can add or replace entries. It has 19
     * keys, one per DRAWABLE_* constant. Names with no key, such as "R.drawable.travel_invite" or
     * "R.drawable.notif_alert", make get return null even though R.drawable declares those fields.
     */
    public static final Map<String, Integer> actionIconResourceMap = new HashMap<String, Integer>() {
        {
            // Each key maps to the R.drawable field of the same name, so
            // "R.drawable.invite_accept" yields R.drawable.invite_accept. All keys are distinct,
            // so the order of these puts does not affect the result.
            put(DRAWABLE_INVITE_ACCEPT, R.drawable.invite_accept);
            put(DRAWABLE_INVITE_CLOSE, R.drawable.invite_close);
            put(DRAWABLE_DESTINATION, R.drawable.destination_filled);
            put(DRAWABLE_FRIENDS_ADD, R.drawable.friends_add);
            put(DRAWABLE_PHONE_CALL, R.drawable.phone_call);
            put(DRAWABLE_CHAT, R.drawable.chat);
            put(DRAWABLE_DISMISS_CALL, R.drawable.dismiss_call);
            put(DRAWABLE_INFO, R.drawable.info);
            put(DRAWABLE_PARTY, R.drawable.party);
            put(DRAWABLE_PLAY, R.drawable.play);
            put(DRAWABLE_FOLLOW_ACCEPT, R.drawable.follow_accept);
            put(DRAWABLE_FOLLOW_REJECT, R.drawable.follow_reject);
            put(DRAWABLE_TRASH, R.drawable.trash);
            put(DRAWABLE_FRIENDS, R.drawable.friends);
            put(DRAWABLE_DESTINATION_OUTLINE, R.drawable.destination_outline);
            put(DRAWABLE_TRAVEL_GO, R.drawable.travel_go);
            put(DRAWABLE_DOWNLOAD, R.drawable.download);
            put(DRAWABLE_CHECK, R.drawable.check);
            put(DRAWABLE_SHARE, R.drawable.share);
        }
    };

    /**
     * These are plain upper-case strings rather than an enum, so nothing at compile time limits a
     * field to this set, and comparisons must match case exactly.
     */
    public static final String TEXT_ONLY = "TEXT_ONLY";
    public static final String ICONABLE = "ICONABLE";
    public static final String ICONABLE_CALL = "ICONABLE_CALL";
    public static final String ICONABLE_PRIMARY = "ICONABLE_PRIMARY";
    public static final String ICONABLE_COLORLESS = "ICONABLE_COLORLESS";
    public static final String CALLING = "CALLING";

    /**
     * These key names match the optional raw-action fields of NotificationActionData: package
     * name, minimum version, component name and action name.
     */
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String PACKAGE_MINIMUM_VERSION_KEY = "package_minimum_version";
    public static final String COMPONENT_NAME_KEY = "component_name";
    public static final String ACTION_NAME_KEY = "action_name";

}
