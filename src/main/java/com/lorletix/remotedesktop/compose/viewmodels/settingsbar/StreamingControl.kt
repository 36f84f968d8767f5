package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lorletix.ocui.compose.icon.OCIconModel

/**
 * Represents a UI element within a streaming control submenu.
 * It can be either a list item or a visual card.
 */
sealed class StreamingControl {
    /** A list item in a submenu. */
    data class ListMenuItem(
        val id: String,
        val icon: OCIconModel? = null,
        @StringRes val titleResId: Int,
        @StringRes val subtitleResId: Int? = null,
        val isSelected: Boolean,
        val testTag: String,
        val onClick: () -> Unit
    ) : StreamingControl()

    /** A vertical card with an image and a label. */
    data class VerticalCard(
        val id: String,
        @DrawableRes val imageResId: Int,
        @StringRes val labelResId: Int,
        val isSelected: Boolean,
        val testTag: String,
        val onClick: () -> Unit
    ) : StreamingControl()
}
