/*
 * Broadcast receiver that forwards USB_STATE intents to PlugnPlayInteractor.handleUSBEvent and
 * ignores every other action.
 */
package com.lorletix.remotedesktop.disco.plugnplay

import android.content.Context
import android.content.Intent
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.secure.receiver.BroadcastReceiverLike
import com.facebook.secure.receiver.PublicStaticBroadcastReceiver
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.disco.plugnplay.interactor.PlugnPlayInteractor

private const val TAG = "USBConnectionReceiver"

private const val ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE"

class USBConnectionReceiver : PublicStaticBroadcastReceiver() {
  private val plugnPlayInteractor: PlugnPlayInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_disco_plugnplay_interactor_PlugnPlayInteractor_ULSEP_BINDING_ID)

  override fun doReceive(context: Context, intent: Intent, receiver: BroadcastReceiverLike) {
    BLog.i(TAG, "doReceive [${intent.action}]")

    when (intent.action) {
      ACTION_USB_STATE -> {
        // goAsync keeps the broadcast pending while the handler runs, and finish in the finally
        // block releases it even when handleUSBEvent throws; the call itself is synchronous, so it
        // completes before doReceive returns.
        val pendingResult = receiver.goAsync()
        try {
          plugnPlayInteractor.handleUSBEvent(context, intent)
        } finally {
          pendingResult.finish()
        }
      }
    }
  }
}
