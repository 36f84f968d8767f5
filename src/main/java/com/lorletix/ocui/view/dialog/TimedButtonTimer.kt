package com.lorletix.ocui.view.dialog

import android.os.CountDownTimer
import com.lorletix.ocui.view.performance.OCProgressButton

/**
 * Countdown of the timed button: fills the button's progress as time passes and, when the time is
 * up, acts as if the button was clicked.
 */
internal class TimedButtonTimer(
    timerMs: Number,
    private val button: OCProgressButton,
    private val config: OCDialog.Config.TimedButton,
    private val dialog: OCDialogBase,
    private val dialogView: OCDialogView,
) : CountDownTimer(timerMs.toLong(), TICK_MS) {
  private val totalMs = timerMs.toLong()

  override fun onTick(millisUntilFinished: Long) {
    button.progress = ((totalMs - millisUntilFinished) * 100 / totalMs).toInt()
  }

  override fun onFinish() {
    button.progress = 100
    config.onClick?.onClick(dialog)
    if (config.isDismissOnClick) {
      dialog.dismiss()
    }
  }

  private companion object {
    const val TICK_MS = 50L
  }
}
