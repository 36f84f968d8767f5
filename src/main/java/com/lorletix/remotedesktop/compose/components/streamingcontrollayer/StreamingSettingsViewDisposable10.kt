/*
 * Effect result whose dispose does nothing when the effect ends.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.DisposableEffectResult

class StreamingSettingsViewDisposable10 : DisposableEffectResult {
  override fun dispose() {}
  }
