/*
 * Renders a context menu entry by adapting public parameters to OCBaseContextMenuItem. The public
 * composable always passes empty trailing content, while the internal one accepts any trailing
 * slot. An optional leading item becomes a composable lambda. The icon size comes from the theme,
 * and the tint depends on whether the item is selected.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.base.popup.OCBaseContextMenuItem
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCThemeUtil

@Composable
public fun OCContextMenuItem(
    titleText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    selected: Boolean = false,
    leadingItem: OCDropdownLeadingItem? = null,
    subtitleText: String? = null,
    titleTextContentDescription: String? = null,
) {
    // Trailing content is fixed to an empty lambda here; only module-internal callers of the impl
    // can supply another.
    OCContextMenuItemImpl(
        titleText = titleText,
        onClick = onClick,
        enabled = enabled,
        selected = selected,
        leadingItem = leadingItem,
        subtitleText = subtitleText,
        modifier = modifier,
        trailingContent = {},
        titleTextContentDescription = titleTextContentDescription
    )
}

@Composable
internal fun OCContextMenuItemImpl(
    titleText: String,
    onClick: () -> Unit,
    enabled: Boolean,
    selected: Boolean,
    leadingItem: OCDropdownLeadingItem?,
    subtitleText: String?,
    modifier: Modifier = Modifier,
    trailingContent: @Composable () -> Unit,
    titleTextContentDescription: String? = null
) =
    OCBaseContextMenuItem(
        titleText = titleText,
        onClick = onClick,
        enabled = enabled,
        selected = selected,
        leadingItem = leadingItem?.let {
            {
                val iconSize = Modifier.size(OCThemeUtil.getDimensionDpSize(R.attr.occontext_menu__icon_size_regular))
                // Selected items tint the leading icon with ocTextOnAccent, and unselected ones
                // use ocIconPrimary.
                val color = if (selected) {
                    OCColor.toColor(R.attr.ocTextOnAccent)
                } else {
                    OCColor.toColor(R.attr.ocIconPrimary)
                }
                // The base item's status dot radius is passed through so leading items share the
                // base item's dot size.
                it.Content(iconSize, color, OCBaseContextMenuItem.statusDotRadius)
            }
        },
        subtitleText = subtitleText,
        modifier = modifier,
        trailingContent = trailingContent,
        titleTextContentDescription = titleTextContentDescription,
    )
