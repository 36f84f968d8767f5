/*
 * Draws the leading visual of a dropdown or context-menu row by switching on the sealed
 * OCDropdownLeadingItem variant. The Icon variant is rendered through OCTintedIcon, taking the
 * tint and modifier from the caller and the content description from the item.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon

@Composable
fun OCDropdownLeadingItem.Content(
    modifier: Modifier,
    tint: Color,
    dotRadius: Float,
) {
  // Because the subject is a sealed interface, each variant declared below needs its own branch
  // here.
  when (this) {
    is OCDropdownLeadingItem.Icon -> {
      OCTintedIcon(this.icon, tint, modifier, contentDescription = this.contentDescription)
    }
    is OCDropdownLeadingItem.ProfilePhoto -> TODO()
    is OCDropdownLeadingItem.Image -> TODO()
    is OCDropdownLeadingItem.Status -> TODO()
    is OCDropdownLeadingItem.ProgressRing -> TODO()
  }
}

/** What a dropdown or context-menu item shows before its text. */
sealed interface OCDropdownLeadingItem {
  /** A tinted icon with its content description. */
  data class Icon(val icon: OCIconModel, val contentDescription: String? = null) :
      OCDropdownLeadingItem

  class ProfilePhoto : OCDropdownLeadingItem

  class Image : OCDropdownLeadingItem

  class Status : OCDropdownLeadingItem

  class ProgressRing : OCDropdownLeadingItem
}
