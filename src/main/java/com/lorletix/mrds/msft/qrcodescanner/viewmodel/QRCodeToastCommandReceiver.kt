/*
 * Receives the guiding toast's close-button broadcast. When the action matches the close action
 * constant, it signals QRCodeReaderState to close the reader; other actions are only logged.
 */
package com.lorletix.mrds.msft.qrcodescanner.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.facebook.debug.log.BLog

private const val TAG: String = "MRDS_QRCodeToastCommandReceiver"

class QRCodeToastCommandReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val action = intent.getAction()
    BLog.i(TAG, "onReceive [$action]")
    if (action == Constants.CLOSE_QR_CODE_READER_BUTTON_ACTION) {
      BLog.i(TAG, "request to close QR code reader")
      QRCodeReaderState.closeReader()
    }
  }
}
