package com.lorletix.ocui.view.dialog

import android.view.View

/** Click listener of the dialog's back button: runs its handler, then dismisses by default. */
internal class BackButtonClickListener(
    private val config: OCDialog.Config.BackButton,
    private val dialog: OCDialogBase,
    private val dialogView: OCDialogView,
) : View.OnClickListener {
  override fun onClick(view: View) {
    config.onClick?.onClick(dialog)
    if (config.isDismissOnClick) {
      dialog.dismiss()
    }
  }
}
