/*
 * Does the same as the selected-item click listener: plays the click sound, then invokes the
 * holder's onItemClick callback with the bound item.
 */
package com.lorletix.ocui.view.navigation

import android.view.View

import com.lorletix.ocui.audio.OCAudioProvider

internal class OCSideNavUnselectedItemClickListener(val holder: OCSideNavMenuItemViewHolder, val item: OCSideNavListItem) : View.OnClickListener {
  override fun onClick(v: View?) {
    val context = holder.parent.context
    OCAudioProvider.playClickSound(context)
    holder.onItemClick.invoke(item)
  }
}
