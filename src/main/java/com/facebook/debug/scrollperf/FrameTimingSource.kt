package com.facebook.debug.scrollperf

/** A source of frame timings that reports only between enable and disable. */
interface FrameTimingSource {
  fun enable()

  fun disable()
}
