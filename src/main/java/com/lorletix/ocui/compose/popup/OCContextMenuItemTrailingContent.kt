/*
 * Defines two ready-made trailing slots for context menu items. One draws nothing, and the other
 * draws a right chevron icon. The chevron is sized by the regular context menu icon size attribute
 * and tinted with the primary icon color.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCThemeUtil

/**
 * Stored as top-level values, so each use shares the same lambda instance.
 */
internal val OCContextMenuItemEmptyContent = @Composable {}

internal val OCContextMenuItemIcon =
    @Composable {
        val modifier =
            Modifier.size(
                OCThemeUtil.getDimensionDpSize(R.attr.occontext_menu__icon_size_regular)
            )
        OCTintedIcon(
            model =
                OCIconModel.IconRes(
                    R.drawable.oc_icon_chevron_right_filled_24
                ),
            tint = OCColor.ocIconPrimary.toColor(),
            modifier = modifier
        )
    }
