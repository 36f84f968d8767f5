/*
 * Holds the label and optional leading item that the vertical card draws as a badge over its
 * media.
 */
package com.lorletix.ocui.compose.card

import androidx.compose.runtime.Immutable
import com.lorletix.ocui.compose.content.OCBadgeLeadingItem

@Immutable
public data class OCCardVerticalBadgeConfig(
    val label: String,
    val leadingItem: OCBadgeLeadingItem?
)
