package com.lorletix.ocui.compose.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.clickable.ocEnabled
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.text.OCMarquee
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCShapes
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.rlui.compose.RlSurface

/**
 * Compact tile button showing an icon next to a title and an optional subtitle.
 *
 * @property iconModel The [OCIconModel] to be used in the [OCTintedIcon].
 * @property title string to be used within the button.
 * @property onClick function to be run when performing a click gesture.
 * @property modifier [Modifier] to be applied to the button.
 * @property enabled boolean for if the button is enabled for interaction.
 * @property isSelected boolean for if this button is selected. Selected tiles use the primary
 * style, and their subtitle uses the style's text color.
 * @property subtitle optional second line shown below the title.
 * @property interactionSource interaction source shared by the surface and its texts.
 */
@Composable
public fun OCCompactTile(
    iconModel: OCIconModel,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isSelected: Boolean = false,
    subtitle: String? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Selection alone picks the style. Background, indication, icon tint and title color all come
    // from it, so they change together.
    val style = if (isSelected) OCButtonStyle.Primary else OCButtonStyle.Secondary

    // The minimum width equals the fixed height, so the tile is never narrower than it is tall.
    // requiredHeight holds the height even when the parent's constraints differ.
    RlSurface(
        modifier =
            modifier
                .widthIn(min = OCCompactTile.Height)
                .requiredHeight(OCCompactTile.Height)
                .ocEnabled(enabled),
        shape = OCShapes.roundedCornerShape(R.attr.octile__border_radius),
        brush = style.backgroundBrush,
        contentPadding =
            PaddingValues(
                horizontal = OCThemeUtil.getDimensionDpSize(R.attr.octile__horizontal_padding),
                vertical = OCCompactTile.ContentPaddingVertical
            ),
        enabled = enabled,
        onClick = onClick,
        interactionSource = interactionSource,
        role = Role.Button,
        indication = style.indicationSpec
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // requiredSize keeps the icon at a fixed size even if the row offers less space.
            OCTintedIcon(
                model = iconModel,
                tint = style.foregroundColor,
                modifier = Modifier.requiredSize(OCCompactTile.IconSize)
            )
            Spacer(modifier = Modifier.width(OCCompactTile.IconPadding))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Both texts get the surface's interaction source, so they observe the same
                // interactions as the tile itself rather than tracking their own.
                OCMarquee(
                    text = title,
                    interactionSource = interactionSource,
                    style = OCTypography.body1,
                    color = style.textColor,
                    fontWeight = FontWeight.Bold,
                )
                // Only a null subtitle drops the second line. An empty string still adds a line.
                if (subtitle != null) {
                    OCMarquee(
                        text = subtitle,
                        interactionSource = interactionSource,
                        style = OCTypography.body2,
                        color =
                            if (isSelected) {
                                style.textColor
                            } else {
                                // An unselected subtitle uses the secondary text color, so it
                                // differs from the title, which always uses the style's text
                                // color.
                                OCTextColor.Secondary
                            },
                    )
                }
            }
        }
    }
}
