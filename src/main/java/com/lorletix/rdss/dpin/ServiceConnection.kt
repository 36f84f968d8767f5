/*
 * Implements the DP-in connection on top of Android TV input. Discovery follows the first
 * DisplayPort TV input through TvInputManager state callbacks and USB_STATE broadcasts. Connecting
 * only emits fixed connection and audio events, and video is shown by tuning a TvView to that
 * input's passthrough channel. Audio forwarding runs through RDAudioLoopbackJni, from the first
 * HDMI audio input to the first USB headset output. connectToRemoteServer must run before the
 * TvView reports a video size, because the size callback and the input listener use the stored
 * computer id and connection channel.
 */
package com.lorletix.rdss.dpin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.tv.AitInfo
import android.media.tv.TvContract
import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager
import android.media.tv.TvView
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface

import com.facebook.debug.log.BLog
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.ConnectionType
import com.lorletix.rdss.DefaultServiceConnection
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.audio.RDAudioLoopbackJni
import com.lorletix.rdss.model.audio.MrdsAudioEvent
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * ServiceConnection handles the USB DisplayPort input (DP-in) discovery, connection, and streaming.
 *
 * Device Discovery & Connection:
 * - Listens for TV input state changes for DP-in device plug/unplug
 * - Listens for USB_STATE broadcasts for DP-in device unplug
 * - Checks initial device state when discovery starts
 * - Emits DiscoveryEvents for device plug/unplug
 * - Reports connection state on connectToRemoteServer()
 *
 * The TV input state (connected/disconnected) is tracked independently of the streaming
 * connection lifecycle. While connected, device state transitions reflect DP-in signal changes.
 */
class ServiceConnection(private val context: Context) : DefaultServiceConnection() {
  override val connectionType: ConnectionType = ConnectionType.DPIN

  /**
   * TV input callbacks are delivered on this main-thread handler, and nullifyView posts to it, so
   * TvView state and initialDisplayEventSent_ are only touched on the main thread.
   */
  private val handler = Handler(Looper.getMainLooper())

  private var tvView_: TvView? = null
  /**
   * Set by connectToRemoteServer and read by the TvView size callback, so it must be set before
   * any positive video size arrives.
   */
  private lateinit var computerId_: String

  /**
   * Created only when a DisplayPort input exists at discovery time; awaitClose checks
   * isInitialized before unregistering it.
   */
  lateinit var tvInputListener: InputStateListener
  private var usbStateReceiver: BroadcastReceiver? = null
  /**
   * Channel of the latest connection flow. The input listener checks isInitialized to decide
   * whether to forward signal changes, and nothing clears it once set.
   */
  lateinit var connectionChannel_: SendChannel<in ConnectionEvent>
  /**
   * Picks ADDED for the first positive video size and UPDATED afterwards. nullifyView resets it,
   * so the next streaming session starts with ADDED again.
   */
  private var initialDisplayEventSent_ = false

  /**
   * Unregisters the USB receiver now and resets the TvView later on the main thread. The TV input
   * callback is released by the discovery flow's awaitClose instead.
   */
  override fun close() {
    BLog.i(TAG, "close")

    unregisterUsbStateReceiver()
    nullifyView {}
  }

  /**
   * Both close and discovery teardown call this. Nulling the field makes a second call a no-op,
   * and the catch covers a receiver Android no longer holds.
   */
  internal fun unregisterUsbStateReceiver() {
    usbStateReceiver?.let {
      try {
        context.unregisterReceiver(it)
      } catch (e: IllegalArgumentException) {
        BLog.d(TAG, "USB state receiver already unregistered")
      }
      usbStateReceiver = null
    }
  }

  //
  // DPIN device discovery
  //
  override suspend fun discoverServers(options: DiscoveryOptions): Flow<DiscoveryEvent> =
      callbackFlow {
        BLog.i(TAG, "discoverServers")

        // The safe cast gives null when the service is missing; discovery then skips TV input
        // tracking but still registers the USB receiver.
        val tvManager = context.getSystemService(Context.TV_INPUT_SERVICE) as TvInputManager?

        BLog.d(TAG, "TvInputManager is available [${tvManager != null}]")
        tvManager?.let { manager ->
          manager.tvInputList?.let { inputList ->
            val dpinTvInput = inputList.firstOrNull { it.type == TvInputInfo.TYPE_DISPLAY_PORT }
            dpinTvInput?.let {
              val initialState = manager.getInputState(it.id)
              BLog.d(
                  TAG,
                  "TvInputManager inputId [${it.id}] has state [${getReadableInputState(initialState)}]")
              // Only a fully connected input is reported at start; connected-standby and
              // disconnected send nothing until the listener sees a change.
              if (initialState == TvInputManager.INPUT_STATE_CONNECTED) {
                channel.trySendBlocking(DiscoveryEvent.DevicePlugged(createDeviceInfo(it.id, true)))
              }

              // Tracks DP-in signal state while TV input is open
              tvInputListener =
                  InputStateListener { inputId, state ->
                    BLog.i(TAG, "device [$inputId] got connected status [$state]")
                    // True only for INPUT_STATE_CONNECTED. A plug goes to discovery, while signal
                    // loss, standby included, goes only to an active connection as PAUSED and not
                    // as DeviceUnplugged; unplugs reach discovery through the USB receiver.
                    if (state) {
                      channel.trySendBlocking(DiscoveryEvent.DevicePlugged(createDeviceInfo(inputId, true)))

                      // Restore connection state in RDE if streaming was active
                      if (::connectionChannel_.isInitialized) {
                        BLog.i(TAG, "DP-in signal restored during streaming, sending ESTABLISHED state")
                        connectionChannel_.trySendBlocking(
                          ConnectionEvent.ConnectStateChangedEvent(
                            inputId, MrdsConnectionState.ESTABLISHED.code))
                      }
                    } else {
                      // Notify RDE of signal loss during streaming
                      if (::connectionChannel_.isInitialized) {
                        BLog.i(TAG, "DP-in signal lost during streaming, sending PAUSED state")
                        connectionChannel_.trySendBlocking(
                          ConnectionEvent.ConnectStateChangedEvent(
                            inputId, MrdsConnectionState.PAUSED.code))
                      }
                    }
                  }

              // Passing handler makes onInputStateChanged run on the main looper.
              manager.registerCallback(tvInputListener, handler)
            }
          }
        }

        usbStateReceiver =
            object : BroadcastReceiver() {
              override fun onReceive(ctx: Context, intent: Intent) {
                if (intent.action != ACTION_USB_STATE) return
                // A broadcast without the connected extra counts as a disconnect because the
                // default is false. Connects are ignored here, since plugging is reported by the
                // TV input listener.
                val connected = intent.getBooleanExtra("connected", false)
                if (!connected) {
                  // Device disconnected from port — notify discovery only.
                  BLog.i(TAG, "USB port disconnected, sending DeviceUnplugged")
                  // The DisplayPort input is looked up again on each broadcast, so the unplug
                  // event carries the current input id, and nothing is sent if no such input
                  // exists.
                  val tm = context.getSystemService(Context.TV_INPUT_SERVICE) as TvInputManager?
                  tm?.tvInputList?.firstOrNull { it.type == TvInputInfo.TYPE_DISPLAY_PORT }?.let {
                    channel.trySendBlocking(DiscoveryEvent.DeviceUnplugged(createDeviceInfo(it.id, false)))
                  }
                }
              }
            }

        context.registerReceiver(usbStateReceiver, IntentFilter(ACTION_USB_STATE))

        // Runs when the collector cancels the flow or the channel closes, and releases both the TV
        // input callback and the USB receiver.
        awaitClose {
          BLog.d(TAG, "unregistering InputStateListener and USB state receiver")
          if (::tvInputListener.isInitialized) {
            tvManager?.unregisterCallback(tvInputListener)
          }
          unregisterUsbStateReceiver()
        }
      }

  //
  // Compositor connection
  //
  override suspend fun connectToRemoteServer(
      computerId: String,
      connectionId: String,
      connectionType: String,
      connectionMedium: String,
      skipAuthentication: Boolean,
      reconnectionType: String,
      userActivityThrottleWindow: Int,
      streamingCharacteristicsUpdateThrottleWindow: Int
  ): Flow<ConnectionEvent> = callbackFlow {
    BLog.i(TAG, "connectToRemoteServer")
    // Both fields must be set before streamToTvView reports a video size and before signal changes
    // are forwarded.
    computerId_ = computerId
    connectionChannel_ = channel

    // No handshake happens: AUTHENTICATING and then ESTABLISHED are sent back to back as soon as
    // the flow is collected.
    emitConnectionStatusEvent(connectionChannel_, computerId, MrdsConnectionState.AUTHENTICATING)

    emitConnectionStatusEvent(connectionChannel_, computerId, MrdsConnectionState.ESTABLISHED)

    val eventId = MrdsAudioEvent.AUDIO_EVENT_ADDED.value
    // Reports one audio sink: audio id 1, volume 1, AUDIO_EVENT_ADDED and one source in total.
    channel.trySendBlocking(ConnectionEvent.AudioChangedEvent(computerId, 1L, 1f, eventId, 1))

    // Closing only logs. Loopback and view are stopped by disconnectFromServer or close, and
    // connectionChannel_ keeps pointing at this closed channel.
    awaitClose { BLog.i(TAG, "connectToRemoteServer, awaitClose") }
  }

  private fun emitConnectionStatusEvent(
      channel: SendChannel<in ConnectionEvent>,
      computerId: String,
      connectionState: MrdsConnectionState
  ) {
    channel.trySendBlocking(ConnectionEvent.ConnectStateChangedEvent(computerId, connectionState.code))
  }

  //
  // Display creation
  //
  override suspend fun createAndShowVirtualDisplay(
      computerId: String,
      width: Int,
      height: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      newDisplay: DisplayLayout?,
      displays: List<DisplayLayout>,
      supportedResolutions: List<MrdsStreamResolution>
  ): Result<ConnectionEvent.DisplayChangedEvent, RdssResult> {
    BLog.i(TAG, "createAndShowVirtualDisplay $width $height")

    // The width and height arguments are only logged. The event always carries ADDED with the
    // 2048x1280 defaults, and the real size follows from onVideoSizeChanged.
    return Success(toDisplayChangeEvent(computerId))
  }

  override suspend fun showDisplay(
      computerId: String,
      displayId: Long,
      preferredWidth: Int,
      preferredHeight: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      displays: List<DisplayLayout>
  ): Result<Unit, RdssResult> {
    BLog.i(TAG, "showDisplay $displayId")

    return Success(Unit)
  }

  override suspend fun streamToTvView(channelId: String, tvView: TvView): Result<Unit, RdssResult> {
    BLog.i(TAG, "streamToTvView")

    // Kept so nullifyView can clear the callback and reset the view; the callback below only logs,
    // except for size changes.
    tvView_ = tvView
    tvView.setCallback(
        object : TvView.TvInputCallback() {
          override fun onAitInfoUpdated(inputId: String, aitInfo: AitInfo) {
            BLog.i(TAG, "onAitInfoUpdated, inputId [$inputId], aitInfo [$aitInfo]")
          }

          override fun onChannelRetuned(inputId: String, channelUri: Uri) {
            BLog.i(TAG, "onChannelRetuned, inputId [$inputId], channelUri [$channelUri]")
          }

          override fun onTuned(inputId: String, channelUri: Uri) {
            BLog.i(TAG, "onTuned, inputId [$inputId], channelUri [$channelUri]")
          }

          override fun onConnectionFailed(inputId: String) {
            BLog.e(TAG, "onConnectionFailed, inputId [$inputId]")
          }

          override fun onDisconnected(inputId: String) {
            BLog.e(TAG, "onDisconnected, inputId [$inputId]")
          }

          override fun onVideoAvailable(inputId: String) {
            BLog.i(TAG, "onVideoAvailable, inputId [$inputId]")
          }

          override fun onVideoSizeChanged(inputId: String, width: Int, height: Int) {
            BLog.i(
                TAG, "onVideoSizeChanged, inputId [$inputId], width [$width], height [$height]")

            // Zero or negative sizes are ignored, so they neither send an event nor set
            // initialDisplayEventSent_.
            if (width > 0 && height > 0) {
              val eventType =
                  if (initialDisplayEventSent_) {
                    MrdsDisplayEvent.DISPLAY_EVENT_UPDATED
                  } else {
                    MrdsDisplayEvent.DISPLAY_EVENT_ADDED
                  }
              initialDisplayEventSent_ = true
              // The height is reduced by HEIGHT_BAR, so a 1920x1090 signal is sent as 1920x1080:
              // ADDED the first time, UPDATED after that.
              connectionChannel_.trySendBlocking(
                  toDisplayChangeEvent(
                      computerId_, eventType, width, height - HEIGHT_BAR))
            }
          }

          override fun onVideoUnavailable(inputId: String, reason: Int) {
            BLog.i(TAG, "onVideoUnavailable, inputId [$inputId], reason [$reason]")
          }
        })

    // channelId is used as the input id; tuning that input's passthrough channel URI shows its
    // signal in the view.
    tvView.tune(channelId, TvContract.buildChannelUriForPassthroughInput(channelId))

    return Success(Unit)
  }

  override suspend fun forwardAudio(
      computerId: String,
      forward: Boolean,
      volume: Float
  ): Result<Unit, RdssResult> {
    BLog.i(TAG, "forwardAudio $forward volume $volume")

    if (forward) {
      val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
      // With no HDMI input or no USB headset output, id 0 goes to the loopback start. Its boolean
      // result is not checked, so forwardAudio reports Success either way.
      val hdmiInputId =
          audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS).firstOrNull {
            it.type == AudioDeviceInfo.TYPE_HDMI
          }?.id ?: 0

      val usbOutputId =
          audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).firstOrNull {
            it.type == AudioDeviceInfo.TYPE_USB_HEADSET
          }?.id ?: 0

      RDAudioLoopbackJni.start(hdmiInputId, usbOutputId)
    } else {
      RDAudioLoopbackJni.stop()
    }

    return Success(Unit)
  }

  override suspend fun changeAudioVolume(computerId: String, volume: Float): Result<Unit, RdssResult> {
    BLog.i(TAG, "changeAudioVolume $volume")

    // The volume goes straight through as the loopback gain.
    RDAudioLoopbackJni.setGain(volume)

    return Success(Unit)
  }

  override suspend fun spatialDisplaysLayout(
      computerId: String,
      windows: Map<Long, MrdsDisplayWindow>,
      displays: List<DisplayLayout>
  ): Result<Unit, RdssResult> {
    BLog.i(TAG, "spatialDisplaysLayout")

    return Success(Unit)
  }

  override suspend fun pauseDisplay(computerId: String, displayId: Long) : Result<Unit, RdssResult> {
    BLog.i(TAG, "pauseDisplay $computerId displayId=$displayId")

    return Success(Unit)
  }

  override suspend fun resumeDisplay(computerId: String, displayId: Long) : Result<Unit, RdssResult> {
    BLog.i(TAG, "resumeDisplay $computerId displayId=$displayId")

    return Success(Unit)
  }

  override suspend fun disconnectFromServer(computerId: String, disconnectReason: String) : Result<Unit, RdssResult> {
    // Audio loopback stops first, synchronously. The call then suspends until nullifyView's
    // main-thread block runs, so the caller resumes only after the view has been reset.
    return suspendCoroutine { continuation ->
      BLog.i(TAG, "disconnectFromServer $computerId $disconnectReason")

      RDAudioLoopbackJni.stop()
      nullifyView { continuation.resume(Success(Unit)) }
    }
  }

  /**
   * All steps run in one main-thread post. The callback is cleared before reset so later TvView
   * events stop reaching the connection channel, and the callback argument runs last.
   */
  private fun nullifyView(callback: () -> Unit) {
    handler.post {
      tvView_?.setCallback(null)
      tvView_?.reset()
      tvView_ = null
      initialDisplayEventSent_ = false
      callback()
    }
  }

  /**
   * Fixed fields are display id 1, the name, physical true, position 0,0, no supported modes and
   * one display in total; only the event type and size vary.
   */
  private fun toDisplayChangeEvent(
      computerId: String,
      displayEvent: MrdsDisplayEvent = MrdsDisplayEvent.DISPLAY_EVENT_ADDED,
      width: Int = DISPLAY_DEFAULT_WIDTH,
      height: Int = DISPLAY_DEFAULT_HEIGHT,
  ): ConnectionEvent.DisplayChangedEvent {
    return ConnectionEvent.DisplayChangedEvent(
        computerId,
        displayEvent.value,
        1L,
        "DP-in Display",
        true,
        ConnectionEvent.Resolution(width, height),
        ConnectionEvent.Resolution(0, 0),
        arrayOf(),
        1)
  }

  companion object {
    private const val TAG = "rdss.DPINServiceConnection"
    private const val ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE"
  }
}
