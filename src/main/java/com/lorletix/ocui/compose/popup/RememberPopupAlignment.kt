/*
 * Builds an anchored popup alignment from an anchor, an alignment and a gap, and remembers it
 * until any of those three changes.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

import com.lorletix.rlui.compose.RlPopupAlignment

@Composable
public fun OCAnchor.rememberPopupAlignment(
    alignment: OCAnchorAlignment,
    gap: Dp
): RlPopupAlignment.Anchored = remember(this, alignment, gap) {
    // Alignments that place the popup above or below the anchor get the gap on the vertical axis,
    // and side placements get it on the horizontal axis; for example, Left with 8.dp gives 8.dp
    // start and end padding.
    val gapPaddingValues = when (alignment) {
        OCAnchorAlignment.Top,
        OCAnchorAlignment.Bottom,
        OCAnchorAlignment.LeftAlignedTop,
        OCAnchorAlignment.RightAlignedTop,
        OCAnchorAlignment.LeftAlignedBottom,
        OCAnchorAlignment.RightAlignedBottom -> PaddingValues(vertical = gap)
        OCAnchorAlignment.Left,
        OCAnchorAlignment.Right,
        OCAnchorAlignment.TopAlignedLeft,
        OCAnchorAlignment.TopAlignedRight,
        OCAnchorAlignment.BottomAlignedLeft,
        OCAnchorAlignment.BottomAlignedRight -> PaddingValues(horizontal = gap)
    }

    RlPopupAlignment.Anchored(
        anchorState,
        alignment.biasAlignment,
        gapPaddingValues
    )
}
