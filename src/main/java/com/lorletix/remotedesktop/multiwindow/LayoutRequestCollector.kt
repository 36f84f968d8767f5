/*
 * Each layout reason is logged, then the manager recomputes the spatial layout and afterwards
 * calls listenWindowsPositionStatus, in that order for every emission.
 */
package com.lorletix.remotedesktop.multiwindow

import com.facebook.debug.log.BLog
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutRequestCollector(private val manager: MultiWindowManager) : FlowCollector<MultiWindowManager.LayoutReason> {
    override suspend fun emit(layoutReason: MultiWindowManager.LayoutReason) {
      BLog.i("MultiWindowManager", "Requesting layout change due to: $layoutReason")
      manager.changeLayoutSpatial(layoutReason)
      manager.listenWindowsPositionStatus()
    }
  }
