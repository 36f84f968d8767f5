package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.runtime.DisposableEffectResult

/**
 * A no-op [DisposableEffectResult]. Satisfies the contract of `DisposableEffect` without
 * performing any cleanup.
 */
class EmptyDisposableEffectResult : DisposableEffectResult {
  /**
   * There is nothing to release, so disposal leaves all state untouched.
   */
  override fun dispose() {}
}
