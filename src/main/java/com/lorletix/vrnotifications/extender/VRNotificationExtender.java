/*
 * Packs VR display preferences for an Android notification into a nested Bundle in the
 * notification extras, and reads them back. The preferences are sound, toast and feed flags, an
 * attachment bitmap and URI, icon and avatar URIs, a sound loop, a custom sound resource, a
 * request id and an icon color. A sender sets the public fields and passes the extender to
 * Notification.Builder.extend, which calls extend to write the bundle. A receiver rebuilds an
 * instance with the Notification constructor. Optional values are written only when set, and their
 * defaults (null, 0, -1) mean "absent", so a round trip restores the same defaults.
 */
package com.lorletix.vrnotifications.extender;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.debug.log.BLog;
import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.vrnotifications.util.NotificationsSoundLoop;

/**
 * VRNotificationExtender allows VR-specific extensions that apply to notification creation.
 *
 * <p>The extension data is stored as a Bundle in the notification extras under the key
 * VRNotificationExtender.EXTRA_VR_BUNDLE_EXTENSION.
 *
 * <p>Use this class to augment Notifications objects with attributes for use
 * with media attachments and sounds for notifications.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class VRNotificationExtender implements Notification.Extender {

  /**
   * Key in the notification extras under which the VR extension bundle is stored.
   */
  public static final String EXTRA_VR_BUNDLE_EXTENSION = "vr_notifications.extensions";
  /**
   * Despite being public, this key is used inside the nested bundle, not in the top-level extras.
   */
  public static final String EXTRA_APP_NAME_OVERRIDE = "custom_app_attribution_name";

  /**
   * Keys of the data inside the bundle stored under EXTRA_VR_BUNDLE_EXTENSION.
   */
  private static final String EXTRA_SOUND_REQUEST_KEY = "has_sound";
  private static final String EXTRA_TOAST_REQUEST_KEY = "is_toast";
  private static final String EXTRA_FEED_REQUEST_KEY = "is_feed";
  private static final String EXTRA_APP_ICON_URI_KEY = "app_icon_uri";
  private static final String EXTRA_MEDIA_ATTACHMENT_URI_KEY = "media_attachment_uri";
  private static final String EXTRA_MEDIA_ATTACHMENT_KEY = "media_attachment";
  private static final String EXTRA_AVATAR_URI_KEY = "user_avatar_uri";
  private static final String EXTRA_SOUND_LOOP_KEY = "sound_loop";
  private static final String EXTRA_SOUND_RESOURCE_KEY = "sound_resource_id";
  private static final String EXTRA_REQUEST_ID_KEY = "request_id";

  private static final String EXTRA_SYSTEM_ICON_COLOR_OVERRIDE_KEY = "system_icon_color_override";

  public @Nullable String mAppNameOverride;
  public boolean mWantsSound = false;
  public boolean mWantsToast = false;
  /**
   * The default depends on the constructor: false for the no-arg one, true when parsing a
   * notification that has no extension bundle.
   */
  public boolean mWantsFeed;

  public @Nullable String mAppIconUri;
  public @Nullable String mMediaAttachmentUri;
  public @Nullable Bitmap mMediaAttachment;
  public @Nullable String mAvatarUri;
  public @Nullable NotificationsSoundLoop mSoundLoop;

  /**
   * -1 means no override: extend omits the key, and the reader falls back to -1 when the key is
   * missing.
   */
  public int mSystemIconColorOverride;

  // Client passes its own resource ID for sound to play instead of the default
  public int mCustomSoundResource;
  public long mRequestId;

  private static final String TAG = VRNotificationExtender.class.getSimpleName();

  /**
   * Starting point for a sender: feed off, no color override, and every other field at its Java
   * default.
   */
  public VRNotificationExtender() {
    mWantsFeed = false;
    mSystemIconColorOverride = -1;
  }

  /**
   * A null notification, empty extras or a missing bundle all leave the defaults, with feeds on.
   */
  public VRNotificationExtender(Notification n) {
    mSystemIconColorOverride = -1;
    // Enable feeds by default
    mWantsFeed = true;
    @Nullable Bundle extenderBundle = null;

    if (n != null) {
      final Bundle extras = n.extras;
      if (extras != null && !extras.isEmpty()) {
        extenderBundle = extras.getBundle(EXTRA_VR_BUNDLE_EXTENSION);
      }
    }
    if (extenderBundle != null) {
      // RuntimeExceptions can get thrown by Parcelables on unmarshalling.
      // To avoid crashes, just log and move on.
      try {
        mWantsSound = extenderBundle.getBoolean(EXTRA_SOUND_REQUEST_KEY);
        mWantsToast = extenderBundle.getBoolean(EXTRA_TOAST_REQUEST_KEY);
        // extend always writes this key, but a bundle without it turns feeds off, because
        // getBoolean returns false and overrides the true set above.
        mWantsFeed = extenderBundle.getBoolean(EXTRA_FEED_REQUEST_KEY);
        mAppNameOverride = extenderBundle.getString(EXTRA_APP_NAME_OVERRIDE);
        mMediaAttachment = extenderBundle.getParcelable(EXTRA_MEDIA_ATTACHMENT_KEY);
        mMediaAttachmentUri =
            extenderBundle.getString(EXTRA_MEDIA_ATTACHMENT_URI_KEY);
        mAppIconUri = extenderBundle.getString(EXTRA_APP_ICON_URI_KEY);
        mAvatarUri = extenderBundle.getString(EXTRA_AVATAR_URI_KEY);

        // The explicit -1 default keeps the "no override" sentinel when the key is absent, rather
        // than getInt's 0.
        mSystemIconColorOverride =
          extenderBundle.getInt(EXTRA_SYSTEM_ICON_COLOR_OVERRIDE_KEY, -1);

        @Nullable String soundLoopRaw = extenderBundle.getString(EXTRA_SOUND_LOOP_KEY);
        if (soundLoopRaw != null) {
          // The inner catch means an unknown enum name only leaves mSoundLoop null, and the
          // remaining fields are still read.
          try {
            mSoundLoop = NotificationsSoundLoop.valueOf(soundLoopRaw);
          } catch (IllegalArgumentException e) {
            BLog.e(TAG, "Unable to cast passed sound loop into NotificationsSoundLoop enum", e);
          }
        }

        // getInt returns 0 for a missing key, which matches extend writing only non-zero resource
        // ids.
        int soundRes = extenderBundle.getInt(EXTRA_SOUND_RESOURCE_KEY);
        if (soundRes != 0) {
          // ID 0 means nothing passed
          mCustomSoundResource = soundRes;
        }

        long reqId = extenderBundle.getLong(EXTRA_REQUEST_ID_KEY);
        if (reqId != 0) {
          // ID 0 means nothing passed
          mRequestId = reqId;
        }
      } catch (final RuntimeException e) {
        // Fields read before the failing call keep their values, and later ones keep their
        // defaults.
        BLog.e(TAG, "Failed to read VR notification extras from bundle", e);
        return;
      }
    }
  }

  /**
   * Extend a notification builder with new VR-specific data.
   */
  @Override
  public Notification.Builder extend(Notification.Builder builder) {
    // A fresh bundle is built on each call, and putBundle below replaces any bundle already stored
    // under the key, so only the current field state survives.
    final Bundle extensionBundle = new Bundle();
    // The three flags are always written, so a reader sees an explicit false rather than relying
    // on defaults.
    extensionBundle.putBoolean(EXTRA_SOUND_REQUEST_KEY, mWantsSound);
    extensionBundle.putBoolean(EXTRA_TOAST_REQUEST_KEY, mWantsToast);
    extensionBundle.putBoolean(EXTRA_FEED_REQUEST_KEY, mWantsFeed);
    if (mCustomSoundResource != 0) {
      extensionBundle.putInt(EXTRA_SOUND_RESOURCE_KEY, mCustomSoundResource);
    }

    if (mRequestId != 0) {
      extensionBundle.putLong(EXTRA_REQUEST_ID_KEY, mRequestId);
    }

    // An empty name is not written, so "" comes back as null after a round trip.
    if (!TextUtils.isEmpty(mAppNameOverride)) {
      extensionBundle.putString(EXTRA_APP_NAME_OVERRIDE, mAppNameOverride);
    }

    if (mSoundLoop != null) {
      extensionBundle.putString(EXTRA_SOUND_LOOP_KEY, mSoundLoop.name());
    }
    if (mMediaAttachment != null) {
      extensionBundle.putParcelable(EXTRA_MEDIA_ATTACHMENT_KEY, mMediaAttachment);
    }
    if (mMediaAttachmentUri != null) {
      extensionBundle.putString(EXTRA_MEDIA_ATTACHMENT_URI_KEY, mMediaAttachmentUri);
    }
    if (mAppIconUri != null) {
      extensionBundle.putString(EXTRA_APP_ICON_URI_KEY, mAppIconUri);
    }
    if (mAvatarUri != null) {
      extensionBundle.putString(EXTRA_AVATAR_URI_KEY, mAvatarUri);
    }
    // For example, a color of 0 is written as 0, while -1 is skipped and reads back as -1.
    if (mSystemIconColorOverride != -1) {
      extensionBundle.putInt(
        EXTRA_SYSTEM_ICON_COLOR_OVERRIDE_KEY,
        mSystemIconColorOverride);
    }

    builder.getExtras().putBundle(EXTRA_VR_BUNDLE_EXTENSION, extensionBundle);
    return builder;
  }
}
