/*
 * Shows the settings bar's display format submenu: one row per option from the view model, with a
 * check mark on the option that matches the view model's selected format. Clicking a row first
 * calls onDismiss and then asks the view model to apply that format. The UltraWide format is
 * applied with a delay; every other format is applied with none. The column's measured pixel size
 * is passed to onSizeChanged.
 */
package com.lorletix.remotedesktop.compose.components.settingsbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AspectRatioButtonViewModel
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat

/**
 * Turned into dp for the column width. The width reported through onSizeChanged is this width in
 * pixels, while the height grows with the number of options.
 */
private const val SUBMENU_WIDTH = 300f
/**
 * Passed to setDisplayFormat only when the clicked option is DisplayFormat.UltraWide; every other
 * option passes 0L.
 */
private const val FOCUS_TRANSFER_DELAY_MS: Long = 200

/**
 * Display format submenu content for the settings bar.
 * Renders a styled column (shadow, clip, background) listing the view model's display format
 * options; the selected option is marked with a check icon.
 */
@Composable
fun DisplayFormatSubmenuChildView(
    viewModel: AspectRatioButtonViewModel,
    onDismiss: () -> Unit = {},
    onSizeChanged: (widthPx: Int, heightPx: Int) -> Unit = { _, _ -> },
) {
  // Collects the selection only while the lifecycle is at least STARTED, and recomposes on each
  // change so the check mark moves to the new option.
  val selectedDisplayFormat by viewModel.selectedDisplayFormat.collectAsStateWithLifecycle()
  // Read once on first composition and kept across recompositions; later recompositions do not
  // read displayFormatOptions again.
  val options = remember { viewModel.displayFormatOptions }

  // The modifiers run in order. The shadow comes before the clip so it is drawn outside the
  // rounded bounds. The clip comes before the background so the fill keeps the 16dp corners.
  // onSizeChanged comes last, so it reports the size after the width is fixed.
  Column(
      modifier =
          Modifier.shadow(
                  elevation = 12.dp,
                  shape = RoundedCornerShape(16.dp),
                  ambientColor = Color.Black.copy(alpha = 0.4f),
                  spotColor = Color.Black.copy(alpha = 0.4f),
              )
              .clip(RoundedCornerShape(16.dp))
              .background(
                  RdpaThemeUtils.resolveColorAttribute(
                      com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1))
              .width(SUBMENU_WIDTH.dp)
              .onSizeChanged { size -> onSizeChanged(size.width, size.height) },
      horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // A row is marked when its option equals the collected selection, so if nothing matches, no
    // row shows a check.
    options.forEach { option ->
      DisplayFormatMenuItem(
          displayFormat = option,
          isSelected = option == selectedDisplayFormat,
          onClick = {
            onDismiss()
            // Switching to Ultra Wide is applied after a short delay.
            val delayMs = if (option == DisplayFormat.UltraWide) FOCUS_TRANSFER_DELAY_MS else 0L
            viewModel.setDisplayFormat(option, delayMs)
          },
      )
    }
  }
}

/**
 * Clickable is applied before padding, so the whole 56dp row reacts to a tap, not only the padded
 * content.
 */
@Composable
private fun DisplayFormatMenuItem(
    displayFormat: DisplayFormat,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
  // The test tag uses the lowercased logName, so a logName such as "Fit" gives
  // settings_submenu_aspect_ratio_fit.
  Row(
      modifier =
          Modifier.fillMaxWidth()
              .height(56.dp)
              .clickable(onClick = onClick)
              .padding(horizontal = 16.dp, vertical = 12.dp)
              .testTag("settings_submenu_aspect_ratio_${displayFormat.logName.lowercase()}"),
      verticalAlignment = Alignment.CenterVertically,
  ) {
    OCTintedIcon(
        model = OCIconModel.IconRes(resId = displayFormat.resIcon),
        tint =
            RdpaThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocIconPrimary),
        modifier = Modifier.size(24.dp),
    )
    // weight(1f) gives the label all remaining width, which pushes the trailing check or spacer to
    // the row's end.
    OCText(
        stringResource(displayFormat.nameRes),
        style = OCTypography.body1,
        color = OCTextColor.Primary,
        modifier = Modifier.padding(start = 16.dp).weight(1f),
    )
    if (isSelected) {
      OCTintedIcon(
          model =
              OCIconModel.IconRes(resId = com.lorletix.common.ocui.R.drawable.oc_icon_check_filled_24),
          tint =
              RdpaThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocIconPrimary),
          modifier = Modifier.size(24.dp),
      )
    } else {
      // This matches the 24dp check icon, so labels keep the same width and position whether or
      // not the row is selected.
      Spacer(modifier = Modifier.size(24.dp))
    }
  }
}
