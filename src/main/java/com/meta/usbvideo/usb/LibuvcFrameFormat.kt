package com.meta.usbvideo.usb

/** Frame formats as libuvc numbers them (enum uvc_frame_format). */
enum class LibuvcFrameFormat(val value: Int) {
  UVC_FRAME_FORMAT_YUYV(3),
  UVC_FRAME_FORMAT_MJPEG(7),
  UVC_FRAME_FORMAT_NV12(17),
}
