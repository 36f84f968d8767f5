/*
 * Sealed base holder for side-nav rows. Each subclass must collapse and expand, both animated and
 * immediately, and cancel its animator.
 */
package com.lorletix.ocui.view.navigation

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class OCSideNavViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  abstract fun collapseAnimate()
  abstract fun expandAnimate()
  abstract fun collapse()
  abstract fun expand()
  abstract fun cancelAnimator()

  companion object {}
}
