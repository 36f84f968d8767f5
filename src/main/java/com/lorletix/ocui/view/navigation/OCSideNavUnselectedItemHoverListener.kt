/*
 * Forwards each hover event to the root container's updateSelected. A non-clickable container then
 * consumes it, while a clickable one plays the hover sound on enter, tracks hovered state on enter
 * and exit, and returns false.
 */
package com.lorletix.ocui.view.navigation

import android.view.MotionEvent
import android.view.View

import com.lorletix.ocui.audio.OCAudioProvider

internal class OCSideNavUnselectedItemHoverListener(val holder: OCSideNavMenuItemViewHolder) : View.OnHoverListener {
  override fun onHover(v: View?, event: MotionEvent?): Boolean {
    holder.rootContainer.updateSelected(event!!)

    if (!holder.rootContainer.isClickable) {
      return true
    }

    return when (event.action) {
      MotionEvent.ACTION_HOVER_ENTER -> {
        holder.parent.context.let { OCAudioProvider.playHoverSound(it) }
        holder.rootContainer.isHovered = true
        false
      }
      MotionEvent.ACTION_HOVER_EXIT -> {
        holder.rootContainer.isHovered = false
        false
      }
      else -> false
    }
  }
}
