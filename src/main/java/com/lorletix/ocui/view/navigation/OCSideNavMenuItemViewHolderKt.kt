/*
 * Extension that sets a ConstraintLayout as selected while a hover pointer is over it. Any other
 * motion event leaves the current selection unchanged.
 */
package com.lorletix.ocui.view.navigation

import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

internal fun ConstraintLayout.updateSelected(event: MotionEvent) {
  isSelected =
      when (event.action) {
        MotionEvent.ACTION_HOVER_ENTER -> true
        MotionEvent.ACTION_HOVER_EXIT -> false
        else -> isSelected
      }
}
