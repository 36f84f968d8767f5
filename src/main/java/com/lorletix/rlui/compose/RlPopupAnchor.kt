package com.lorletix.rlui.compose

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.round
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate

/**
 * Anchor positions come from localToWindow, so they are window coordinates.
 * RlPopupAlignment.Anchored adds them to its own offset, which makes the final popup position
 * window-relative too. The tracker is rewritten after each global positioning pass.
 */
object RlPopupAnchor {
    /**
     * Contains data for a popup's anchors, which are used to position the popup when a [RlPopupAlignment] is calculated.
     *
     * @param anchorSize the size of the anchor; used in placement of popup.
     * @param anchorPosition  the position of the anchor; used in placement of popup.
     */
    @DataClassGenerate
    @Immutable
    data class AnchorData(
        val anchorSize: IntSize,
        val anchorPosition: IntOffset,
    )

    /** Stores this node's size and window position in [anchorTracker] for popup alignment. */
    fun Modifier.rlAnchor(anchorTracker: MutableState<AnchorData>): Modifier =
        onGloballyPositioned { coordinates ->
            anchorTracker.value =
                AnchorData(
                    anchorSize = coordinates.size,
                    anchorPosition = coordinates.localToWindow(Offset.Zero).round(),
                )
        }
}
