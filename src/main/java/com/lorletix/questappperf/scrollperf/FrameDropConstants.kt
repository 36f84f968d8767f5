package com.lorletix.questappperf.scrollperf

/** Constants that are used by frame drop tracking. */
object FrameDropConstants {
  /** The time to wait after the end of the last scroll. */
  private val SCROLL_END_DELAY_MS: Long = 50L
}
