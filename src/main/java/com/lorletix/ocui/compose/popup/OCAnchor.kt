/*
 * Holds observable anchor size and position, both starting at zero. rememberAnchor keeps one
 * instance across recompositions. Modifier.anchor passes that state to RlPopupAnchor's rlAnchor
 * modifier.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.lorletix.rlui.compose.RlPopupAnchor

public class OCAnchor {
    internal val anchorState =
        mutableStateOf(
            RlPopupAnchor.AnchorData(
                anchorSize = IntSize.Zero,
                anchorPosition = IntOffset.Zero
            )
        )

    public companion object {

        @Composable
        public fun rememberAnchor(): OCAnchor = remember { OCAnchor() }

        public fun Modifier.anchor(anchorTracker: OCAnchor): Modifier {
            val anchor = anchorTracker.anchorState
            // Brings RlPopupAnchor into scope so its rlAnchor extension applies to this Modifier
            // with the shared state.
            return with(RlPopupAnchor) { rlAnchor(anchor) }
        }
    }
}
