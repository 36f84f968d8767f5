/*
 * Draws one guidance row: a theme-tinted icon beside a line of body text, both centered
 * vertically, over an optional list-cell background. The caller supplies the icon and resolved
 * text, matching the icon and string resource that each ServerGuidanceType entry holds.
 */
package com.lorletix.remotedesktop.compose.components.serverguidance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.dialogs.servernotfounderror.R
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils

/**
 * It must be called inside a Column because it extends ColumnScope, and text must already be a
 * resolved string, not a resource id.
 */
@Composable
fun ColumnScope.ServerGuidanceListItem(
    icon: OCIconModel,
    text: String,
    hasBackground: Boolean = false
) {
  // When hasBackground is false the row is transparent and shows whatever lies beneath it.
  val backgroundColor =
      if (hasBackground) {
        RdpaThemeUtils.resolveColorAttribute(
            com.lorletix.common.ocui.R.attr.ocCoreComponentListCellsBackgroundDefault)
      } else {
        Color.Transparent
      }
  // Background comes before padding in the chain, so the color fills the padded area across the
  // full width. Both children override the Row's Top alignment with CenterVertically.
  Row(
      modifier =
          Modifier.fillMaxWidth()
              .background(backgroundColor)
              .padding(horizontal = 8.dp, vertical = 12.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top) {
        // The fixed 24dp size gives 16- and 24-size drawables the same slot. Every row uses the
        // same content description, whatever its icon.
        OCTintedIcon(
            model = icon,
            tint = RdpaThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocIconPrimary),
            modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
            contentDescription =
                stringResource(
                    R.string.remote_desktop_server_guidance_list_item_icon_description))
        // center text to the icon
        OCText(
            text = text,
            style = OCTypography.body1,
            modifier = Modifier.align(Alignment.CenterVertically),
            color = OCTextColor.Primary,
        )
      }
}
