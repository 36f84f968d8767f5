package com.lorletix.vrnotifications.notifattributes;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.vrnotifications.extenderinternal.OculusRemoteNotificationExtender;

/**
 * The priority is for the toast queued for displaying. The higher one (smaller number) will display
 * first.
 *
 * <p>FULL_PASSTHROUGH_GUIDING (-4): Full passthrough exit guiding toast posted by
 * com.lorletix.vrshell
 *
 * <p>GUARDIAN_GUIDING (-3): Guiding toast posted by com.lorletix.guardian
 *
 * <p>GUIDING (-2): Any other guiding toast
 *
 * <p>CALLING (-1): Communicator and other calling related notifications
 *
 * <p>PROGRESS (0): Progress notification types, controller firmware update from
 * com.lorletix.notification_proxy, progress from com.lorletix.browser
 *
 * <p>SAFETY (1): Safety notification ids from com.lorletix.notification_proxy
 *
 * <p>CRITICAL (2): Notification from system issue (like wifi warning) or urgent message from
 * com.lorletix.assistant
 *
 * <p>NORMAL (3): It can be queued and display once the current toast is dismissed.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public enum ToastDisplayPriority {
  /**
   * A smaller number means a higher priority. fromSbn does not test in this order: SAFETY and
   * CRITICAL are checked before PROGRESS even though PROGRESS ranks higher.
   */
  FULL_PASSTHROUGH_GUIDING(-4),
  GUARDIAN_GUIDING(-3),
  GUIDING(-2),
  CALLING(-1),
  PROGRESS(0),
  SAFETY(1),
  CRITICAL(2),
  NORMAL(3);

  private int mPriorityInt;

  ToastDisplayPriority(int priority) {
    mPriorityInt = priority;
  }

  public final int getPriorityNumber() {
    return mPriorityInt;
  }

  /** Is priority higher than r? */
  public final boolean higherPriThan(@Nullable ToastDisplayPriority r) {
    // null counts as below every priority, so higherPriThan(null) is true and lowerPriThan(null)
    // is false. For example, CALLING(-1) against NORMAL(3) gives true, since -1 < 3.
    return (r == null || mPriorityInt < r.getPriorityNumber());
  }

  /** Is priority higher than or equal to r? */
  public final boolean higherPriThanOrEqual(@Nullable ToastDisplayPriority r) {
    // Equal values pass here, so x.higherPriThanOrEqual(x) is true while x.higherPriThan(x) is
    // false.
    return (r == null || mPriorityInt <= r.getPriorityNumber());
  }

  /** Is priority lower than r? */
  public final boolean lowerPriThan(@Nullable ToastDisplayPriority r) {
    return (r != null && mPriorityInt > r.getPriorityNumber());
  }

  /** Is priority lower than or equal to r? */
  public final boolean lowerPriThanOrEqual(@Nullable ToastDisplayPriority r) {
    return (r != null && mPriorityInt >= r.getPriorityNumber());
  }

  /**
   * The first rule that matches wins, in this order: guiding, calling, safety, critical, progress,
   * otherwise NORMAL. A notification matching several rules gets the earliest one.
   */
  public static ToastDisplayPriority fromSbn(StatusBarNotification sbn) {
    Bundle oculusExtras = sbn.getNotification().extras;
    String oculusNotificationType =
        oculusExtras != null
            ? sbn.getNotification().extras.getString(NotifAttributeChecker.EXTRA_NOTIFICATION_TYPE)
            : null;
    // A guiding type beats every later rule, including calling types and tags.
    if (NotifAttributeChecker.GUIDING_TOAST_NOTIFICATION.equals(oculusNotificationType)) {
      // This needs both the vrshell package and this exact tag. The same tag from another package
      // yields plain GUIDING.
      if("com.lorletix.vrshell".equals(sbn.getPackageName())
              && "vrshell_full_passthrough_exit_guiding_toast".equals(sbn.getTag()) ){
        return FULL_PASSTHROUGH_GUIDING;
      }else if ("com.lorletix.guardian".equals(sbn.getPackageName())) {
        return GUARDIAN_GUIDING;
      }
      return GUIDING;
    }

    // For toast notification type
    String origType = sbn.getNotification().extras != null ?
            sbn.getNotification().extras.getString(NotifAttributeChecker.EXTRA_NOTIFICATION_TYPE) : null;
    OculusRemoteNotificationExtender remoteNotificationExtender =
        new OculusRemoteNotificationExtender(sbn.getNotification());
    // HashSet.contains accepts null, so a missing type or tag simply fails to match.
    if ((remoteNotificationExtender.mNotificationType != null
            && NotifAttributeChecker.CALLING_NOTIFICATION.contains(
                remoteNotificationExtender.mNotificationType))
        || NotifAttributeChecker.CALLING_NOTIFICATION.contains(origType)
        || NotifAttributeChecker.CALLING_NOTIFICATION.contains(sbn.getTag())) {
      return CALLING;
    }

    // The id is only meaningful for the proxy package. The int is boxed for the set lookup.
    if (NotifAttributeChecker.NOTIFICATION_PROXY_PKG.equals(sbn.getPackageName())
        && NotifAttributeChecker.SAFETY_NOTIFICATIONS.contains(sbn.getId())) {
      return SAFETY;
    }

    if (sbn.getTag() != null && NotifAttributeChecker.DEBUG_SAFETY_NOTIFICATION.equals(
        sbn.getTag())) {
      if (NotifAttributeChecker.FIRST_PARTY_PRE_INSTALLED_SYSTEM_APPS.contains(sbn.getPackageName())) {
        return SAFETY;
      }
    }

    // && binds before ||, so every notification from ASSISTANT_PKG is CRITICAL whatever its id.
    if (NotifAttributeChecker.NOTIFICATION_PROXY_PKG.equals(sbn.getPackageName())
        && NotifAttributeChecker.CRITICAL_NOTIFICATIONS.contains(sbn.getId()) ||
            NotifAttributeChecker.ASSISTANT_PKG.equals(sbn.getPackageName())) {
      return CRITICAL;
    }

    if (sbn.getTag() != null && NotifAttributeChecker.DEBUG_CRITICAL_NOTIFICATION.equals(
        sbn.getTag())) {
      if (NotifAttributeChecker.FIRST_PARTY_PRE_INSTALLED_SYSTEM_APPS.contains(sbn.getPackageName())) {
        return CRITICAL;
      }
    }

    boolean isProgress = false;
    if (sbn.getTag() != null && NotifAttributeChecker.DEBUG_PROGRESS_NOTIFICATION.equals(
        sbn.getTag())) {
      if (NotifAttributeChecker.FIRST_PARTY_PRE_INSTALLED_SYSTEM_APPS.contains(sbn.getPackageName())) {
        return PROGRESS;
      }
    }

    Bundle extras = sbn.getNotification().extras;
    String notificationType = null;
    // Missing or empty extras leave notificationType null. Otherwise a non-empty x-type wins over
    // the type. For example, x-type "" with type bluetooth_quick_pair gives PROGRESS.
    if (null != extras && !extras.isEmpty()) {
      String type = extras.getString(NotifAttributeChecker.EXTRA_NOTIFICATION_TYPE, "");
      notificationType = extras.getString(NotifAttributeChecker.EXTRA_NOTIF_XTYPE_FIELD, "");
      if (TextUtils.isEmpty(notificationType)) {
        notificationType = type;
      }
    }

    if (notificationType != null && NotifAttributeChecker.PROGRESS_NOTIFICATION_TYPES.contains(notificationType)) {
      return PROGRESS;
    }

    if (NotifAttributeChecker.PROGRESS_NOTIF_PKGS.contains(sbn.getPackageName())) {
      if (NotifAttributeChecker.NOTIFICATION_PROXY_PKG.equals(sbn.getPackageName())
          && NotifAttributeChecker.CONTROLLER_FIRMWARE_UPDATE == sbn.getId()) {
        return PROGRESS;
      }

      // Browser notifications count as progress only when they carry a progress value
      if ("com.lorletix.browser".equals(sbn.getPackageName())) {
        Bundle progressExtras = sbn.getNotification().extras;
        // Only the presence of the key is checked, so a progress value of 0 still counts.
        if (null != progressExtras
            && !progressExtras.isEmpty()
            && progressExtras.containsKey(Notification.EXTRA_PROGRESS)) {
          isProgress = true;
        }
      }
    }
    return isProgress ? PROGRESS : NORMAL;
  }
}
