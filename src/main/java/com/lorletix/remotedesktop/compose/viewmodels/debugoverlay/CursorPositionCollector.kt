/*
 * Maps each cursor image to a CursorPosition built from its hotspot coordinates and emits it to
 * the wrapped collector.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import com.lorletix.rdss.model.cursor.CursorImageInfo
import kotlinx.coroutines.flow.FlowCollector

class CursorPositionCollector<T>(private val collector: FlowCollector<CursorPosition>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    collector.emit(CursorPosition((value as CursorImageInfo).hotspotX, value.hotspotY))
  }
}
