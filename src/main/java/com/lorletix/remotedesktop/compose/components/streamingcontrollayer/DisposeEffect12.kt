/*
 * Effect result with an empty dispose, so disposing it has no effect.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.DisposableEffectResult

private class DisposeEffect12 : DisposableEffectResult {
  override fun dispose() {}
}
