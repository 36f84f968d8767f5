/*
 * Shows VR toasts for a sent email and for a restored or saved remote session. The email toast
 * comes from VrGuidingToastBuilder and is cancelled by hand through NotificationManager three
 * seconds later on the main thread, matching its tag and id. The session toasts come from
 * VrNotifBuilder, use a long display duration and get no scheduled cancel.
 */
package com.lorletix.remotedesktop.utils.toast

import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.interactor.account.R as AccountR
import com.lorletix.remotedesktop.ui.streaming.R as StreamingR
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.vrnotifications.util.NotificationsDisplayDuration
import com.lorletix.vrnotificationslib.VrGuidingToastBuilder
import com.lorletix.vrnotificationslib.VrNotifBuilder

object ToastUtil {
  private const val SEND_EMAIL_TOAST_DISMISS_DELAY = 3000L
  private const val SEND_EMAIL_TOAST_TAG = "SEND_EMAIL_TOAST"
  /**
   * The tag and the id together identify the email toast for NotificationManager.cancel, so both
   * must match what withTag and withId set when it is shown.
   */
  private const val SEND_EMAIL_TOAST_ID = 367

  private const val SESSION_RESTORED_TOAST_ID = 369
  private const val SESSION_SAVED_TOAST_ID = 370

  fun sendEmailToast(context: Context, email: String, isMMA: Boolean) {
    val appName = context.getString(R.string.remote_desktop_app_name)
    // Managed accounts get a message without the address, while every other account gets the
    // message with the email inserted.
    val msg =
        if (isMMA) context.getString(AccountR.string.toast_email_sent_to_managed_account)
        else context.getString(AccountR.string.toast_email_sent, email)
    val toast =
        VrGuidingToastBuilder(context)
            .withId(SEND_EMAIL_TOAST_ID)
            .withTag(SEND_EMAIL_TOAST_TAG)
            .withTitle(appName)
            .withMessage(msg)
            .withNoFeed()

    toast.show()

    // Close the toast manually from a delayed task
    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val sendEmailToastDismisserHandler = Handler(Looper.getMainLooper())
    sendEmailToastDismisserHandler.removeCallbacksAndMessages(null)
    // After 3000 ms on the main looper, the toast is cancelled using the same tag and id it was
    // shown with.
    sendEmailToastDismisserHandler.postDelayed(
        {
          notificationManager.cancel(
              SEND_EMAIL_TOAST_TAG,
              SEND_EMAIL_TOAST_ID,
          )
        },
        SEND_EMAIL_TOAST_DISMISS_DELAY,
    )
  }

  fun showSessionRestoredToast(context: Context) {
    // Show the session restored notification using the VrNotifBuilder
    val notifTitle = context.getString(StreamingR.string.session_restored_title)
    val notifMsg = context.getString(StreamingR.string.session_restored_body)

    // The builder chain and the icon match showSessionSavedToast, and only the id and the strings
    // differ.
    VrNotifBuilder(context)
        .withId(SESSION_RESTORED_TOAST_ID)
        .withTitle(notifTitle)
        .withMessage(notifMsg)
        .withSystemIconResourceId(OcuiR.drawable.oc_icon_remote_desktop_filled_24)
        .withToast()
        .withNoFeed()
        .withDisplayDuration(NotificationsDisplayDuration.LONG)
        .show()
  }

  fun showSessionSavedToast(context: Context, computerName: String?) {
    // Show the session saved notification using the VrNotifBuilder
    val notifTitle = context.getString(StreamingR.string.session_saved_title)
    // computerName is passed straight through as a format argument, so a null value reaches the
    // string formatter unchanged.
    val notifMsg = context.getString(StreamingR.string.session_saved_body, computerName)

    VrNotifBuilder(context)
        .withId(SESSION_SAVED_TOAST_ID)
        .withTitle(notifTitle)
        .withMessage(notifMsg)
        .withSystemIconResourceId(OcuiR.drawable.oc_icon_remote_desktop_filled_24)
        .withToast()
        .withNoFeed()
        .withDisplayDuration(NotificationsDisplayDuration.LONG)
        .show()
  }
}
