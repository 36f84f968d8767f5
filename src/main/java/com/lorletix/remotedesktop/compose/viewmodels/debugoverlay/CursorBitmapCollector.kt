/*
 * Turns each incoming cursor image into a bitmap through the view model and forwards it to the
 * wrapped collector.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.graphics.Bitmap
import com.lorletix.rdss.model.cursor.CursorImageInfo
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class CursorBitmapCollector<T>(
    private val collector: FlowCollector<Bitmap?>,
    private val model: DebugOverlayViewModel
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // The cast is checked at runtime, so a value that is not a CursorImageInfo throws here.
    collector.emit(model.createCursorBitmapWithHotspot(value as CursorImageInfo))
  }
}
