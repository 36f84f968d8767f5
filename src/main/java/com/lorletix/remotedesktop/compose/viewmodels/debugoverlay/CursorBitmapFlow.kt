/*
 * Wraps a cursor image flow as a flow of bitmaps, converting each item through
 * CursorBitmapCollector and the view model.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.graphics.Bitmap
import com.lorletix.rdss.model.cursor.CursorImageInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CursorBitmapFlow(
    private val cursorFlow: Flow<CursorImageInfo>,
    private val model: DebugOverlayViewModel
) : Flow<Bitmap?> {
  override suspend fun collect(collector: FlowCollector<Bitmap?>) {
    // Each collect call starts its own collection of cursorFlow.
    cursorFlow.collect(CursorBitmapCollector(collector, model))
  }
}
