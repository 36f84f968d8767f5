package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Immutable
import com.lorletix.rlui.compose.BiasRelativeAlignment

/**
 * Each entry wraps one BiasRelativeAlignment. Plain entries set a single side. Compound entries
 * combine two constraints with and(): for Top/Bottom variants, an edge alignment plus a horizontal
 * side; for Left/Right variants, a vertical side plus a horizontal edge alignment. Immutable tells
 * Compose the values never change, so they can be compared without recomposing.
 */
@Immutable
public enum class OCAnchorAlignment(internal val biasAlignment: BiasRelativeAlignment) {
    /** Align the sheet above the anchor. */
    Top(BiasRelativeAlignment.Above),
    /** Align the sheet below the anchor. */
    Bottom(BiasRelativeAlignment.Below),
    /** Align the sheet to the left of the anchor. */
    Left(BiasRelativeAlignment.Before),
    /** Align the sheet to the right of the anchor. */
    Right(BiasRelativeAlignment.Beyond),

    /** Align the sheet above the anchor horizontally to the left of the anchor. */
    TopAlignedLeft(BiasRelativeAlignment.BottomAligned.and(BiasRelativeAlignment.Before)),
    /** Align the sheet above the anchor horizontally to the right of the anchor. */
    TopAlignedRight(BiasRelativeAlignment.BottomAligned.and(BiasRelativeAlignment.Beyond)),

    /** Align the sheet below the anchor horizontally to the left of the anchor. */
    BottomAlignedLeft(BiasRelativeAlignment.TopAligned.and(BiasRelativeAlignment.Before)),
    /** Align the sheet below the anchor horizontally to the right of the anchor. */
    BottomAlignedRight(BiasRelativeAlignment.TopAligned.and(BiasRelativeAlignment.Beyond)),

    /** Align the sheet to the left of the anchor vertically above the anchor. */
    LeftAlignedTop(BiasRelativeAlignment.Above.and(BiasRelativeAlignment.BeforeAligned)),
    /** Align the sheet to the right of the anchor vertically above the anchor. */
    RightAlignedTop(BiasRelativeAlignment.Above.and(BiasRelativeAlignment.BeyondAligned)),

    /** Align the sheet to the left of the anchor vertically below the anchor. */
    LeftAlignedBottom(BiasRelativeAlignment.Below.and(BiasRelativeAlignment.BeforeAligned)),
    /** Align the sheet to the right of the anchor vertically below the anchor. */
    RightAlignedBottom(BiasRelativeAlignment.Below.and(BiasRelativeAlignment.BeyondAligned)),
}
