/*
 * Forwards every hover event to the root container's updateSelected and consumes it; a null event
 * throws.
 */
package com.lorletix.ocui.view.navigation

import android.view.MotionEvent
import android.view.View

internal class OCSideNavSelectedItemHoverListener(val holder: OCSideNavMenuItemViewHolder) : View.OnHoverListener {
  override fun onHover(v: View?, event: MotionEvent?): Boolean {
    holder.rootContainer.updateSelected(event!!)
    return true
  }
}
