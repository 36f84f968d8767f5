/*
 * Publishes download progress as a fraction in a shared state flow, which reset returns to zero.
 */
package com.lorletix.remotedesktop.msft.jit.installationprogress

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object InstallationProgressHandler {
  private val installationProgress_ = MutableStateFlow(0f)

  val installationProgress = installationProgress_.asStateFlow()

  fun reset() {
    installationProgress_.tryEmit(0f)
  }

  fun setProgress(downloadedBytes: Long, totalSize: Long) {
    // Skips updates when the total is zero or negative, since the float division would give an
    // infinite or NaN fraction.
    if (totalSize <= 0) {
      return
    }

    installationProgress_.tryEmit(downloadedBytes / totalSize.toFloat())
  }
}
