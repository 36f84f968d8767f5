package com.meta.usbvideo.usb

/** The width:height ratio in lowest terms, e.g. 1920x1080 gives 16:9. */
fun aspectRatio(width: Int, height: Int): Pair<Int, Int> {
  var a = width
  var b = height
  while (b != 0) {
    val t = a % b
    a = b
    b = t
  }
  return if (a == 0) Pair(width, height) else Pair(width / a, height / a)
}
