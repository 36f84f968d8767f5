/*
 * Inflates the divider layout into a side-nav holder that stays static and ignores focus, clicks
 * and every collapse, expand and animation call.
 */
package com.lorletix.ocui.view.navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorletix.common.ocui.R

/** RecyclerView ViewHolder class to display a divider */
internal class OCSideNavDividerViewHolder(
    private val parent: ViewGroup
) : OCSideNavViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.ocsidenav_divider, parent, /* attachToRoot= */ false)) {

  /**
   * Disabled and unfocusable, so key focus skips dividers and taps do nothing.
   */
  init {
    itemView.focusable = View.NOT_FOCUSABLE
    itemView.isClickable = false
    itemView.isEnabled = false
  }

  override fun expand() {}

  override fun expandAnimate() {}

  override fun collapse() {}

  override fun collapseAnimate() {}

  override fun cancelAnimator() {}
}
