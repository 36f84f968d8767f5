/*
 * View holder for side-nav separators. It inflates the separator layout without attaching it to
 * the parent, then turns off focus, clicks and enabled state so the row does not respond to input.
 */
package com.lorletix.ocui.view.navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorletix.common.ocui.R

class OCSideNavSeparatorViewHolder(private val parent: ViewGroup) :
    OCSideNavViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.ocsidenav_separator, parent, false)) {
  init {
    itemView.setFocusable(View.NOT_FOCUSABLE)
    itemView.setClickable(false)
    itemView.setEnabled(false)
  }

  /**
   * A separator has no expanded state, so every collapse, expand and animator hook does nothing.
   */
  override fun collapseAnimate() {}

  override fun expandAnimate() {}

  override fun collapse() {}

  override fun expand() {}

  override fun cancelAnimator() {}
}
