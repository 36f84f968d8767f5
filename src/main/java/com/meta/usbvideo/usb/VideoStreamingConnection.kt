package com.meta.usbvideo.usb

import android.hardware.usb.UsbConstants.USB_CLASS_VIDEO
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import kotlin.math.roundToInt

private const val USB_SUBCLASS_VIDEO_STREAMING = 2
private const val CS_INTERFACE = 36
private const val VS_FORMAT_UNCOMPRESSED = 4
private const val VS_FRAME_UNCOMPRESSED = 5
private const val VS_FORMAT_MJPEG = 6
private const val VS_FRAME_MJPEG = 7

/** Frame intervals are given in 100 ns units. */
private const val INTERVALS_PER_SECOND = 10_000_000.0

/** Fourcc formats that the native side can stream (see VideoFormat.toLibuvcFrameFormat). */
private val STREAMABLE_FORMATS = setOf("MJPG", "NV12", "YUY2")

/**
 * The UVC video streaming interface of an opened device, and the formats its descriptors offer:
 * one VideoFormat per frame size and frame rate.
 */
class VideoStreamingConnection(
    val usbDevice: UsbDevice,
    deviceConnection: UsbDeviceConnection,
) {
  val fileDescriptor: Int = deviceConnection.fileDescriptor
  val rawDescriptors: ByteArray = deviceConnection.rawDescriptors ?: ByteArray(0)

  private val videoFormats: List<VideoFormat> = parseVideoFormats(rawDescriptors)

  /** The formats the device offers that can be streamed, in descriptor order. */
  fun supportedVideoFormats(): List<VideoFormat> = videoFormats

  /**
   * The format that fits within width x height with the highest frame rate; among equal rates the
   * largest. Null when no format fits.
   */
  fun findBestVideoFormatWithFpsPriority(width: Int, height: Int): VideoFormat? =
      videoFormats
          .filter { it.width <= width && it.height <= height }
          .maxWithOrNull(compareBy<VideoFormat>({ it.fps }, { it.area }, { it.isDefaultFps }))
}

private fun parseVideoFormats(rawDescriptors: ByteArray): List<VideoFormat> {
  val formats = mutableListOf<VideoFormat>()
  var inStreamingInterface = false
  var fourcc: String? = null
  for (descriptor in UsbDescriptorParser(rawDescriptors).descriptors()) {
    val buffer = descriptor.buffer
    val offset = descriptor.offset
    if (descriptor.bDescriptorType == 4) {
      inStreamingInterface =
          descriptor.bLength >= 9 &&
              (buffer[offset + 5].toInt() and 0xFF) == USB_CLASS_VIDEO &&
              (buffer[offset + 6].toInt() and 0xFF) == USB_SUBCLASS_VIDEO_STREAMING
      continue
    }
    if (!inStreamingInterface || descriptor.bDescriptorType != CS_INTERFACE || descriptor.bLength < 3) {
      continue
    }
    when (buffer[offset + 2].toInt() and 0xFF) {
      VS_FORMAT_UNCOMPRESSED ->
          fourcc =
              if (descriptor.bLength >= 27) {
                VSUncompressedFormatDescriptor(buffer.duplicate().order(buffer.order()))
                    .fourccFormat
              } else {
                null
              }
      VS_FORMAT_MJPEG -> fourcc = "MJPG"
      VS_FRAME_UNCOMPRESSED,
      VS_FRAME_MJPEG -> {
        val format = fourcc
        if (format != null && format in STREAMABLE_FORMATS && descriptor.bLength >= 26) {
          formats += frameFormats(format, descriptor)
        }
      }
    }
  }
  return formats
}

/** One VideoFormat per frame interval of a frame descriptor. */
private fun frameFormats(fourcc: String, descriptor: Descriptor): List<VideoFormat> {
  val buffer = descriptor.buffer
  val offset = descriptor.offset
  val width = buffer.getShort(offset + 5).toInt() and 0xFFFF
  val height = buffer.getShort(offset + 7).toInt() and 0xFFFF
  val defaultInterval = buffer.getInt(offset + 21)
  val intervalType = buffer[offset + 25].toInt() and 0xFF
  // Type 0 is a continuous range (min, max, step); the ends of the range are offered.
  val count = if (intervalType == 0) 2 else intervalType
  val intervals =
      (0 until count)
          .map { offset + 26 + 4 * it }
          .filter { it + 4 <= offset + descriptor.bLength }
          .map { buffer.getInt(it) }
          .filter { it > 0 }
          .distinct()
  return intervals.map { interval ->
    VideoFormat(
        fourccFormat = fourcc,
        width = width,
        height = height,
        fps = (INTERVALS_PER_SECOND / interval).roundToInt(),
        isDefaultFps = interval == defaultInterval,
    )
  }
}
