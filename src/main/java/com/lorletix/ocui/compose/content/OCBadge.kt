/*
 * Draws a badge as one horizontal row on a circle-shaped fill whose colour comes from the style's
 * background attribute. The leading item, if there is one, is drawn first, 4dp before the label.
 * The label always uses body2 text in the style's text colour.
 */
package com.lorletix.ocui.compose.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCColor

/** A small pill with a one-line label and an optional leading icon. */
@Composable
fun OCBadge(
    label: String,
    modifier: Modifier = Modifier,
    style: OCBadgeStyle,
    leadingItem: OCBadgeLeadingItem? = null,
) {
  // The background comes before the padding, so the 8dp and 4dp padding sits inside the fill. On a
  // row wider than it is tall, CircleShape gives the pill fully round ends.
  Row(
      modifier =
          modifier
              .background(OCColor.toColor(style.backgroundColorAttr), CircleShape)
              .padding(horizontal = 8.dp, vertical = 4.dp),
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      verticalAlignment = Alignment.CenterVertically,
  ) {
    // The when covers every case of the sealed type plus null. For null nothing is drawn, so the
    // label starts right at the padding.
    when (leadingItem) {
      is OCBadgeLeadingItem.Icon ->
          OCTintedIcon(
              model = leadingItem.icon,
              tint = OCColor.toColor(style.iconColorAttr),
              modifier = Modifier.size(16.dp),
              contentDescription = leadingItem.contentDescription,
          )
      null -> {}
    }
    // maxLines = 1 keeps the badge one line tall however long the label is.
    OCText(text = label, style = OCTypography.body2, color = style.textColor, maxLines = 1)
  }
}
