/*
 * Serves as the ViewModel creation lambda, building a StreamingControlsViewModel from the CoreSDK
 * and WindowContext captured at construction.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import androidx.lifecycle.viewmodel.CreationExtras
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * Factory helper for creating [StreamingControlsViewModel] instances with the required
 * dependencies.
 */
internal class FactoryInitializer(
  private val coreSDK: CoreSDK,
  private val windowContext: WindowContext,
) : (CreationExtras) -> StreamingControlsViewModel {
  /**
   * The extras are ignored, and each call returns a new instance that shares the same two
   * dependencies.
   */
  override fun invoke(extras: CreationExtras): StreamingControlsViewModel =
    StreamingControlsViewModel(coreSDK, windowContext)
}
