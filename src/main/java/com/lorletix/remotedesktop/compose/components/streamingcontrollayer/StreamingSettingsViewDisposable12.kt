/*
 * Effect result with an empty dispose, so nothing is released.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.DisposableEffectResult

class StreamingSettingsViewDisposable12 : DisposableEffectResult {
  override fun dispose() {}
  }
