/*
 * Attaches a frame metrics listener to a window while enabled, with callbacks delivered on the
 * given handler. The isMeasuring flag turns repeated enable or disable calls into no-ops, so the
 * listener is added at most once and removed only after it was added.
 */
package com.facebook.debug.scrollperf

import android.annotation.TargetApi
import android.os.Build
import android.os.Handler
import android.view.Window

/**
 * Defines a wrapper class for [Window.OnFrameMetricsAvailableListener]
 * to enable/disable logging.
 */
@TargetApi(Build.VERSION_CODES.N)
class FrameMetricsTimingSource(
    private val handler: Handler,
    private val window: Window,
    private val listener: Window.OnFrameMetricsAvailableListener) : FrameTimingSource {

  private var isMeasuring = false

  override fun enable() {
    if (isMeasuring) {
      return
    }
    isMeasuring = true
    window.addOnFrameMetricsAvailableListener(listener, handler)
  }

  override fun disable() {
    if (!isMeasuring) {
      return
    }
    isMeasuring = false
    window.removeOnFrameMetricsAvailableListener(listener)
  }
}
