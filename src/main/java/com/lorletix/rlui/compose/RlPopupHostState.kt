/*
 * Holds a host's observable popup list and mode, with a remembered factory that keeps one instance
 * across recompositions.
 */
package com.lorletix.rlui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Stable
class RlPopupHostState(initialMode: RlPopupHostMode) {
  internal val popups = mutableStateListOf<RlPopupData>()
  internal val mode = mutableStateOf(initialMode)

  companion object {
    @Composable
    internal fun rememberPopupHostState(
        mode: RlPopupHostMode = RlPopupHostMode.Default,
    ): RlPopupHostState {
      // The constructor argument only seeds the first composition; apply writes the latest mode on
      // every recomposition.
      return remember { RlPopupHostState(mode) }.apply { this.mode.value = mode }
    }
  }
}
