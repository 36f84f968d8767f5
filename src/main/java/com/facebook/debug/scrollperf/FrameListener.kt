package com.facebook.debug.scrollperf

/** Told of each rendered frame and how long it took, in nanoseconds. */
interface FrameListener {
  fun onFrameRendered(frameDurationNs: Long)
}
