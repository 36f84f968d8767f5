/*
 * Draws the resolution submenu as one fixed-size, rounded, shadowed row with a card for each
 * resolution level the view model offers. The card for the level equal to the view model's
 * collected selectedResolution is drawn as selected. Tapping a card applies that level through the
 * view model and then calls onDismiss. The outer size is reported to the caller through
 * onSizeChanged. The public width and height constants are derived from the card constants, so the
 * Row's fixed size leaves exactly three cards and their spacing inside the padding.
 */
package com.lorletix.remotedesktop.compose.components.settingsbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.onSizeChanged
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorletix.ocui.compose.card.OCCardVertical
import com.lorletix.ocui.compose.card.OCCardVerticalMedia
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.ResolutionButtonViewModel
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel
import com.lorletix.remotedesktop.windowcontext.WindowContext

// Card and container dimensions (in dp)
private val CARD_HEIGHT = 156f
/**
 * Spacing between cards in dp; it is counted twice in the width because three cards have two gaps
 * between them.
 */
private val CARD_SPACING = 8f
private val CARD_WIDTH = 198f
private val CONTAINER_PADDING = 12f
/**
 * Used only to size the container, so the width holds exactly this many cards whatever the view
 * model offers.
 */
private const val NUM_CARDS = 3

// Submenu dimensions
val RESOLUTION_SUBMENU_WIDTH = CARD_WIDTH * NUM_CARDS + CARD_SPACING * 2 + CONTAINER_PADDING * 2
/**
 * Worked value: the width is 198 * 3 + 8 * 2 + 12 * 2 = 634 dp and the height is 156 + 12 * 2 =
 * 180 dp; after the padding, 610 x 156 dp is left for the cards.
 */
val RESOLUTION_SUBMENU_HEIGHT = CARD_HEIGHT + CONTAINER_PADDING * 2

/**
 * The size is reported in pixels, because onSizeChanged sits before padding and gives the outer
 * box's measured IntSize.
 */
@Composable
fun ResolutionSubmenuChildView(
    windowContext: WindowContext,
    viewModel: ResolutionButtonViewModel,
    onDismiss: () -> Unit = {},
    onSizeChanged: (Int, Int) -> Unit = { _, _ -> },
) {
    // Lifecycle-aware collection, so a change of selection in the view model recomposes the cards
    // with the new selected state.
    val selectedResolution by viewModel.selectedResolution.collectAsStateWithLifecycle()
    // Read once per composition lifetime with no key, so a later change to
    // availableDisplayResolutionLevels or a different viewModel instance does not refresh the
    // list.
    val resolutionOptions = remember { viewModel.availableDisplayResolutionLevels }

    // Container background with rounded corners and shadow
    val containerBackground =
        Modifier
            .shadow(
                elevation = 12.dp,
                shape = RoundedCornerShape(CornerSize(16.dp)),
                ambientColor = Color.Black.copy(alpha = 0.4f),
                spotColor = Color.Black.copy(alpha = 0.4f)
            )
            .clip(RoundedCornerShape(CornerSize(16.dp)))
            .background(
                RdpaThemeUtils.resolveColorAttribute(
                    com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1
                )
            )

    // Horizontal container for resolution cards
    Row(
        modifier = containerBackground
            .size(
                width = RESOLUTION_SUBMENU_WIDTH.dp,
                height = RESOLUTION_SUBMENU_HEIGHT.dp
            )
            .onSizeChanged { size ->
                onSizeChanged(size.width, size.height)
            }
            .padding(CONTAINER_PADDING.dp),
        horizontalArrangement = Arrangement.spacedBy(CARD_SPACING.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Create a card for each resolution option
        resolutionOptions.forEach { resolution ->
            val isSelected = resolution == selectedResolution
            // The mapping is exhaustive, so every offered level has an image.
            val imageResId = getResolutionImageResId(resolution)

            // Each card gets the fixed card size and a test tag built from the level's string,
            // e.g. settings_submenu_resolution_ followed by that string.
            OCCardVertical(
                media = OCCardVerticalMedia.Image(
                    imageModel = OCImageModel.Resource(resId = imageResId),
                ),
                footerContent = { padding ->
                    OCText(
                        text = stringResource(resolution.nameResId),
                        style = OCTypography.body1,
                        modifier = Modifier.padding(padding),
                        color = OCTextColor.Primary
                    )
                },
                modifier = Modifier
                    .size(width = CARD_WIDTH.dp, height = CARD_HEIGHT.dp)
                    .testTag("settings_submenu_resolution_${resolution.string}"),
                isSelected = isSelected,
                onClick = {
                    if (!isSelected) {
                        // Tapping the already selected card skips the view model call; onDismiss
                        // still runs, so any tap closes the submenu.
                        viewModel.setDisplayResolution(resolution)
                    }
                    onDismiss()
                }
            )
        }
    }
}

/**
 * Get the drawable resource ID for a resolution level's image
 */
private fun getResolutionImageResId(resolution: ResolutionLevel): Int {
    // Used as an expression with no else branch, so this compiles only while these three branches
    // cover every ResolutionLevel; a new level needs a branch and a drawable here.
    return when (resolution) {
        ResolutionLevel.LOW -> R.drawable.resolution_low
        ResolutionLevel.MEDIUM -> R.drawable.resolution_medium
        ResolutionLevel.HIGH -> R.drawable.resolution_high
    }
}
