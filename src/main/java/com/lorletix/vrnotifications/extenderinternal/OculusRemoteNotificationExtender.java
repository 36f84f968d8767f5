/*
 * Adds network-notification attributes to the VR extender and keeps them in a second nested bundle
 * under its own extras key. The attributes are type, category, numeric and string ids, JSON extra
 * data, a button override URI, an action display type, an on-behalf requesting app and a display
 * duration. The Notification constructor first lets the superclass read its bundle, then parses
 * this one. extend writes the superclass bundle and then this one, so both sit side by side in the
 * builder's extras. Strings are stored only when non-empty, JSON as text and enums by name; parse
 * failures are logged and leave the field unset.
 */
package com.lorletix.vrnotifications.extenderinternal;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.facebook.debug.log.BLog;
import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.vrnotifications.extender.VRNotificationExtender;
import com.lorletix.vrnotifications.util.NotificationsDisplayDuration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NotificationExtender class for notifications sent down from remote/network
 * with more attributes.
 */
@SuppressLint("BadMethodUse-android.net.Uri.parse")
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OculusRemoteNotificationExtender extends VRNotificationExtender {

  /**
   * This hides the superclass constant with a different key, so the two nested bundles never
   * overwrite each other in the same extras.
   */
  private static final String EXTRA_VR_BUNDLE_EXTENSION = "vr_notifications.network_extensions";

  private static final String EXTRA_NOTIFICATION_TYPE_KEY = "remote_notification_type";
  private static final String EXTRA_NOTIFICATION_CATEGORY_KEY = "remote_notification_category";
  private static final String EXTRA_NOTIFICATION_FBID_KEY = "remote_notification_fbid";
  private static final String EXTRA_NOTIFICATION_NDID_KEY = "remote_notification_ndid";

  private static final String EXTRA_NOTIFICATION_EXTRA_DATA_KEY = "remote_extra_data";

  private static final String EXTRA_OCULUS_BUTTON_OVERRIDE = "remote_oculus_button_override_uri";
  private static final String EXTRA_DISPLAY_DURATION_KEY = "aui_notif_duration";
  private static final String REMOTE_REQUEST_ON_BEHALF = "remote_request_on_behalf";
  private static final String PACKAGE_SUB_KEY = "package";
  private static final String APP_ID_SUB_KEY = "appid";

  /**
   * Null after the no-arg constructor or when no non-empty bundle is found; "UNKNOWN" when a
   * bundle exists without a type.
   */
  public String mNotificationType;
  public @Nullable String mNotifCategory;
  public long mFbid;
  public @Nullable String mNdid;
  public @Nullable JSONObject mExtraData;
  public @Nullable NotificationsDisplayDuration mDisplayDuration;
  public @Nullable Uri mOculusButtonOverride;
  /**
   * first holds the requesting package and second its numeric app id, both parsed from the
   * on-behalf JSON.
   */
  public @Nullable Pair<String, Long> mRequestingApp;
  public @Nullable String mActionDisplayType;

  private static final String TAG = OculusRemoteNotificationExtender.class.getSimpleName();

  /**
   * All network fields stay unset, and the superclass no-arg defaults apply.
   */
  public OculusRemoteNotificationExtender() {}

  /**
   * Parses a notification extender off of a notification
   */
  public OculusRemoteNotificationExtender(Notification notification) {
    super(notification);

    // The notification must be non-null here because extras is read directly, even though the
    // superclass constructor tolerates null.
    final Bundle notificationsExtras = notification.extras;

    if (notificationsExtras != null && !notificationsExtras.isEmpty()) {
      final Bundle bundle = notificationsExtras.getBundle(EXTRA_VR_BUNDLE_EXTENSION);

      // Parse bundle if found
      if (bundle != null && !bundle.isEmpty()) {
        // An empty bundle is skipped entirely, so in that case mNotificationType stays null
        // instead of becoming "UNKNOWN".
        final String category = bundle.getString(EXTRA_NOTIFICATION_CATEGORY_KEY);
        if (!TextUtils.isEmpty(category)) {
          mNotifCategory = category;
        }
        final String type = bundle.getString(EXTRA_NOTIFICATION_TYPE_KEY);
        if (!TextUtils.isEmpty(type)) {
          mNotificationType = type;
        } else {
          BLog.d(TAG, "No notification type passed in. Setting to default");
          // extend writes this fallback back out, so a re-parsed notification carries the literal
          // "UNKNOWN".
          mNotificationType = "UNKNOWN";
        }
        // Default is 0
        final long fbid = bundle.getLong(EXTRA_NOTIFICATION_FBID_KEY);
        // getLong returns 0 for a missing key, and 0 means no id; extend also writes only non-zero
        // values.
        if (fbid != 0) {
          mFbid = fbid;
        }
        final String ndid = bundle.getString(EXTRA_NOTIFICATION_NDID_KEY);
        if (!TextUtils.isEmpty(ndid)) {
          mNdid = ndid;
        }
        final String oculusButtonUriString = bundle.getString(EXTRA_OCULUS_BUTTON_OVERRIDE);
        if (!TextUtils.isEmpty(oculusButtonUriString)) {
          // The URI is kept parsed, and extend turns it back into a string with toString.
          mOculusButtonOverride = Uri.parse(oculusButtonUriString);
        }

        // The same literal key appears in extend, so reader and writer must be changed together.
        final String actionDisplayType = bundle.getString(
            "oculus_notification_action_display_type");

        if (!TextUtils.isEmpty(actionDisplayType)) {
          mActionDisplayType = actionDisplayType;
        }

        final String rawJsonData = bundle.getString(EXTRA_NOTIFICATION_EXTRA_DATA_KEY);

        if (!TextUtils.isEmpty(rawJsonData)) {
          try {
            // Malformed JSON is logged and leaves mExtraData null without affecting the other
            // fields.
            mExtraData = new JSONObject(rawJsonData);
          } catch (JSONException e) {
            BLog.e(TAG, "Unable to parse extraData %s into json", rawJsonData, e);
          }
        }

        final String remoteRequestData = bundle.getString(REMOTE_REQUEST_ON_BEHALF);
        if (!TextUtils.isEmpty(remoteRequestData)) {
          try {
            // Both keys are required: for example, {"package":"com.example.app","appid":42} gives
            // Pair("com.example.app", 42L), while a missing appid throws JSONException and no pair
            // is set.
            final JSONObject jsonObj = new JSONObject(remoteRequestData);
            final String appPackage = jsonObj.getString(PACKAGE_SUB_KEY);
            final long appId = jsonObj.getLong(APP_ID_SUB_KEY);
            mRequestingApp = new Pair<>(appPackage, appId);
          } catch (JSONException e) {
            // Issue parsing
            BLog.e(TAG, "Unable to parse launchDestination %s into json", remoteRequestData, e);
          }
        }

        // Get duration to display the notification
        final String displayDuration = bundle.getString(EXTRA_DISPLAY_DURATION_KEY);
        if (displayDuration != null) {
          try {
            // valueOf rejects unknown names; the error is logged and mDisplayDuration stays null.
            mDisplayDuration = NotificationsDisplayDuration.valueOf(displayDuration);
          } catch (IllegalArgumentException e) {
            BLog.e(
                TAG,
                "Unable to cast display duration (%s) into NotificationsDisplayDuration enum",
                displayDuration,
                e);
          }
        }
      }
    }
  }

  /**
   * The superclass bundle is written first, and this one goes under a separate key, so neither
   * replaces the other; calling again replaces both with the current state.
   */
  @Override
  public Notification.Builder extend(Notification.Builder builder) {
    // Propagate Super's data first
    builder = super.extend(builder);

    // Add more data
    final Bundle extensionBundle = new Bundle();
    // Fields left unset here read back as null or 0 in the Notification constructor.
    if (!TextUtils.isEmpty(mNotificationType)) {
      extensionBundle.putString(EXTRA_NOTIFICATION_TYPE_KEY, mNotificationType);
    }
    if (!TextUtils.isEmpty(mNotifCategory)) {
      extensionBundle.putString(EXTRA_NOTIFICATION_CATEGORY_KEY, mNotifCategory);
    }
    if (mFbid != 0) {
      extensionBundle.putLong(EXTRA_NOTIFICATION_FBID_KEY, mFbid);
    }
    if (!TextUtils.isEmpty(mNdid)) {
      extensionBundle.putString(EXTRA_NOTIFICATION_NDID_KEY, mNdid);
    }
    if (mExtraData != null) {
      // The JSON is stored as text and parsed again into a JSONObject on read.
      extensionBundle.putString(EXTRA_NOTIFICATION_EXTRA_DATA_KEY, mExtraData.toString());
    }
    if (mOculusButtonOverride != null) {
      extensionBundle.putString(
          EXTRA_OCULUS_BUTTON_OVERRIDE, mOculusButtonOverride.toString());
    }
    if (mActionDisplayType != null) {
      extensionBundle.putString(
          "oculus_notification_action_display_type",
          mActionDisplayType);
    }
    if (mRequestingApp != null) {
      final JSONObject object = new JSONObject();
      try {
        object.put(PACKAGE_SUB_KEY, mRequestingApp.first);
        object.put(APP_ID_SUB_KEY, mRequestingApp.second);
      } catch (JSONException e) {
        BLog.e(TAG, "Unable to place requesting package data into json bundle", e);
      }
      // The JSON is written even when a put failed, carrying only the keys that made it in.
      extensionBundle.putString(REMOTE_REQUEST_ON_BEHALF, object.toString());
    }
    if (mDisplayDuration != null) {
      // The enum is stored by name so that valueOf in the constructor can restore it.
      extensionBundle.putString(EXTRA_DISPLAY_DURATION_KEY, mDisplayDuration.name());
    }

    // This bundle is added alongside the superclass bundle already placed in the same extras by
    // super.extend.
    builder.getExtras().putBundle(EXTRA_VR_BUNDLE_EXTENSION, extensionBundle);
    return builder;
  }
}
