/*
 * Disposing this effect result performs no work at all.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.DisposableEffectResult

class StreamingSettingsViewDisposable5 : DisposableEffectResult {
  override fun dispose() {}
  }
