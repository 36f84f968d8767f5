/*
 * Turns builder settings into a posted Android notification for the VR shell. The chained
 * `with...`/`of...` setters store values in protected fields, and `getThis` lets each one return
 * the concrete subclass. `toBuilder` then turns those fields into a `Notification.Builder`. Most
 * settings are written both as extras under the `EXTRA_*` keys and onto an
 * `OculusRemoteNotificationExtender`, which is applied through `extend`. When no custom channel is
 * set, `toBuilder` also creates the default channel. `show` runs `toBuilder`, builds the
 * notification and posts it with the tag and an id, taking the id from a shared incrementer when
 * it was left at 0.
 */
package com.lorletix.vrnotifications.builder;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import com.facebook.debug.log.BLog;
import com.facebook.infer.annotation.Initializer;
import com.lorletix.vrnotifications.actions.R;
import com.lorletix.vrnotifications.extenderinternal.OculusRemoteNotificationExtender;
import com.lorletix.vrnotifications.util.NotificationIDIncrementers;
import com.lorletix.vrnotifications.util.NotificationsDisplayDuration;
import com.lorletix.vrnotifications.util.NotificationsSoundLoop;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * `T` is the concrete builder type, so every subclass must implement `getThis` by returning
 * itself. Otherwise the chained setters would return the wrong object.
 */
public abstract class AbstractVrNotifBuilder<T extends AbstractVrNotifBuilder> {
  public static final String AUI_NOTIFICATION_CTA = "com.lorletix.vrshell.AUI_NOTIFICATION_CTA";

  private static final String TAG = AbstractVrNotifBuilder.class.getSimpleName();
  /**
   * Channel used for ordinary notifications; `toBuilder` creates it with default importance.
   */
  private static final String CHANNEL_NOTIFICATIONS = "vr_notifications";
  /**
   * Channel used when a toast is wanted; `toBuilder` creates it with high importance.
   */
  private static final String CHANNEL_TOASTS = "vr_notifications_toast";

  public static final String EXTRA_CLIENT_ONLY_KEY = "first_party_app";
  public static final String EXTRA_CLIENT_TRACKING_ID = "first_party_tracking_id";
  public static final String EXTRA_SYSTEM_SMALL_ICON = "has_small_icon";
  public static final String EXTRA_CUSTOM_SOUND_RESOURCE_ID = "custom_sound_resource_id";
  public static final String EXTRA_RANKING_SCORE = "ranking_score";
  public static final String EXTRA_PREVENT_SOUND = "prevent_sound";
  public static final String EXTRA_SOUND_LOOP_KEY = "sound_loop";
  private static final String EXTRA_DISPLAY_DURATION_KEY = "aui_notif_duration";
  public static final String EXTRA_NOTIFICATION_CUSTOM_DATA = "oculus_notification_custom_data";
  public static final String EXTRA_NOTIFICATION_TYPE = "oculus_notification_type";
  public static final String EXTRA_NOTIFICATION_CATEGORY = "oculus_notification_category";
  public static final String EXTRA_VRSHELL_AUI_PERSIST = "vrshell_aui_persist";
  public static final String EXTRA_ON_SHOWN_PENDING_INTENT = "on_shown_pending_intent";
  public static final String EXTRA_OCULUS_BUTTON_OVERRIDE_URI = "oculus_button_override_uri";
  public static final String EXTRA_NOTIFICATION_FBID = "oculus_notification_fbid";
  public static final String EXTRA_NOTIFICATION_NDID = "oculus_notification_ndid";
  public static final String EXTRA_CAN_AUTO_GROUP = "system_can_auto_group";
  /**
   * An `mId` equal to this value, which is also the field's default, makes `show` pick a fresh id
   * from the shared incrementer instead of using `mId`.
   */
  public static final int NOTIFICATION_ID_INCREMENT = 0;
  protected final Context mContext;
  protected boolean mIsFirstParty = false;
  @Nullable protected ClientTrackingId mInternalTrackingId;
  protected String mTitle;
  protected String mMessage;
  /**
   * Stays 0 unless `withId` is called, which means the id is assigned automatically in `show`.
   */
  protected int mId;
  protected boolean mWantsToast;
  /**
   * Defaults to true, so notifications persist in the feed unless `withNoFeed` is called.
   */
  protected boolean mWantsFeed = true;
  /**
   * No setter here turns this on, so unless a subclass sets it, `toBuilder` writes
   * `EXTRA_PREVENT_SOUND` as true.
   */
  protected boolean mWantsSound;
  protected boolean mWantsAutoGroup = true;
  @Nullable protected Integer mRankingScore;
  protected String mNotifTag;
  @Nullable protected JSONObject mExtraData;
  @Nullable protected NotificationsSoundLoop mSoundLoop;
  /**
   * 0 means no custom sound, so neither the extra nor the extender field is set.
   */
  protected int mSoundResource;
  @Nullable protected NotificationTrackingData mTrackingData;
  @Nullable protected NotificationsDisplayDuration mDisplayDuration;
  /**
   * -1 is the sentinel for "no icon given"; `toBuilder` then falls back to the library's bell
   * drawable.
   */
  protected int mSystemIconId = -1;
  @Nullable protected Bitmap mAppBitmap;
  @Nullable protected Icon mAppIcon;
  @Nullable protected String mMediaAttachmentUri;
  @Nullable protected String mAppIconUri;
  @Nullable protected Bitmap mMediaAttachment;
  @Nullable protected Uri mOculusButtonOverrideUri;
  @Nullable protected PendingIntent mBodyClickAction;
  protected final List<Notification.Action> mActions = new ArrayList<>();
  protected final List<Person> mPeople = new ArrayList<>();
  @Nullable protected String mAppNameOverride;
  @Nullable protected String mActionDisplayType;
  @Nullable protected String mAvatarUri;
  @Nullable protected Pair<String, Long> mRequestingAppInfo;
  /**
   * -1 is the default, and it is passed to the extender unconditionally, even when unchanged.
   */
  protected int mSystemIconColorOverride = -1;
  /**
   * 0 counts as unset; `hasValue(long)` skips it, so request id 0 is never forwarded.
   */
  protected long mRequestId;
  @Nullable protected PendingIntent mOnShownPendingIntent = null;
  @Nullable protected String mNotifType;
  @Nullable protected String mNotifCategory;
  /**
   * When non-null, the notification is posted to this channel and `toBuilder` does not create any
   * channel, so the caller must create it first.
   */
  @Nullable protected String mCustomChannelId;

  protected boolean mWithClickAction = true;

  public AbstractVrNotifBuilder(Context context) {
    mContext = context;
  }

  /**
   * Tracking ids copied by `toBuilder`. An fbid of 0 and a null or empty ndid are treated as
   * absent and not written.
   */
  public static class NotificationTrackingData {
    long mFbid;
    @Nullable String mNdid;
    @Nullable private String mUuid;

    public static final class Builder {
      private long mFbid;
      @Nullable private String mNdid;
      @Nullable private String mUuid;
    }
  }

  /**
   * Only the constant's `name()` leaves this class, under `EXTRA_CLIENT_TRACKING_ID`, so renaming
   * a constant changes the string receivers see.
   */
  public enum ClientTrackingId {
    ABUSE_AV_CAPTURE,
    ACCESS_TOKEN_ERROR,
    CALL_STARTED,
    MS_ABUSE_RECORDING_INTERRUPTED_HMD_UNMOUNT,
    MS_ABUSE_RECORDING_INTERRUPTED_OTHER_CAP,
    MS_CAPTURE_DISABLED_DUE_TO_CASTING,
    MS_CAPTURE_DISABLED_DUE_TO_LIVESTREAMING,
    MS_CAPTURE_RECORDING_SUCCESS,
    MS_CAPTURE_STOPPED_DISK_FULL,
    MS_CAPTURE_SCREENSHOT_STOPPED_DISK_FULL,
    MS_CAPTURE_PHOTO_ASPECT_RATIOS_AVAILABLE,
    MS_CAPTURE_STOPPED_LOW_BATTERY,
    MS_CAPTURE_BLOCKED_LOW_BATTERY,
    MS_CAPTURE_DEVICE_LOCKED,
    MS_CAST_TO_BROWSER_TIMEOUT,
    MS_CAST_NOTIF_SENT,
    MS_CASTING_CONNECT,
    MS_CASTING_CONNECTING,
    MS_CASTING_STARTED,
    MS_CASTING_NOT_SUPPORTED,
    MS_CASTING_DENIED,
    MS_LIVESTREAMING_RESUMED,
    MS_LIVESTREAMING_UNSUPPORTED_APP,
    MS_LIVESTREAMING_CONNECTION_LOST,
    MS_LIVESTREAMING_START_FAIL,
    MS_SCREENSHOT_CONTROLLER_SHORTCUT_EDUCATION_TOAST,
    MS_SCREENSHOT_SUCCESS,
    MS_SCREENSHOT_ERROR,
    MS_VIDEO_RECORDING_CONTROLLER_SHORTCUT_EDUCATION_TOAST,
    MS_VIDEO_RECORDING_START,
    MS_VIDEO_RECORDING_START_CONTROLLER_SHORTCUT_NO_MIC,
    MS_VIDEO_RECORDING_START_CONTROLLER_SHORTCUT_WITH_MIC,
    MS_VIDEO_RECORDING_MULTIIVEW_CAMERA_STOPPED,
    MS_VIDEO_RECORDING_MULTIVIEW_CAMERA_STARTED,
    MS_PHOTO_CAPTURE_DISABLED_FOR_APP,
    MS_PHOTO_CAPTURE_DISABLED,
    MS_STREAMING_ERROR,
    MS_STREAMING_UNSUPPORTED_APP,
    MS_RECORDING_UNSUPPORTED_APP,
    MS_NOW_STREAMING,
    MS_RECORDING_RESOURCES_STILL_IN_USE,

    NOTIF_FEED_FOLLOW_REQUESTS_HEADER,
    PARTIES_CHAT_STARTED,
    PARTIES_CAPTIONS_TURNED_ON,
    PARTIES_SWITCH_TO_PARTY_CHAT,
    PARTIES_SWITCH_TO_APP_CHAT,
    PARTIES_SWITCH_TO_SHARED_CHAT,
    PARTIES_SWITCH_TO_MUTE,
    PARTIES_RESUME_CHAT,
    PARTIES_SUSPEND_CHAT,
    PARTIES_VOIP_CONNECTED,
    PARTIES_MIC_SWITCHER_ON,
    PARTIES_MIC_MUTED,
    PARTIES_APP_CHAT_ON,
    PARTIES_SHARED_CHAT_ON,
    PARTIES_SYSTEM_MIC_MUTED,
    PARTIES_PARTY_CHAT_ON,
    PARTIES_APP_SWITCH_REMINDER,
    PARTIES_MEMBER_JOIN_OR_LEAVE,
    PARTIES_VOIP_CONNECTION_ERROR,
    PARTIES_PAUSE_VOIP,
    PARTIES_VOIP_RECONNECT_SUCCESS,
    PARTIES_REESTABLISH_VOIP,
    VR_MESSENGER_REAUTH_REMOVAL,
    PARTIES_YOU_ARE_LEADER,
    PARTIES_LEADER_CHANGED,
    PARTIES_INVITE_SENT,
    PARTIES_INVITE_GROUP_SENT,
    PARTIES_INVITE_MULTIPLE_SENT,
    PARTIES_REMOTE_USER_ENABLED_VIDEO,
    MESSENGER_UPDATE_UNREAD_THREADS_COUNT,
    OCULUS_SHARING_AUTO_SYNC_DEFAULT_ENABLE,
    OCULUS_CHAT_UPDATE_UNREAD_THREADS_COUNT,
    OCULUS_SHARING_EDUCATION,
    OCULUS_SHARING_UPSELL,
    VR_GROUPS_ADDED_TO_GROUP,
    VR_GROUPS_REMOVED_FROM_GROUP,
    VR_PEOPLE_TRACKING_ID,
    VR_SETTINGS_BLUETOOTH,
  }

  /**
   * Passing 0 is the same as never calling this: the id is then allocated in `show`.
   */
  @Initializer
  public final T withId(int id) {
    mId = id;
    return getThis();
  }

  /**
   * The tag and id together identify the posted notification, so posting again with the same pair
   * replaces the earlier one.
   */
  @Initializer
  public final T withTag(String tag) {
    mNotifTag = tag;
    return getThis();
  }

  public final T ofNotifType(String notifType) {
    mNotifType = notifType;
    return getThis();
  }

  @Initializer
  public final T withTitle(String title) {
    mTitle = title;
    return getThis();
  }

  @Initializer
  public final T withMessage(String message) {
    mMessage = message;
    return getThis();
  }

  /**
   * Switches to the toast channel, sets high priority and marks the extender, all inside
   * `toBuilder`.
   */
  public final T withToast() {
    mWantsToast = true;
    return getThis();
  }

  /**
   * Makes `toBuilder` write `EXTRA_VRSHELL_AUI_PERSIST` as false instead of true.
   */
  public final T withNoFeed() {
    mWantsFeed = false;
    return getThis();
  }

  /**
   * Any value other than -1 becomes the small icon and sets `EXTRA_SYSTEM_SMALL_ICON` to true.
   */
  public final T withSystemIconResourceId(int iconResId) {
    mSystemIconId = iconResId;
    return getThis();
  }

  public final T withDisplayDuration(NotificationsDisplayDuration displayDuration) {
    mDisplayDuration = displayDuration;
    return getThis();
  }

  /**
   * Only handed to the extender; no extra is written for it.
   */
  public final T withMediaAttachmentUri(String uri) {
    mMediaAttachmentUri = uri;
    return getThis();
  }

  /**
   * Actions are kept in insertion order, duplicates included, and added to the notification in
   * that order.
   */
  @TargetApi(Build.VERSION_CODES.Q)
  public final T withAction(Notification.Action action) {
    mActions.add(action);
    return getThis();
  }

  protected abstract T getThis();

  /**
   * Both null and "" count as no value.
   */
  private static boolean hasValue(@Nullable String string) {
    return !TextUtils.isEmpty(string);
  }

  /**
   * Zero counts as no value; for example, a tracking fbid of 0 is dropped.
   */
  private static boolean hasValue(long value) {
    return value != 0;
  }

  /**
   * Each call starts from a new extender and builder built from the current fields, so calling it
   * twice gives matching results. The channel creation at the end is a side effect on every call.
   */
  @TargetApi(Build.VERSION_CODES.Q)
  public Notification.Builder toBuilder() {
    OculusRemoteNotificationExtender notificationExtender = new OculusRemoteNotificationExtender();
    final Notification.Builder builder;

    if (mCustomChannelId != null) {
      builder = new Notification.Builder(mContext, mCustomChannelId);
    } else {
      // Without a custom channel, the toast flag alone decides the channel. The same choice drives
      // which channel is created further down.
      final String channelId = mWantsToast ? CHANNEL_TOASTS : CHANNEL_NOTIFICATIONS;
      builder = new Notification.Builder(mContext, channelId);
    }

    // The title is used as the ticker too, so accessibility and ticker text match the heading.
    if (hasValue(mTitle)) {
      builder.setContentTitle(mTitle);
      builder.setTicker(mTitle);
    }
    if (hasValue(mMessage)) {
      // The big-text style lets a long message expand, while the content text still serves the
      // collapsed view.
      builder.setStyle(new Notification.BigTextStyle().bigText(mMessage));
      builder.setContentText(mMessage);
    }

    if (mWantsToast) {
      notificationExtender.mWantsToast = true;
      builder.setPriority(Notification.PRIORITY_HIGH);
    }
    // The persist extra is always written, true or false, so readers get an explicit value and
    // never a missing key.
    if (mWantsFeed) {
      notificationExtender.mWantsFeed = true;
      builder.getExtras().putBoolean(EXTRA_VRSHELL_AUI_PERSIST, true);
    } else {
      notificationExtender.mWantsFeed = false;
      builder.getExtras().putBoolean(EXTRA_VRSHELL_AUI_PERSIST, false);
    }

    if (mWantsAutoGroup) {
      builder.getExtras().putBoolean(EXTRA_CAN_AUTO_GROUP, true);
    } else {
      builder.getExtras().putBoolean(EXTRA_CAN_AUTO_GROUP, false);
    }

    // Left out entirely when null, rather than written as a default.
    if (mRankingScore != null) {
      builder.getExtras().putInt(EXTRA_RANKING_SCORE, mRankingScore);
    }

    // Sound needs no extra when wanted. When not wanted, the prevent-sound extra is added as well
    // as the extender flag.
    if (mWantsSound) {
      notificationExtender.mWantsSound = true;
    } else {
      notificationExtender.mWantsSound = false;
      builder.getExtras().putBoolean(EXTRA_PREVENT_SOUND, true);
    }

    if (mSoundLoop != null) {
      notificationExtender.mSoundLoop = mSoundLoop;
      // Enum values travel as their `name()` string, so readers must parse the same constant
      // names.
      builder.getExtras().putString(EXTRA_SOUND_LOOP_KEY, mSoundLoop.name());
    }

    if (mSoundResource != 0) {
      notificationExtender.mCustomSoundResource = mSoundResource;
      builder.getExtras().putInt(EXTRA_CUSTOM_SOUND_RESOURCE_ID, mSoundResource);
    }

    // An empty JSON object is skipped; otherwise it is serialised to a string, for example
    // `{"k":1}`.
    if (mExtraData != null && mExtraData != null && mExtraData.length() > 0) {
      notificationExtender.mExtraData = mExtraData;
      builder.getExtras().putString(EXTRA_NOTIFICATION_CUSTOM_DATA, mExtraData.toString());
    }

    if (mNotifType != null && hasValue(mNotifType)) {
      notificationExtender.mNotificationType = mNotifType;
      builder.getExtras().putString(EXTRA_NOTIFICATION_TYPE, mNotifType);
    }

    if (mNotifCategory != null && hasValue(mNotifCategory)) {
      notificationExtender.mNotifCategory = mNotifCategory;
      builder.getExtras().putString(EXTRA_NOTIFICATION_CATEGORY, mNotifCategory);
    }

    // The request id goes only to the extender, never into the extras.
    if (hasValue(mRequestId)) {
      notificationExtender.mRequestId = mRequestId;
    }

    // Both null and `Uri.EMPTY` are treated as no override.
    if (mOculusButtonOverrideUri != null
        && mOculusButtonOverrideUri != null
        && !Uri.EMPTY.equals(mOculusButtonOverrideUri)) {
      notificationExtender.mOculusButtonOverride = mOculusButtonOverrideUri;
      builder.getExtras().putString(EXTRA_OCULUS_BUTTON_OVERRIDE_URI, mOculusButtonOverrideUri.toString());
    }

    if (mRequestingAppInfo != null) {
      // The pair's second value is unboxed with `longValue()`, so it must not be null when the
      // pair is set.
      notificationExtender.mRequestingApp =
          new Pair<>(mRequestingAppInfo.first, mRequestingAppInfo.second.longValue());
    }

    if (mDisplayDuration != null) {
      notificationExtender.mDisplayDuration = mDisplayDuration;
      builder.getExtras().putString(EXTRA_DISPLAY_DURATION_KEY, mDisplayDuration.name());
    }

    if (mOnShownPendingIntent != null) {
      builder.getExtras().putParcelable(EXTRA_ON_SHOWN_PENDING_INTENT, mOnShownPendingIntent);
    }

    // Both the first-party flag and a tracking id are needed; the flag alone writes no extras.
    if (mIsFirstParty && mInternalTrackingId != null) {
      builder.getExtras().putBoolean(EXTRA_CLIENT_ONLY_KEY, mIsFirstParty);
      builder.getExtras().putString(EXTRA_CLIENT_TRACKING_ID, mInternalTrackingId.name());
    }

    if (mSystemIconId != -1) {
      builder.setSmallIcon(mSystemIconId);
      builder.getExtras().putBoolean(EXTRA_SYSTEM_SMALL_ICON, true);
    } else {
      builder.setSmallIcon(R.drawable.oc_icon_notifications_filled_24);
      builder.getExtras().putBoolean(EXTRA_SYSTEM_SMALL_ICON, false);
    }

    // If both a bitmap and an `Icon` are set, the `Icon` call below runs second and is what the
    // notification keeps.
    if (mAppBitmap != null) {
      builder.setLargeIcon(mAppBitmap);
    }

    if (mAppIcon != null) {
      builder.setLargeIcon(mAppIcon);
    }

    if (mTrackingData != null && hasValue(mTrackingData.mFbid)) {
      notificationExtender.mFbid = mTrackingData.mFbid;
      // The fbid is stored as a decimal string, for example 42L becomes "42".
      builder.getExtras().putString(EXTRA_NOTIFICATION_FBID, String.valueOf(mTrackingData.mFbid));
    }

    String ndid = mTrackingData != null ? mTrackingData.mNdid : null;
    if (ndid != null && hasValue(ndid)) {
      notificationExtender.mNdid = ndid;
      builder.getExtras().putString(EXTRA_NOTIFICATION_NDID, ndid);
    }

    if (!TextUtils.isEmpty(mAppNameOverride)) {
      notificationExtender.mAppNameOverride = mAppNameOverride;
      // This key is a literal, not one of the public `EXTRA_*` constants, so readers must match it
      // exactly.
      builder.getExtras().putString("custom_app_attribution_name", mAppNameOverride);
    }

    if (mBodyClickAction != null) {
      builder.setContentIntent(mBodyClickAction);
    }

    if (!TextUtils.isEmpty(mActionDisplayType)) {
      notificationExtender.mActionDisplayType = mActionDisplayType;
      builder.getExtras().putString("oculus_notification_action_display_type", mActionDisplayType);
    }

    for (Notification.Action action : mActions) {
      builder.addAction(action);
    }

    for (Person person : mPeople) {
      builder.addPerson(person);
    }

    // These media, icon and avatar values are handed only to the extender; no extras are written
    // for them.
    if (mMediaAttachment != null) {
      notificationExtender.mMediaAttachment = mMediaAttachment;
    }

    if (mMediaAttachmentUri != null) {
      notificationExtender.mMediaAttachmentUri = mMediaAttachmentUri;
    }

    if (mAppIconUri != null) {
      notificationExtender.mAppIconUri = mAppIconUri;
    }

    if (mAvatarUri != null) {
      notificationExtender.mAvatarUri = mAvatarUri;
    }

    notificationExtender.mSystemIconColorOverride = mSystemIconColorOverride;

    // Runs only after every extender field has been assigned, so it sees the full state.
    builder.extend(notificationExtender);

    final NotificationManager notificationManager =
        (NotificationManager) mContext.getSystemService(Service.NOTIFICATION_SERVICE);

    // Default channels are created here; a custom channel is expected to exist already
    if (notificationManager != null && mCustomChannelId == null) {
      // Creating a channel whose id already exists is allowed by Android and only updates its name
      // and description. That is why this can run on every call.
      NotificationChannel notificationChannel;
      if (mWantsToast) {
        notificationChannel =
            new NotificationChannel(
                CHANNEL_TOASTS,
                mContext.getString(R.string.vr_notification_channel_toasts),
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription(
            mContext.getString(R.string.vr_notification_channel_toasts_description));
      } else {
        notificationChannel =
            new NotificationChannel(
                CHANNEL_NOTIFICATIONS,
                mContext.getString(R.string.vr_notification_channel_notifications),
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(
            mContext.getString(R.string.vr_notification_channel_notifications_description));
      }

      notificationManager.createNotificationChannel(notificationChannel);
    }

    return builder;
  }

  /**
   * Calls `toBuilder`, so the channel side effect happens even if posting is later skipped because
   * no manager is available.
   */
  @RequiresApi
  public final void show() {
    Notification.Builder builder = toBuilder();
    final NotificationManager notificationManager =
        (NotificationManager) mContext.getSystemService(Service.NOTIFICATION_SERVICE);
    if (notificationManager == null) {
      BLog.e(TAG, "Notification manager is could not be returned, can not toast!");
      return;
    } else {
      final Notification notification = builder.build();
      // For example, with `mId` left at 0 the shared counter is incremented and its new value
      // used; with `mId` 7 the id is 7.
      int notificationId =
          mId == NOTIFICATION_ID_INCREMENT
              ? NotificationIDIncrementers.mNotificationIncrementer.incrementAndGet()
              : mId;

      // `mNotifTag` is null when `withTag` was never called, and Android then identifies the
      // notification by id alone.
      notificationManager.notify(mNotifTag, notificationId, notification);
    }
  }
}
