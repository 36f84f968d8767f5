package com.lorletix.ocui.view.dialog

import android.view.View

/**
 * Click listener of the timed button: a click stops the countdown, runs the handler and dismisses
 * the dialog when the button is set to.
 */
internal class TimedButtonClickListener(
    private val config: OCDialog.Config.TimedButton,
    private val dialog: OCDialogBase,
    private val dialogView: OCDialogView,
) : View.OnClickListener {
  override fun onClick(view: View) {
    dialogView.timedButtonTimer?.cancel()
    config.onClick?.onClick(dialog)
    if (config.isDismissOnClick) {
      dialog.dismiss()
    }
  }
}
