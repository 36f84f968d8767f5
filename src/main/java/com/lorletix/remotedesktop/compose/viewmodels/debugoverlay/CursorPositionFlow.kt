/*
 * Presents a cursor image flow as a flow of hotspot positions; collecting it collects cursorFlow
 * and routes every item through CursorPositionCollector.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import com.lorletix.rdss.model.cursor.CursorImageInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CursorPositionFlow(private val cursorFlow: Flow<CursorImageInfo>) : Flow<CursorPosition> {
  override suspend fun collect(collector: FlowCollector<CursorPosition>) {
    cursorFlow.collect(CursorPositionCollector(collector))
  }
}
