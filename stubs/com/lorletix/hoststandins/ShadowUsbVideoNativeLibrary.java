// Stand-in for the native library usbvideo (libuvc and UAC capture) behind
// com.meta.usbvideo.UsbVideoNativeLibrary, bound as a Robolectric shadow (registered in
// src/test/resources/robolectric.properties). Like the native side it negotiates a video stream
// only for a format, frame size and frame rate that the device's raw descriptors offer, an audio
// stream only for an IN endpoint with a sample rate and channels, reads the bus speed from the
// device descriptor's bcdUSB, and keeps the streams' state.
package com.lorletix.hoststandins;

import android.view.Surface;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.meta.usbvideo.UsbVideoNativeLibrary", isInAndroidSdk = false)
public class ShadowUsbVideoNativeLibrary {
  private static final int UVC_FRAME_FORMAT_YUYV = 3;
  private static final int UVC_FRAME_FORMAT_MJPEG = 7;
  private static final int UVC_FRAME_FORMAT_NV12 = 17;

  private static int[] video; // width, height, fps, format
  private static int bcdUsb;
  private static boolean videoStreaming;
  private static Surface videoSurface;
  private static boolean audioConnected;
  private static boolean audioStreaming;
  private static float volume = 1f;

  @Resetter
  public static void reset() {
    video = null;
    bcdUsb = 0;
    videoStreaming = false;
    videoSurface = null;
    audioConnected = false;
    audioStreaming = false;
    volume = 1f;
  }

  @Implementation
  protected String connectUsbVideoStreamingNative(
      int fd, byte[] raw, int width, int height, int fps, int libuvcFrameFormat) {
    if (fd < 0 || raw == null || raw.length < 18) {
      return "no device";
    }
    if (!offers(raw, width, height, fps, libuvcFrameFormat)) {
      return "format " + width + "x" + height + "@" + fps + " not offered by the device";
    }
    ByteBuffer b = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
    bcdUsb = b.get(1) == 1 ? b.getShort(2) & 0xFFFF : 0;
    video = new int[] {width, height, fps, libuvcFrameFormat};
    return null;
  }

  @Implementation
  protected boolean startUsbVideoStreamingNative(Surface surface) {
    if (video == null || surface == null || !surface.isValid()) {
      return false;
    }
    videoSurface = surface;
    videoStreaming = true;
    return true;
  }

  @Implementation
  protected void stopUsbVideoStreamingNative() {
    videoStreaming = false;
    videoSurface = null;
  }

  @Implementation
  protected void disconnectUsbVideoStreamingNative() {
    videoStreaming = false;
    video = null;
  }

  @Implementation
  protected String connectUsbAudioStreamingNative(
      int fd,
      byte[] raw,
      int interfaceNumber,
      int alternateSetting,
      int endpointAddress,
      int sampleRate,
      int channelCount,
      int audioFormat,
      int outputFramesPerBuffer) {
    if (fd < 0 || interfaceNumber < 0 || (endpointAddress & 0x80) == 0) {
      return "no audio streaming interface";
    }
    if (sampleRate <= 0 || channelCount <= 0 || audioFormat == 0) {
      return "no audio format";
    }
    audioConnected = true;
    return null;
  }

  @Implementation
  protected boolean startUsbAudioStreamingNative() {
    audioStreaming = audioConnected;
    return audioStreaming;
  }

  @Implementation
  protected void stopUsbAudioStreamingNative() {
    audioStreaming = false;
  }

  @Implementation
  protected void disconnectUsbAudioStreamingNative() {
    audioStreaming = false;
    audioConnected = false;
  }

  @Implementation
  protected void setAudioVolumeNative(float v) {
    volume = Math.max(0f, Math.min(1f, v));
  }

  /** libusb speed codes from bcdUSB: 3.x super, 2.0 high, 1.x full, none unknown. */
  @Implementation
  protected int getUsbSpeedNative() {
    if (bcdUsb >= 0x0300) {
      return 4;
    } else if (bcdUsb >= 0x0200) {
      return 3;
    } else if (bcdUsb >= 0x0100) {
      return 2;
    }
    return 0;
  }

  /** The video stream's width, height, fps and libuvc format; null while none is connected. */
  public static int[] connectedVideo() {
    return video == null ? null : video.clone();
  }

  public static boolean isVideoStreaming() {
    return videoStreaming;
  }

  public static Surface videoSurface() {
    return videoSurface;
  }

  public static boolean isAudioStreaming() {
    return audioStreaming;
  }

  public static float volume() {
    return volume;
  }

  /** Walks the UVC class-specific descriptors for a matching format, frame size and interval. */
  private static boolean offers(byte[] raw, int width, int height, int fps, int format) {
    ByteBuffer b = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
    int pos = 0;
    boolean formatMatches = false;
    while (pos + 2 <= raw.length) {
      int len = raw[pos] & 0xFF;
      if (len < 2 || pos + len > raw.length) {
        break;
      }
      int type = raw[pos + 1] & 0xFF;
      int subtype = len > 2 ? raw[pos + 2] & 0xFF : -1;
      if (type == 0x24 && subtype == 0x04 && len >= 27) {
        String fourcc = new String(raw, pos + 5, 4, StandardCharsets.US_ASCII);
        formatMatches =
            (format == UVC_FRAME_FORMAT_YUYV && fourcc.equals("YUY2"))
                || (format == UVC_FRAME_FORMAT_NV12 && fourcc.equals("NV12"));
      } else if (type == 0x24 && subtype == 0x06) {
        formatMatches = format == UVC_FRAME_FORMAT_MJPEG;
      } else if (type == 0x24 && (subtype == 0x05 || subtype == 0x07) && len >= 26 && formatMatches) {
        int w = b.getShort(pos + 5) & 0xFFFF;
        int h = b.getShort(pos + 7) & 0xFFFF;
        int count = raw[pos + 25] & 0xFF;
        if (count == 0) {
          count = 2;
        }
        for (int i = 0; i < count && pos + 30 + 4 * i <= pos + len; i++) {
          int interval = b.getInt(pos + 26 + 4 * i);
          if (w == width && h == height && interval > 0 && Math.round(1e7 / interval) == fps) {
            return true;
          }
        }
      }
      pos += len;
    }
    return false;
  }
}
