package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import android.content.Context
import android.os.Bundle
import android.util.Size

/**
 * Function reference to [StreamingControlsViewModel.addDisplay].
 *
 * The function takes:
 * 1. [Context] – the panel’s rendering context,
 * 2. [Bundle?] – optional creation data for the panel,
 * 3. [Size] – desired panel dimensions.
 */
internal class AddDisplayReference(
  private val viewModel: StreamingControlsViewModel,
) : Function3<Context, Bundle?, Size, Unit> {
  /**
   * Forwards all three arguments unchanged. A null bundle is passed through as is.
   */
  override fun invoke(context: Context, bundle: Bundle?, size: Size) {
    viewModel.addDisplay(context, bundle, size)
  }
}
