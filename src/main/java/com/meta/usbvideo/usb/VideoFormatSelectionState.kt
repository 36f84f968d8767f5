package com.meta.usbvideo.usb

/** The video format chosen for a stream. */
sealed class VideoFormatSelectionState {
  abstract val videoFormat: VideoFormat

  /** A format picked to open the stream with. */
  data class Open(override val videoFormat: VideoFormat) : VideoFormatSelectionState()
}
