package com.lorletix.ocui.view.dialog

import android.view.View

/**
 * Click listener of a primary, secondary or tertiary dialog button: runs the button's handler with
 * the dialog, then dismisses the dialog when the button is set to.
 */
internal class ButtonClickListener(
    private val config: OCDialog.Config.Button,
    private val dialog: OCDialogBase,
    private val type: OCDialog.ButtonType,
    private val dialogView: OCDialogView,
) : View.OnClickListener {
  override fun onClick(view: View) {
    config.onClick?.onClick(dialog)
    if (config.isDismissOnClick) {
      dialog.dismiss()
    }
  }
}
