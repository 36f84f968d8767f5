/*
 * Tests UsbMonitor and UsbVideoNativeLibrary against a fake capture card. The card is a UsbDevice
 * built with one video-class interface, and its raw descriptor bytes come from
 * ShadowCaptureCardConnection; from these the monitor derives the video formats and the audio
 * stream. Each test first stores its descriptor bytes in the shadow's companion, which is static
 * state read through getRawDescriptors, and then builds a connected state. The tests cover format
 * choice, native streaming, bus speed, selecting the same device again, switching cards, detaching
 * and the state without permission.
 */
package com.meta.usbvideo.usb

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.Surface
import com.lorletix.hoststandins.ShadowUsbVideoNativeLibrary
import com.meta.usbvideo.UsbSpeed
import com.meta.usbvideo.UsbVideoNativeLibrary
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection

/** Hands out the raw descriptors of the device under test, as the kernel would. */
@Implements(UsbDeviceConnection::class)
class ShadowCaptureCardConnection : ShadowUsbDeviceConnection() {
  /**
   * Replaces UsbDeviceConnection.getRawDescriptors for every connection in the test, returning
   * whatever bytes the companion holds at the time of the call.
   */
  @Implementation
  protected fun getRawDescriptors(): ByteArray = rawDescriptors

  companion object {
    /**
     * Empty until a test assigns it and shared by all connections, so every test that opens a
     * device sets it before building a connected state.
     */
    var rawDescriptors: ByteArray = ByteArray(0)
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowCaptureCardConnection::class])
class UsbCaptureTest {
  private lateinit var context: Context
  private lateinit var device: UsbDevice

  @Before
  fun setUp() {
    context = RuntimeEnvironment.getApplication()
    device = captureCard()
    // Registers the card with permission granted so buildConnectedState can open it; the
    // permission test revokes it afterwards.
    shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
  }

  @Test
  fun captureCardStreamsItsBestFormatUntilItIsUnplugged() {
    // With bcdUsb 0x0200 the library reports UsbSpeed.High, and with 0x0310 in the second test
    // UsbSpeed.Super. With audio endpoint 0x84 audio streaming is supported, and with 0x04 it is
    // not.
    ShadowCaptureCardConnection.rawDescriptors = descriptors(bcdUsb = 0x0200, audioEndpoint = 0x84)
    val closed = mutableListOf<String>()
    val monitor =
        UsbMonitor(
            context,
            CoroutineScope(Dispatchers.Main),
            onVideoClose = { closed += "video" },
            onAudioClose = { closed += "audio" })

    // The cast fails the test if the monitor returns any other state.
    val connected = monitor.buildConnectedState(device) as ConnectedUsbDevice
    val video = connected.videoStreamingConnection
    // Frame rate comes first: 720p at 60 beats 1080p at 30 for a 1080p display.
    val best = video.findBestVideoFormatWithFpsPriority(1920, 1080)!!
    // The 60 fps rate is the first interval of the 720p frame in the descriptors, which is why it
    // is marked as the default rate.
    assertEquals(VideoFormat("MJPG", 1280, 720, 60, isDefaultFps = true), best)

    // The first element of the returned pair tells whether the native side accepted the format;
    // only then is the monitor told of it and streaming started on a throwaway surface.
    assertTrue(UsbVideoNativeLibrary.connectUsbVideoStreaming(context, video, best).first)
    monitor.onVideoFormatNegotiated(best)
    assertTrue(UsbVideoNativeLibrary.startUsbVideoStreamingNative(Surface(SurfaceTexture(0))))
    assertEquals(listOf(1280, 720, 60, LibuvcFrameFormat.UVC_FRAME_FORMAT_MJPEG.value),
        ShadowUsbVideoNativeLibrary.connectedVideo()!!.toList())
    // A USB 2.0 device is below the speed the capture wants.
    assertEquals(UsbSpeed.High, UsbVideoNativeLibrary.usbSpeed)

    val audio = connected.audioStreamingConnection
    assertTrue(audio.supportsAudioStreaming)
    // The rate comes from the audio format entry in descriptors, where 48000 is written as three
    // little-endian bytes.
    assertEquals(48000, audio.sampleRate)
    assertEquals(2, audio.channelCount)
    assertTrue(UsbVideoNativeLibrary.connectUsbAudioStreaming(context, audio).first)
    assertTrue(UsbVideoNativeLibrary.startUsbAudioStreamingNative())

    // The same device is not opened twice.
    assertTrue(monitor.buildConnectedState(device) === monitor.state)

    // Unplugging closes both streams through the callbacks the monitor was given.
    context.sendBroadcast(
        Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
    // The detach broadcast is delivered on the main looper, so the close callbacks run only once
    // it is idled.
    shadowOf(Looper.getMainLooper()).idle()
    // Video closes before audio.
    assertEquals(listOf("video", "audio"), closed)
    assertTrue(monitor.state is DetachedUsbDevice)
    monitor.stop()
  }

  @Test
  fun onlyStreamableFormatsAndInEndpointsAreOffered() {
    // An OUT endpoint is playback, not capture; an I420 format and a frame based format cannot be
    // streamed.
    ShadowCaptureCardConnection.rawDescriptors =
        descriptors(bcdUsb = 0x0310, audioEndpoint = 0x04, extraFourcc = "I420")
    val monitor = UsbMonitor(context, CoroutineScope(Dispatchers.Main), {}, {})
    val connected = monitor.buildConnectedState(device) as ConnectedUsbDevice

    // 320x240 appears only under the I420 and frame-based formats, so it is absent here, and the
    // 320x240 search below finds nothing.
    val formats = connected.videoStreamingConnection.supportedVideoFormats()
    assertEquals(
        listOf(
            VideoFormat("MJPG", 1920, 1080, 30, isDefaultFps = true),
            VideoFormat("MJPG", 1280, 720, 60, isDefaultFps = true),
            VideoFormat("MJPG", 1280, 720, 30, isDefaultFps = false),
            VideoFormat("YUY2", 640, 480, 30, isDefaultFps = true)),
        formats)
    assertNull(connected.videoStreamingConnection.findBestVideoFormatWithFpsPriority(320, 240))
    assertFalse(connected.audioStreamingConnection.supportsAudioStreaming)

    // The native side refuses a format the device does not offer, and takes one it does.
    val video = connected.videoStreamingConnection
    val notOffered = VideoFormat("YUY2", 1920, 1080, 30)
    // YUY2 is offered only at 640x480, so 1920x1080 YUY2 is refused, while the last listed format,
    // 640x480 YUY2, is accepted.
    assertFalse(UsbVideoNativeLibrary.connectUsbVideoStreaming(context, video, notOffered).first)
    assertTrue(UsbVideoNativeLibrary.connectUsbVideoStreaming(context, video, formats.last()).first)
    assertEquals(UsbSpeed.Super, UsbVideoNativeLibrary.usbSpeed)
  }

  @Test
  fun choosingAnotherCaptureCardStopsTheStreamsOfTheFirst() {
    ShadowCaptureCardConnection.rawDescriptors = descriptors(bcdUsb = 0x0200, audioEndpoint = 0x84)
    // A second permitted card with the same descriptors but a different device name.
    val other = captureCard("/dev/bus/usb/001/003")
    shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(other, true)
    val closed = mutableListOf<String>()
    val monitor =
        UsbMonitor(
            context,
            CoroutineScope(Dispatchers.Main),
            onVideoClose = { closed += "video" },
            onAudioClose = { closed += "audio" })
    assertTrue(monitor.buildConnectedState(device) is ConnectedUsbDevice)

    // Selecting the other card while the first is connected closes the first card's video and
    // audio before returning.
    val second = monitor.buildConnectedState(other)
    assertTrue(second is ConnectedUsbDevice)
    // The first card's streams are stopped before the second one streams.
    assertEquals(listOf("video", "audio"), closed)
    monitor.stop()
  }

  @Test
  fun withoutPermissionTheDeviceStaysSelected() {
    // Without permission buildConnectedState does not open the card; it reports it as selected
    // with PermissionRequired.
    shadowOf(context.getSystemService(UsbManager::class.java)).revokePermission(device, context.packageName)
    val monitor = UsbMonitor(context, CoroutineScope(Dispatchers.Main), {}, {})
    val state = monitor.buildConnectedState(device)
    assertEquals(SelectedUsbDevice(device, SelectedDeviceStatus.PermissionRequired), state)
  }

  /**
   * Builds a UsbDevice whose only configuration holds a single video-class interface; the serial
   * reader stub answers with the same serial given to the builder.
   */
  private fun captureCard(deviceName: String = "/dev/bus/usb/001/002"): UsbDevice {
    val videoInterface = UsbInterface(1, 0, "video", UsbConstants.USB_CLASS_VIDEO, 2, 0)
    val configuration = UsbConfiguration(1, "capture", 0x80, 250)
    configuration.setInterfaces(arrayOf(videoInterface))
    return UsbDevice.Builder(
            deviceName, 0x534d, 0x2109, UsbConstants.USB_CLASS_MISC, 2, 1,
            "Capture Inc", "HDMI Capture", "1.0", arrayOf(configuration), "SN1",
            false, true, false, false, true)
        .build(
            object : IUsbSerialReader.Stub() {
              override fun getSerial(packageName: String?): String = "SN1"
            })
  }

  /** Device, configuration, a UVC streaming interface (MJPG and YUY2) and a UAC streaming one. */
  private fun descriptors(bcdUsb: Int, audioEndpoint: Int, extraFourcc: String? = null): ByteArray {
    val out = ByteArrayOutputStream()
    // Appends each Int as one byte; ByteArrayOutputStream.write keeps only its low eight bits.
    fun d(vararg bytes: Int) = bytes.forEach { out.write(it) }
    // Splits a value into little-endian bytes. For example, le16(0x0200) gives 0x00, 0x02, and
    // le32(333333) gives 0x15, 0x16, 0x05, 0x00.
    fun le16(v: Int) = intArrayOf(v and 0xFF, v shr 8 and 0xFF)
    fun le32(v: Int) = intArrayOf(v and 0xFF, v shr 8 and 0xFF, v shr 16 and 0xFF, v ushr 24)
    // The leading byte is 26 plus four per interval, 30 for one interval and 34 for two. The first
    // interval is written once on its own and again at the head of the list.
    fun frame(subtype: Int, width: Int, height: Int, vararg intervals: Int) =
        d(26 + 4 * intervals.size, 0x24, subtype, 1, 0, *le16(width), *le16(height),
            *le32(0), *le32(0), *le32(0), *le32(intervals[0]), intervals.size,
            *intervals.flatMap { le32(it).toList() }.toIntArray())
    // Writes each character of fourcc as its code, so the format name, YUY2 or I420, comes from
    // the string.
    fun uncompressed(fourcc: String) =
        d(27, 0x24, 0x04, 2, 1, *fourcc.map { it.code }.toIntArray(), *IntArray(12), 16, 1, 0, 0, 0, 0)
    d(18, 1, *le16(bcdUsb), 0xEF, 2, 1, 64, *le16(0x534d), *le16(0x2109), *le16(0x100), 1, 2, 3, 1)
    d(9, 2, *le16(0), 2, 1, 0, 0x80, 250)
    d(9, 4, 1, 0, 1, 14, 2, 0, 0)
    d(11, 0x24, 0x06, 1, 2, 1, 1, 0, 0, 0, 0)
    frame(0x07, 1920, 1080, 333333)
    frame(0x07, 1280, 720, 166667, 333333)
    uncompressed("YUY2")
    frame(0x05, 640, 480, 333333)
    // Only with extraFourcc are the I420 format, its 320x240 frame and the frame-based block
    // appended, none of which the second test expects among the offered formats.
    if (extraFourcc != null) {
      uncompressed(extraFourcc)
      frame(0x05, 320, 240, 333333)
      d(28, 0x24, 0x10, 4, 1, *IntArray(23))
      frame(0x11, 320, 240, 333333)
    }
    d(9, 4, 2, 1, 1, 1, 2, 0, 0)
    d(7, 0x24, 0x01, 3, 1, *le16(1))
    d(11, 0x24, 0x02, 1, 2, 2, 16, 1, 48000 and 0xFF, 48000 shr 8 and 0xFF, 48000 shr 16)
    // audioEndpoint is written into the endpoint entry as given.
    d(9, 5, audioEndpoint, 5, *le16(192), 1, 0, 0)
    return out.toByteArray()
  }
}
