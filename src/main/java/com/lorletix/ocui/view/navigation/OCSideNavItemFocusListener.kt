/*
 * Mirrors the view's focus onto the holder's root container as its hovered state.
 */
package com.lorletix.ocui.view.navigation

import android.view.View

internal class OCSideNavItemFocusListener(val holder: OCSideNavMenuItemViewHolder) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    holder.rootContainer.isHovered = hasFocus
  }
}
