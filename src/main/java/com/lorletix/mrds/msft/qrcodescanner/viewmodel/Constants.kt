/*
 * Action and receiver class name for the guiding toast's close-button broadcast.
 */
package com.lorletix.mrds.msft.qrcodescanner.viewmodel

object Constants {
  const val CLOSE_QR_CODE_READER_BUTTON_ACTION: String =
      "com.lorletix.intent.action.REMOTE_DESKTOP_CLOSE_QR_CODE_READER_BUTTON"

  const val COMMANDS_RECEIVER_CLASS: String =
      "com.lorletix.mrds.msft.qrcodescanner.viewmodel.QRCodeToastCommandReceiver"
}
