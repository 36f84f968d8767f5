/*
 * Streams video and audio from a UVC USB device through the native usbvideo library. Discovery
 * emits plug and unplug events for attached UVC devices not on BLOCKED_DEVICE. Connecting checks
 * or requests USB permission, builds the device state with UsbMonitor, starts audio if supported,
 * negotiates a video format and reports the display. showDisplay needs the format saved by a
 * successful connection, and resumeDisplay also needs the surface saved by showDisplay. The order
 * is therefore connect, show, then pause and resume. Most steps are logged to telemetry through
 * logEvent.
 */
package com.lorletix.rdss.hdmi

import android.content.Context
import android.view.Surface
import com.facebook.debug.log.BLog
import com.facebook.soloader.SoLoader
import com.meta.usbvideo.UsbSpeed
import com.meta.usbvideo.UsbVideoNativeLibrary
import com.meta.usbvideo.usb.ConnectedUsbDevice
import com.meta.usbvideo.usb.UsbMonitor
import com.meta.usbvideo.usb.VideoFormat
import com.meta.usbvideo.usb.VideoFormatSelectionState
import com.lorletix.rdss.ComputerInfo
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.ConnectionType
import com.lorletix.rdss.DefaultServiceConnection
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.Failure
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.audio.MrdsAudioEvent
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.usb.USBDevice
import com.lorletix.remotedesktop.usb.USBDeviceCallback
import com.lorletix.remotedesktop.usb.USBDevicesListener
import com.lorletix.remotedesktop.usb.USBDevicesManager
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Implementation of the HDMI connection with wired devices. */
class ServiceConnection(private val context: Context) : DefaultServiceConnection() {
  override val connectionType: ConnectionType = ConnectionType.HDMI

  /**
   * Scope available to the HDMI service connection for how it's running. This should be cancelled
   * when the service connection is closed.
   */
  private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

  /**
   * Holds the pending permission request. close and disconnectFromServer cancel it, which releases
   * a connection still waiting on the permission dialog.
   */
  private val usbPermissionChecker: USBPermissionChecker = USBPermissionChecker(context)

  /** Builds connected device states and closes the native streams when the device goes away. */
  private val usbMonitor: UsbMonitor

  /** Last supported video formats reported; empty until a connection is established. */
  private var supportedVideoFormats: List<VideoFormat> = emptyList()

  /** USB Device manager providing access to connected USB devices. */
  private val usbDevicesManager: USBDevicesManager

  /** Currently connected USB device */
  private var device: ConnectedUsbDevice? = null

  /** Current negotiated video format for the video stream. */
  private var currentVideoFormat: VideoFormatSelectionState? = null

  /**
   * Surface from the last successful showDisplay; resumeVideoStreaming restarts video on it, and
   * close drops it.
   */
  private var streamingSurface: Surface? = null

  /**
   * The monitor's close callbacks stop each native stream before disconnecting it, the same order
   * stopVideoStreaming and stopAudioStreaming use. The usbvideo library is loaded here, before the
   * other methods make any native call.
   */
  init {
    usbDevicesManager = USBDevicesManager(USBDevicesListener(context))
    usbMonitor =
        UsbMonitor(
            context.applicationContext,
            scope,
            onVideoClose = {
              BLog.i(TAG, "onVideoClose")
              UsbVideoNativeLibrary.stopUsbVideoStreamingNative()
              UsbVideoNativeLibrary.disconnectUsbVideoStreamingNative()
            },
            onAudioClose = {
              BLog.i(TAG, "onAudioClose")
              UsbVideoNativeLibrary.stopUsbAudioStreamingNative()
              UsbVideoNativeLibrary.disconnectUsbAudioStreamingNative()
            },
        )
    BLog.i(TAG, "init")
    logEvent("init")

    SoLoader.loadLibrary("usbvideo")
  }

  /**
   * Cancels a pending permission wait first, then stops and disconnects the monitor and destroys
   * the device manager. scope, which the monitor was built with, is cancelled only after that.
   */
  override fun close() {
    BLog.i(TAG, "close")
    logEvent("close")
    usbPermissionChecker.cancelPendingRequest()
    usbMonitor.stop()
    usbMonitor.disconnect()
    usbDevicesManager.destroy()
    scope.cancel()
    streamingSurface = null
  }

  /**
   * Emits every already attached device as plugged before registering the callback, so a collector
   * sees current devices first. Non-UVC and blocked devices are filtered in
   * processPotentialUvcDevice.
   */
  override suspend fun discoverServers(options: DiscoveryOptions): Flow<DiscoveryEvent> =
      callbackFlow {
        BLog.i(TAG, "discoverServers")
        logEvent("discover_servers")

        // Emit the initial list of connected devices
        usbDevicesManager.getDevices().forEach { device ->
          processPotentialUvcDevice(device, true, channel)
        }
        // Also track USB state changes on connected devices.
        val usbDeviceCallback =
            object : USBDeviceCallback {
              override fun onDeviceAttached(device: USBDevice) {
                processPotentialUvcDevice(device, true, channel)
              }

              override fun onDeviceDetached(device: USBDevice) {
                processPotentialUvcDevice(device, false, channel)
              }
            }
        usbDevicesManager.registerDeviceCallback(usbDeviceCallback)

        awaitClose {
          BLog.d(TAG, "unregistering USB device callback")
          usbDevicesManager.unregisterDeviceCallback(usbDeviceCallback)
        }
      }

  override suspend fun connectToRemoteServer(
      computerId: String,
      connectionId: String,
      connectionType: String,
      connectionMedium: String,
      skipAuthentication: Boolean,
      reconnectionType: String,
      userActivityThrottleWindow: Int,
      streamingCharacteristicsUpdateThrottleWindow: Int,
  ): Flow<ConnectionEvent> =
      callbackFlow {
        BLog.i(TAG, "connectToRemoteServer $computerId")

        // Runs the whole connection sequence inside the flow, sending every state and display
        // event to this flow's channel before it waits for close.
        val connectionSuccess = attemptConnection(computerId, channel)

        logEvent(
            "connect_to_server",
            "computerId=$computerId",
            connectionSuccess,
        )

        awaitClose {
          BLog.i(TAG, "connectToRemoteServer, awaitClose")
          // Streams are stopped on close only after a successful connection; a failed attempt has
          // already stopped its own audio.
          if (connectionSuccess) {
            stopUsbStreaming(computerId, "connectToRemoteServer, awaitClose")
          }
        }
      }

  override suspend fun disconnectFromServer(
      computerId: String,
      disconnectReason: String,
  ): Result<Unit, RdssResult> {
    BLog.i(TAG, "disconnectFromServer $computerId $disconnectReason")
    logEvent("disconnect_from_server", "computerId=$computerId, reason=$disconnectReason")

    // Stops audio and video but keeps device and currentVideoFormat, so a later showDisplay still
    // passes its format check.
    stopUsbStreaming(computerId, disconnectReason)
    usbPermissionChecker.cancelPendingRequest()
    return Success(Unit)
  }

  /**
   * Each failure path sends DISCONNECTED and returns false. On success it sends AUTHENTICATING,
   * ESTABLISHED, an optional audio event, an optional bad-link event and then the display event.
   * Only after that are device and currentVideoFormat saved.
   */
  internal suspend fun attemptConnection(
      computerId: String,
      channel: SendChannel<ConnectionEvent>,
  ): Boolean {
    val rawDevice = usbDevicesManager.getDevice(computerId)
    if (rawDevice == null) {
      BLog.e(TAG, "Device $computerId not connected")
      logEvent("connection_progress", "not_connected", false)
      channel.emitConnectionStatusEvent(computerId, MrdsConnectionState.DISCONNECTED)
      return false
    }

    if (!usbPermissionChecker.hasPermission(rawDevice.device)) {
      BLog.i(
          TAG,
          "USB permission required for device $computerId (${rawDevice.device.deviceName}), requesting permission",
      )
      logEvent("connection_progress", "permission_requested")
      // Suspends until the permission broadcast arrives. If cancelPendingRequest cancels the
      // deferred meanwhile, the wait ends with CancellationException instead of false.
      val granted: Boolean = usbPermissionChecker.requestPermission(rawDevice.device, computerId)
      logEvent(
          "connection_progress",
          "permission_granted=$granted",
          granted.takeIf { !granted },
      )
      if (!granted) {
        BLog.e(TAG, "USB permission denied by user for device ${rawDevice.device.deviceName}")
        channel.emitConnectionStatusEvent(computerId, MrdsConnectionState.DISCONNECTED)
        return false
      }
      BLog.i(TAG, "USB permission granted, proceeding with connection")
    } else {
      BLog.i(TAG, "USB permission already granted, proceeding with connection")
      logEvent("connection_progress", "permission_already_granted")
    }
    val buildState = usbMonitor.buildConnectedState(rawDevice.device)
    // Any result that is not a ConnectedUsbDevice becomes null and ends the attempt as
    // DISCONNECTED.
    val device = buildState as? ConnectedUsbDevice?
    if (device == null) {
      BLog.e(TAG, "Failed to build connected state for device $computerId")
      logEvent("connection_progress", "device_state_error", false)
      channel.emitConnectionStatusEvent(computerId, MrdsConnectionState.DISCONNECTED)
      return false
    }

    // Both states are sent back to back once the device state exists, before any stream is
    // started.
    channel.emitConnectionStatusEvent(computerId, MrdsConnectionState.AUTHENTICATING)
    channel.emitConnectionStatusEvent(computerId, MrdsConnectionState.ESTABLISHED)

    // if audio streaming is supported, connect to it
    val audioConnection = device.audioStreamingConnection
    val supportsAudioStreaming = audioConnection.supportsAudioStreaming
    logEvent("audio_stream_status", "audio_supported=$supportsAudioStreaming")
    if (supportsAudioStreaming) {
      BLog.i(TAG, "Device $computerId supports audio streaming")
      // connect to audio streaming
      val (success, message) =
          UsbVideoNativeLibrary.connectUsbAudioStreaming(context, audioConnection)
      // Audio streaming starts whether or not the connect call succeeded. Only the audio event
      // depends on success: audio id 1, volume 1 and two sources in total.
      UsbVideoNativeLibrary.startUsbAudioStreamingNative()
      BLog.d(TAG, "connectUsbAudioStreaming, success [$success], message [$message]")
      logEvent(
          "audio_stream_status",
          "computerId=$computerId, started=$success, message=$message",
          success,
      )
      if (success) {
        // stream started without problems, report the added audio sink
        channel.trySendBlocking(
            ConnectionEvent.AudioChangedEvent(
                serverId = computerId,
                audioId = 1,
                volume = 1f,
                audioEvent = MrdsAudioEvent.AUDIO_EVENT_ADDED.value,
                totalAudioSources = 2,
            )
        )
      }
    }

    // Now build the video data
    supportedVideoFormats = device.videoStreamingConnection.supportedVideoFormats()
    BLog.i(TAG, "Supported video formats: $supportedVideoFormats")
    logEvent("connection_progress", "supported_video_formats=$supportedVideoFormats")

    // supportedVideoFormats stays set even when this check fails. Audio started above is torn down
    // before DISCONNECTED is reported.
    if (supportedVideoFormats.isEmpty()) {
      BLog.e(TAG, "No supported video formats found")
      if (supportsAudioStreaming) {
        stopAudioStreaming()
      }
      channel.emitConnectionStatusEvent(computerId, MrdsConnectionState.DISCONNECTED)
      return false
    }

    // Asks for the best format near 1920x1080 with frame rate favoured; if none is found, falls
    // back to the first supported format.
    val bestFormat =
        device.videoStreamingConnection.findBestVideoFormatWithFpsPriority(
            DISPLAY_DEFAULT_WIDTH,
            DISPLAY_DEFAULT_HEIGHT,
        ) ?: supportedVideoFormats.first()
    val videoFormat = VideoFormatSelectionState.Open(videoFormat = bestFormat)
    BLog.i(TAG, "Negotiated video format: $videoFormat")

    // On success this also tells usbMonitor the negotiated format.
    val (success, message) = negotiateVideoFormat(device, videoFormat)
    logEvent(
        "connection_progress",
        "negotiated_video_format=$videoFormat, message=$message",
        success.takeIf { !success },
    )
    if (!success) {
      BLog.e(TAG, "Failed to negotiate video format for device $computerId format $videoFormat")
      if (supportsAudioStreaming) {
        stopAudioStreaming()
      }
      channel.emitConnectionStatusEvent(computerId, MrdsConnectionState.DISCONNECTED)
      return false
    }

    // Checked after negotiation, so a slow link still connects but first sends a bad-quality
    // event.
    reportPotentialLowUSBSpeed(channel, computerId)
    channel.trySendBlocking(
        toDisplayChangeEvent(computerId, videoFormat, supportedVideoFormats),
    )
    // Saved only on full success. showDisplay refuses to start while currentVideoFormat is null,
    // and resumeVideoStreaming reuses it.
    this.device = device
    currentVideoFormat = videoFormat
    return true
  }

  /**
   * Audio is stopped before video; each stop calls stop and then disconnect on the native library.
   */
  internal fun stopUsbStreaming(computerId: String, reason: String) {
    BLog.i(TAG, "stopUsbStreaming $computerId $reason")
    stopAudioStreaming()
    stopVideoStreaming()
  }

  private fun stopVideoStreaming() {
    UsbVideoNativeLibrary.stopUsbVideoStreamingNative()
    UsbVideoNativeLibrary.disconnectUsbVideoStreamingNative()
  }

  private fun stopAudioStreaming() {
    UsbVideoNativeLibrary.stopUsbAudioStreamingNative()
    UsbVideoNativeLibrary.disconnectUsbAudioStreamingNative()
  }

  /**
   * Rebuilds the device state and reconnects video with the saved format and surface. It fails at
   * the first missing piece: device gone, state not built, no format from a connection, no surface
   * from showDisplay, failed reconnect or failed start.
   */
  private fun resumeVideoStreaming(computerId: String): Boolean {
    BLog.i(TAG, "resumeUsbStreaming $computerId")
    val rawDevice = usbDevicesManager.getDevice(computerId)
    if (rawDevice == null) {
      BLog.e(TAG, "resumeUsbStreaming: device $computerId not found")
      return false
    }
    val buildState = usbMonitor.buildConnectedState(rawDevice.device)
    val device = buildState as? ConnectedUsbDevice?
    if (device == null) {
      BLog.e(TAG, "resumeUsbStreaming: failed to build connected state for $computerId")
      return false
    }
    val videoFormat = currentVideoFormat?.videoFormat
    if (videoFormat == null) {
      BLog.e(TAG, "resumeUsbStreaming: no video format available")
      return false
    }

    val surface = streamingSurface
    if (surface == null) {
      BLog.e(TAG, "resumeUsbStreaming: no streaming surface available")
      return false
    }
    // Reopens the native video stream and, on success, tells the monitor the format again.
    val (connected, message) = negotiateVideoFormat(device, VideoFormatSelectionState.Open(videoFormat))
    if (!connected) {
      BLog.e(TAG, "resumeUsbStreaming: failed to reconnect video stream, message [$message]")
      return false
    }
    if (!UsbVideoNativeLibrary.startUsbVideoStreamingNative(surface)) {
      BLog.e(TAG, "resumeUsbStreaming: failed to start video stream")
      return false
    }
    this.device = device
    return true
  }

  override suspend fun showDisplay(
      computerId: String,
      displayId: Long,
      preferredWidth: Int,
      preferredHeight: Int,
      surface: Surface,
      displayWindow: com.lorletix.rdss.model.displaypose.MrdsDisplayWindow,
      displays: List<DisplayLayout>,
  ): Result<Unit, RdssResult> {
    BLog.i(TAG, "showDisplay $displayId")
    // Short-circuits, so the native start is not tried until a connection has saved a format; the
    // surface is kept only when the start worked.
    val success =
        currentVideoFormat != null && UsbVideoNativeLibrary.startUsbVideoStreamingNative(surface)
    logEvent(
        "video_stream_status",
        "computerId=$computerId, size=${preferredWidth}x$preferredHeight, started=$success",
    )
    if (success) {
      streamingSurface = surface
      return Success(Unit)
    }

    return Failure(RdssResult.from(RdssResultCode.ERROR_UNKNOWN))
  }

  override suspend fun spatialDisplaysLayout(
      computerId: String,
      windows: Map<Long, MrdsDisplayWindow>,
      displays: List<DisplayLayout>,
  ): Result<Unit, RdssResult> {
    BLog.i(TAG, "spatialDisplaysLayout")
    return Success(Unit)
  }

  override suspend fun pauseDisplay(computerId: String, displayId: Long): Result<Unit, RdssResult> {
    BLog.i(TAG, "pauseDisplay $computerId displayId=$displayId")
    logEvent("video_stream_status", "computerId=$computerId, displayId=$displayId is_paused=true")

    // Only video is stopped and disconnected and audio keeps running. Because the stream is
    // disconnected, resumeDisplay has to renegotiate.
    stopVideoStreaming()

    return Success(Unit)
  }

  override suspend fun resumeDisplay(
      computerId: String,
      displayId: Long,
  ): Result<Unit, RdssResult> {
    BLog.i(TAG, "resumeDisplay $computerId displayId=$displayId")
    val success = resumeVideoStreaming(computerId)
    logEvent(
        "video_stream_status",
        "computerId=$computerId, displayId=$displayId is_resumed=$success",
        success.takeIf { !success },
    )

    if (success) {
      return Success(Unit)
    }
    // Any failing step of resumeVideoStreaming gives ERROR_DISPLAY_RESUME_FAILED.
    return Failure(RdssResult.from(RdssResultCode.ERROR_DISPLAY_RESUME_FAILED))
  }

  override suspend fun forwardAudio(
      computerId: String,
      forward: Boolean,
      volume: Float,
  ): Result<Unit, RdssResult> {
    BLog.i(TAG, "forwardAudio $forward volume $volume")
    logEvent("audio_stream_status", "computerId=$computerId, forward=$forward, volume=$volume")
    // Audio is only paused or restarted, never disconnected. The volume argument is logged but not
    // applied; changeAudioVolume sets it.
    if (!forward) {
      UsbVideoNativeLibrary.stopUsbAudioStreamingNative()
      return Success(Unit)
    } else {
      UsbVideoNativeLibrary.startUsbAudioStreamingNative()
      return Success(Unit)
    }
  }

  override suspend fun changeAudioVolume(
      computerId: String,
      volume: Float,
  ): Result<Unit, RdssResult> {
    BLog.i(TAG, "changeAudioVolume $volume")
    logEvent("audio_stream_status", "computerId=$computerId, volume=$volume")
    // The volume is passed to the native library as given.
    UsbVideoNativeLibrary.setAudioVolumeNative(volume)
    return Success(Unit)
  }

  internal fun processPotentialUvcDevice(
      device: USBDevice,
      isAttached: Boolean,
      channel: SendChannel<DiscoveryEvent>,
  ) {
    val isUvcDevice = device.isUvcDevice
    // Ids become lowercase hex without padding: vendorId 1133 gives "0x46d". BLOCKED_DEVICE pairs
    // must use the same form to match.
    val vid = "0x" + device.device.vendorId.toString(16)
    val pid = "0x" + device.device.productId.toString(16)
    BLog.i(
        TAG,
        "UVC-capable=($isUvcDevice), device ${device.deviceName}, isAttached=$isAttached, VID=$vid, PID=$pid",
    )
    logEvent(
        if (isAttached) "usb_attached" else "usb_detached",
        "uvc=$isUvcDevice deviceName=${device.deviceName}, deviceId=${device.id}, VID=$vid, PID=$pid",
    )

    // filter by device
    if (!isUvcDevice) {
      BLog.d(TAG, "Device ${device.deviceName} is not a UVC device")
      return
    }

    // Blocked devices are dropped on both attach and detach, so they never appear in or leave
    // discovery.
    if ((vid to pid) in BLOCKED_DEVICE) {
      BLog.w(TAG, "Device ${device.deviceName} is blocked")
      return
    }

    BLog.i(TAG, "UVC-capable device ${device.deviceName} isAttached=$isAttached")
    // Attach and detach build the same id, so their events pair up; only the status differs,
    // AVAILABLE or NOT_AVAILABLE.
    val info = device.convertToComputerInfo(isAttached)
    channel.trySendBlocking(
        if (isAttached) {
          DiscoveryEvent.DevicePlugged(info)
        } else {
          DiscoveryEvent.DeviceUnplugged(info)
        }
    )
  }

  /**
   * Connects the native video stream with the selected format and tells usbMonitor the format only
   * on success. Returns the native success flag and message.
   */
  private fun negotiateVideoFormat(
      connectedUsbDevice: ConnectedUsbDevice,
      videoFormatSelectionState: VideoFormatSelectionState,
  ): Pair<Boolean, String?> {
    val (success, message) =
        UsbVideoNativeLibrary.connectUsbVideoStreaming(
            context,
            connectedUsbDevice.videoStreamingConnection,
            videoFormatSelectionState.videoFormat,
        )

    BLog.d(
        TAG,
        "negotiateVideoFormat, success [$success], message [$message], videoFormat [${videoFormatSelectionState.videoFormat}]",
    )
    if (success) {
      usbMonitor.onVideoFormatNegotiated(videoFormatSelectionState.videoFormat)
    }
    return Pair(success, message)
  }

  private fun reportPotentialLowUSBSpeed(
      channel: SendChannel<ConnectionEvent>,
      computerId: String,
  ) {
    val usbSpeed = UsbVideoNativeLibrary.usbSpeed
    BLog.i(TAG, "USB speed: $usbSpeed")
    // Unknown is treated like Super, so only a known Low, Full or High speed sends the bad-quality
    // event, once per connection, with routeType 0.
    when (usbSpeed) {
      UsbSpeed.Super,
      UsbSpeed.Unknown -> {
        // Fast USB. no-op
      }
      UsbSpeed.Low,
      UsbSpeed.Full,
      UsbSpeed.High -> {
        // low speed. we need to tag the link bad.
        BLog.w(TAG, "Low USB speed detected: $usbSpeed (expected Super/USB 3.0)")
        channel.trySendBlocking(
            ConnectionEvent.BadNetworkQualityChangedEvent(
                serverId = computerId,
                routeType = 0,
                isNetworkRecovered = false,
                numberOfBadNetworksDetected = 1,
            )
        )
      }
    }
  }

  private fun SendChannel<ConnectionEvent>.emitConnectionStatusEvent(
      computerId: String,
      connectionState: MrdsConnectionState,
  ) {
    trySendBlocking(
        ConnectionEvent.ConnectStateChangedEvent(
            computerId,
            connectionState.code,
        )
    )
  }

  /**
   * id fills both id and persistedId, and the name is the USB device name. The status comes from
   * the attach flag as the enum's ordinal; the other fields are fixed.
   */
  private fun USBDevice.convertToComputerInfo(isAttached: Boolean) =
      ComputerInfo(
          id = this.id,
          persistedId = this.id,
          serverType = "hdmi",
          name = this.deviceName,
          os = "undefined_os_name",
          compatibilityStatus =
              if (isAttached) {
                MrdsRemoteServerCompatibilityStatus.AVAILABLE.ordinal
              } else {
                MrdsRemoteServerCompatibilityStatus.NOT_AVAILABLE.ordinal
              },
          osVersion = "undefined_os_version",
          xr2dsVersion = "",
          appVersion = "",
          connectionType = "",
          connectionMedium = "",
          isRpOutdated = false,
          skipConfirmation = false,
      )

  /**
   * Always an ADDED event for DISPLAY_ID at position 0,0. The resolution is the negotiated
   * format's, and supportedModes lists every format's size in order, so formats of equal size give
   * repeated entries.
   */
  private fun toDisplayChangeEvent(
      computerId: String,
      currentFormat: VideoFormatSelectionState,
      supportedFormats: List<VideoFormat>,
  ) =
      ConnectionEvent.DisplayChangedEvent(
          serverId = computerId,
          displayEvent = MrdsDisplayEvent.DISPLAY_EVENT_ADDED.value,
          displayId = DISPLAY_ID,
          name = "HDMI Display",
          isPhysical = true,
          resolution =
              ConnectionEvent.Resolution(
                  x = currentFormat.videoFormat.width,
                  y = currentFormat.videoFormat.height,
              ),
          position = ConnectionEvent.Resolution(0, 0),
          supportedModes =
              supportedFormats
                  .map { ConnectionEvent.Resolution(x = it.width, y = it.height) }
                  .toTypedArray(),
          totalDisplays = 1,
      )

  /**
   * Logs an event to the Remote Desktop analytics system.
   *
   * @param action The action being performed
   * @param details Optional details about the event
   * @param success Whether the action was successful
   */
  internal fun logEvent(action: String, details: String? = null, success: Boolean? = null) {
    // Message and success are attached only when given, so omitted arguments leave those fields
    // unset.
    val event = RemoteDesktopTelemetry.event("event_hdmi").subcategory(action)
    details?.let { event.message(it) }
    success?.let { event.success(it) }
    event.log(TAG, 4)
  }

  private companion object {
    const val TAG = "rdss.HDMIServiceConnection"
  }
}
