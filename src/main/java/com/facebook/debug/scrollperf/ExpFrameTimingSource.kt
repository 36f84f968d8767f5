/*
 * Measures the time between rendered frames by re-posting a Choreographer frame callback on every
 * frame while measuring is on. enable() resets the baseline and posts the callback, and disable()
 * clears the flag and removes any pending callback. The first frame after enabling only records a
 * baseline timestamp. Each later frame reports its nanosecond gap from the previous frame to the
 * FrameListener.
 */
package com.facebook.debug.scrollperf

import android.view.Choreographer
import android.view.Choreographer.FrameCallback

class ExpFrameTimingSource(
  private val choreographer: Choreographer,
  private val frameListener: FrameListener
) : FrameTimingSource {

  private var isMeasuring = false
  private var fpsStartTime: Long = -1
  private var lastDelayNs: Long = -1

  private val frameCallback: FrameCallback = object : FrameCallback {
    override fun doFrame(frameTimeNs: Long) {
      if (!isMeasuring) {
        // doFrame was already scheduled, but fps measurement stopped.
        choreographer.removeFrameCallback(this)
        return
      }

      // A value of -1 means no baseline frame yet; for example, frames at 0 and 16,666,667 ns
      // report one delay of 16,666,667 ns.
      if (fpsStartTime == -1L) {
        fpsStartTime = frameTimeNs
        lastDelayNs = frameTimeNs

        choreographer.postFrameCallback(this)
        return
      }

      val frameDelayNs = frameTimeNs - lastDelayNs

      lastDelayNs = frameTimeNs
      frameListener.onFrameRendered(frameDelayNs)

      choreographer.postFrameCallback(this)
    }
  }

  override fun enable() {
    setIsMeasuring(true)
    choreographer.postFrameCallback(frameCallback)
  }

  override fun disable() {
    setIsMeasuring(false)
    choreographer.removeFrameCallback(frameCallback)
  }

  private fun setIsMeasuring(isMeasuringFps: Boolean) {
    // Only a switch from off to on resets the baseline, so a repeated enable keeps the last frame
    // time.
    if (isMeasuringFps && !isMeasuring) {
      fpsStartTime = -1
    }
    isMeasuring = isMeasuringFps
  }
}
