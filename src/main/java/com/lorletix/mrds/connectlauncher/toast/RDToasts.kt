/*
 * Posts and cancels two guiding toasts for the connect button. Each public start method prepares a
 * VrGuidingToastBuilder with its own image and passes it to a shared private method, which adds
 * the id, tag, title, message and two actions and then shows the toast. The stop methods cancel
 * through NotificationManager using the same tag and id pair that was used to post. The connect
 * toast and the dismiss-notifications toast each have their own pair, so one can be cancelled
 * without touching the other.
 */
package com.lorletix.mrds.connectlauncher.toast

import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.Icon
import com.lorletix.common.ocui.R
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.vrnotificationslib.VrGuidingToastBuilder

/**
 * Android identifies a posted notification by its tag and id together, so each tag must stay
 * paired with its id in both the show and the cancel calls.
 */
private const val CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_TAG = "CONNECT_BUTTON_DISMISS_NOTIFICATIONS"
private const val CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_ID = 6
private const val CONNECT_BUTTON_TOAST_TAG = "CONNECT_BUTTON"
private const val CONNECT_BUTTON_TOAST_ID = 5

/**
 * Guiding Toasts used in the Remote Desktop application.
 */
object RDToasts {
  /**
   * Start Connect Toast that allows the user to initiate RD server connection with one-click.
   * This toast is used by MQRD.
   */
  fun startConnectToast_MQRD(
      context: Context,
      isSoloComputerPaired: Boolean,
      isMultipleComputersPaired: Boolean,
      computerName: String?
  ) {
    // This variant shows a system icon resource, while the MR Link variant attaches an image
    // instead.
    val builder = VrGuidingToastBuilder(context)
            .withSystemIconResourceId(R.drawable.oc_icon_remote_desktop_filled_24)
    // Passing false for isMRLink makes the fallback title connect_button_toast_title.
    startConnectToast(
        builder,
        context,
        isSoloComputerPaired,
        isMultipleComputersPaired,
        computerName,
        false
    )
  }

  /**
   * Start Connect Toast that allows the user to initiate MR Link connection with one-click.
   * This toast is used by MR Link.
   */
  fun startConnectToast_MRLink(
      context: Context,
      isSoloComputerPaired: Boolean,
      isMultipleComputersPaired: Boolean,
      computerName: String?
  ) {
    // Builds an android.resource URI from this app's package name and the drawable's resource id,
    // so the image comes from this package's resources.
    val builder = VrGuidingToastBuilder(context).withMediaAttachmentUri(
    "android.resource://" +
            context.packageName +
            "/" +
            com.lorletix.remotedesktop.rdlauncher.R.drawable.connect_msft_guidingtoast)
    // Passing true for isMRLink makes the fallback title windows_connect_button_toast_title.
    startConnectToast(
        builder,
        context,
        isSoloComputerPaired,
        isMultipleComputersPaired,
        computerName,
        true
    )
  }

  /**
   * Receives a builder with its image already set and fills in everything else. For example, with
   * solo false, multiple true and computerName "Desk", the title is the default string because the
   * name is ignored, and the message and button use the connect texts.
   */
  private fun startConnectToast(
      builder: VrGuidingToastBuilder,
      context: Context,
      isSoloComputerPaired: Boolean,
      isMultipleComputersPaired: Boolean,
      computerName: String?,
      isMRLink: Boolean
  ) {
    // CHECKSTYLE:OFF MagicNumber
    // True if at least one computer is already paired; the toast then offers to connect
    // instead of to pair.
    val needToPair = isSoloComputerPaired || isMultipleComputersPaired

    // The id and tag set here must match the pair that stopConnectToast cancels.
    builder
        .withId(CONNECT_BUTTON_TOAST_ID)
        .withTag(CONNECT_BUTTON_TOAST_TAG)
        .withTitle(
            if (isSoloComputerPaired && computerName != null) {
              // The computer name is used only when exactly the solo flag is set and a name is
              // present. A null name falls through to the default title.
              computerName
            } else {
              if (isMRLink) {
                context.getString(
                    com.lorletix.remotedesktop.rdlauncher.R.string.windows_connect_button_toast_title)
              } else {
                context.getString(com.lorletix.remotedesktop.rdlauncher.R.string.connect_button_toast_title)
              }
            })
        .withMessage(
            if (needToPair) {
              // At least one computer is paired, so the message offers to connect.
              context.getString(
                  com.lorletix.remotedesktop.rdlauncher.R.string.connect_button_toast_description)
            } else {
              // No computer is paired, so the message offers pairing instead.
              context.getString(
                  com.lorletix.remotedesktop.rdlauncher.R.string.pair_button_toast_description)
            })
        .withGuidingAction(
            Icon.createWithResource(context, R.drawable.oc_icon_close_filled_24),
            RDIntents.pendingBroadcastCloseConnectButton(context))
        .withGuidingAction(
            if (needToPair) {
              // The button label follows the same paired check as the message. Either way, a click
              // sends the same broadcast from RDIntents.
              context.getString(
                  com.lorletix.remotedesktop.rdlauncher.R.string.connect_button_toast_connect_button)
            } else {
              context.getString(
                  com.lorletix.remotedesktop.rdlauncher.R.string
                      .connect_button_toast_pair_button)
            },
            RDIntents.pendingBroadcastClickConnectButton(context),
            /* positiveButton= */ false,
            /* progressBar= */ true)
        .withNoFeed()
        .show()

    // CHECKSTYLE:ON MagicNumber
  }

  /** Stop the Connect Toast */
  fun stopConnectToast(context: Context) {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Cancelling by tag and id removes only the connect toast. If that toast is not showing, the
    // call has no effect.
    notificationManager.cancel(CONNECT_BUTTON_TOAST_TAG, CONNECT_BUTTON_TOAST_ID)
  }

  /** Start the Connect Dismiss Notifications Toast. */
  fun startConnectDismissNotificationsToast(context: Context) {
    // CHECKSTYLE:OFF
    VrGuidingToastBuilder(context)
        .withId(CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_ID)
        .withTag(CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_TAG)
        .withTitle(
            context.getString(
                com.lorletix.remotedesktop.rdlauncher.R.string.connect_button__dismiss_toast_title))
        .withMessage(
            context.getString(
                com.lorletix.remotedesktop.rdlauncher.R.string
                    .connect_button__dismiss_toast_description))
        .withSystemIconResourceId(R.drawable.oc_icon_desktop_nearby_filled_24)
        .withGuidingAction(
            context.getString(
                com.lorletix.remotedesktop.rdlauncher.R.string
                    .connect_button_dismiss_toast_manage_preferences_button),
            RDIntents.getManageConnectButtonSettingsIntent(context),
            /* positiveButton= */ true,
            /* progressBar= */ false)
        .withGuidingAction(
            context.getString(
                com.lorletix.remotedesktop.rdlauncher.R.string
                    .connect_button_dismiss_toast_keep_button),
            RDIntents.getKeepShowingConnectButtonIntent(context),
            /* positiveButton= */ true,
            /* progressBar= */ true)
        .withNoFeed()
        .show()

    // CHECKSTYLE:ON
  }

  /** Stop the Connect Dismiss Notifications Toast. */
  fun stopConnectDismissNotificationsToast(context: Context) {
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Uses the dismiss toast's own tag and id, so the connect toast stays posted.
    notificationManager.cancel(
        CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_TAG,
        CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_ID)
  }
}
