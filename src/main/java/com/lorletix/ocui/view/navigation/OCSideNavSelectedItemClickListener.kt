/*
 * Plays the click sound using the parent's context, then passes the bound item to the holder's
 * onItemClick callback.
 */
package com.lorletix.ocui.view.navigation

import android.view.View

import com.lorletix.ocui.audio.OCAudioProvider

internal class OCSideNavSelectedItemClickListener(val holder: OCSideNavMenuItemViewHolder, val item: OCSideNavListItem) : View.OnClickListener {
  override fun onClick(v: View?) {
    val context = holder.parent.context
    OCAudioProvider.playClickSound(context)
    holder.onItemClick.invoke(item)
  }
}
