/*
 * Builds and removes the guiding toasts for the remote desktop connect button and for its
 * dismiss-notifications prompt. The two public start variants differ only in artwork and in
 * whether a Windows title is used. Both feed one private routine that picks the title, message and
 * button labels from the connection flags. Each toast has a fixed tag and id, and its stop method
 * cancels by that same pair.
 */
package com.lorletix.remotedesktop.rdlauncher

import android.app.Notification
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Icon
import com.lorletix.vrnotificationslib.VrGuidingToastBuilder

public object RDToasts {
    /**
     * The tag and id together identify the connect toast, and stopConnectToast cancels by this
     * exact pair, so changing either one affects both starting and stopping.
     */
    private const val CONNECT_BUTTON_TOAST_TAG = "CONNECT_BUTTON"
    private const val CONNECT_BUTTON_TOAST_ID = 5

    private const val CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_TAG =
        "CONNECT_BUTTON_DISMISS_NOTIFICATIONS"
    /**
     * A separate tag and id keep the dismiss prompt independent of the connect toast, so
     * cancelling one does not remove the other.
     */
    private const val CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_ID = 6

    /**
     * This variant uses a system icon and passes false for the Windows flag, so when no custom
     * title applies it falls back to the generic connect title.
     */
    fun startConnectToast_MQRD(
        context: Context,
        connectEnabled: Boolean,
        connected: Boolean,
        title: String?
    ) {
        val builder = VrGuidingToastBuilder(context)
            .withSystemIconResourceId(
                com.lorletix.common.ocui.R.drawable.oc_icon_remote_desktop_filled_24,
            )
        startConnectToast(builder, context, connectEnabled, connected, title, false)
    }

    /**
     * This variant attaches the toast image as an android.resource URI built from this package's
     * drawable id, and it asks for the Windows title when no custom title applies.
     */
    fun startConnectToast_MRLink(
        context: Context,
        connectEnabled: Boolean,
        connected: Boolean,
        title: String?
    ) {
        val builder = VrGuidingToastBuilder(context)
            .withMediaAttachmentUri(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://com.lorletix.mrds/" + R.drawable.connect_msft_guidingtoast)
        startConnectToast(builder, context, connectEnabled, connected, title, true)
    }

    private fun startConnectToast(
        builder: VrGuidingToastBuilder,
        context: Context,
        connectEnabled: Boolean,
        connected: Boolean,
        title: String?,
        isWindows: Boolean,
    ) {
        // This is true when either flag is set. For example, connectEnabled false and connected
        // true still gives the connect wording instead of the pair wording.
        val connectStyle = when {
            connectEnabled -> true
            connected -> true
            else -> false
        }
        builder.withId(CONNECT_BUTTON_TOAST_ID).withTag(CONNECT_BUTTON_TOAST_TAG)
            .withTitle(when {
                // A custom title is used only when connecting is enabled and a title was given, so
                // a non-null title with connectEnabled false is ignored.
                connectEnabled && null != title -> title
                isWindows -> context.getString(
                    R.string.windows_connect_button_toast_title,
                )
                else -> context.getString(R.string.connect_button_toast_title)
            })
            .withMessage(
                context.getString(
                    when {
                        // The message and the guiding button label below both follow connectStyle,
                        // so they always agree on connect versus pair wording.
                        connectStyle ->
                            R.string.connect_button_toast_description
                        else -> R.string.pair_button_toast_description
                    },
                ),
            ).withAction(
                Notification
                    .Action
                    .Builder(
                        Icon.createWithResource(
                            context,
                            com.lorletix.common.ocui.R.drawable.oc_icon_close_filled_24,
                        ),
                        "icon_action",
                        RDIntents.pendingBroadcastCloseConnectButton(context),
                    ).addExtras(
                        VrGuidingToastBuilder.addActionExtras(
                            showBadge = false,
                            showIcon = false,
                        ),
                    ).build(),
            ).withGuidingAction(
                context.getString(
                    when {
                        connectStyle ->
                            R.string.connect_button_toast_connect_button
                        else -> R.string.connect_button_toast_pair_button
                    },
                ),
                RDIntents.pendingBroadcastClickConnectButton(context),
                showAction = false,
                closeOnPressed = true,
            ).withNoFeed().show()
    }

    /**
     * Cancels by the connect toast's tag and id through the system NotificationManager, and does
     * nothing if no such notification is showing.
     */
    fun stopConnectToast(context: Context) {
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancel(CONNECT_BUTTON_TOAST_TAG, CONNECT_BUTTON_TOAST_ID)
    }

    /**
     * Shows the prompt with two guiding actions: one opens the connect-button settings and the
     * other keeps showing the button, each backed by an intent from RDIntents.
     */
    fun startConnectDismissNotificationsToast(context: Context) {
        VrGuidingToastBuilder(context)
            .withId(CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_ID)
            .withTag(CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_TAG)
            .withTitle(context.getString(R.string.connect_button__dismiss_toast_title))
            .withMessage(context.getString(R.string.connect_button__dismiss_toast_description))
            .withSystemIconResourceId(
                com.lorletix.common.ocui.R.drawable.oc_icon_desktop_nearby_filled_24,
            ).withGuidingAction(
                context.getString(
                    R
                        .string
                        .connect_button_dismiss_toast_manage_preferences_button,
                ),
                RDIntents.getManageConnectButtonSettingsIntent(context),
                true,
                false,
            ).withGuidingAction(
                context.getString(
                    R.string.connect_button_dismiss_toast_keep_button,
                ),
                RDIntents.getKeepShowingConnectButtonIntent(context),
                true,
                true,
            ).withNoFeed()
            .show()
    }

    /**
     * This is the counterpart of startConnectDismissNotificationsToast and cancels only by the
     * prompt's own tag and id.
     */
    fun stopConnectDismissNotificationsToast(context: Context) {
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancel(
            CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_TAG,
            CONNECT_BUTTON_DISMISS_NOTIFICATIONS_TOAST_ID,
        )
    }
}
