/*
 * Renders a rounded, clickable notification row with an optional tinted icon, a title with
 * optional secondary text, and an optional small spinning ring at the end. The background is given
 * as a theme attribute and resolved through RdpaThemeUtils when composed, as is the icon tint.
 * Children run left to right, and each column centres itself vertically.
 */
package com.lorletix.remotedesktop.compose.components.toast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.performance.OCIndeterminateProgressRing
import com.lorletix.ocui.compose.performance.OCProgressRingSize
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils

/**
 * backgroundColor goes to resolveColorAttribute like ocIconPrimary does, so it takes an attribute
 * id such as the default, not a colour value.
 */
@Composable
fun Toast(
  title: String,
  modifier: Modifier = Modifier,
  text: AnnotatedString? = null,
  icon: OCIconModel? = null,
  isLoading: Boolean = false,
  backgroundColor: Int = OcuiR.attr.ocCoreComponentTooltipBackgroundStop1,
  onClick: () -> Unit = {},
) {
  // Clip comes before background so the fill gets rounded corners, and clickable comes before
  // padding so taps on the 12dp padding also reach onClick.
  Row(
    modifier =
        modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color = RdpaThemeUtils.resolveColorAttribute(backgroundColor))
            .clickable(
                onClick = { onClick() },
            )
            .padding(12.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    // Icon column
    Column(
        modifier = Modifier.align(Alignment.CenterVertically).padding(horizontal = 8.dp, vertical = 0.dp),
    ) {
      // The icon column is always emitted, so even without an icon its 8dp padding on each side
      // leaves a 16dp gap before the text.
      if (icon != null) {
        // Padding is applied after size, so the 25dp box keeps only 13dp of width for the icon
        // itself.
        OCTintedIcon(
            model = icon,
            tint = RdpaThemeUtils.resolveColorAttribute(OcuiR.attr.ocIconPrimary),
            modifier = Modifier.size(25.dp).padding(end = 12.dp),
            contentDescription = stringResource(R.string.toast_notification_icon),
        )
      }
    }

    // Text column
    Column(
      modifier = Modifier.align(Alignment.CenterVertically),
    ) {
      OCText(text = title, style = OCTypography.body2)
      text?.let { OCText(text = it, style = OCTypography.body2, color = OCTextColor.Secondary) }
    }

    // Loading indicator
    if (isLoading) {
      Column(
        modifier = Modifier.align(Alignment.CenterVertically),
      ) {
        // The start padding keeps the ring 16dp clear of the text column.
        OCIndeterminateProgressRing(
            modifier = Modifier.padding(start = 16.dp),
            size = OCProgressRingSize.Small,
        )
      }
    }
  }
}
