/*
 * Wraps a bound remote-desktop service connection behind fire-and-forget calls: each public
 * operation except terminate, isSupporting and isComputerConnectionEstablished launches a
 * coroutine on the SDK's scope and returns SUCCESS at once. Real outcomes arrive later through the
 * caller's callbacks or the shared errorHandler. initialize must run first and finish its bind,
 * because every service call goes through serviceConnection and silently does nothing while it is
 * null. Display, audio, input and cursor calls also need lastConnectedComputerData, which only
 * disconnectFromServer clears here. The nine display operations queue on one Mutex so that only
 * one of them talks to the service at a time.
 */
package com.lorletix.rdss.api.internal

import android.content.Context
import android.media.tv.TvView
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import com.facebook.debug.log.BLog
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.Failure
import com.lorletix.rdss.IService
import com.lorletix.rdss.IServiceConnection
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.cursor.CursorImageInfo
import com.lorletix.rdss.model.defaultserver.DefaultServerInfo
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.rdss.model.rdssresult.SUCCESS
import com.lorletix.rdss.model.remoteinput.FocusEventInfo
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.rdss.model.streamingcharacteristic.MrdsStreamCharacteristicsEventInfo
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState
import com.lorletix.remotedesktop.inputforwarding.models.WindowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

/**
 * Callers cannot learn from the returned RdssResult whether an operation worked, since it is
 * SUCCESS even when the scope is cancelled or no computer is connected. errorHandler receives the
 * failure, a source name such as "showDisplay", and a display id, or -1 when none applies.
 */
class MrdsSDK(
    private val appContext: Context,
    private val service: IService,
    private val errorHandler: (RdssResult, String, Long) -> Unit,
    coroutineContext: CoroutineContext
) {
  /**
   * Every launched coroutine belongs to this scope, so terminate cancels all of them together.
   */
  private val scope = CoroutineScope(coroutineContext)
  /**
   * Not reentrant: a coroutine holding it must never call withLock on it again directly.
   * hideDisplay avoids this by calling removeVirtualDisplay, which only launches a new coroutine
   * that waits for the lock.
   */
  private val displaysMutex = Mutex()
  /**
   * Set only by initialize's coroutine after a successful bind. Until then the ?. calls below
   * return null and the requested operation is dropped without an error.
   */
  private var serviceConnection: IServiceConnection? = null
  /**
   * Kept so stopDiscovery can cancel the flow collection started by startDiscovery.
   */
  private var discoveryJob: Job? = null
  /**
   * Non-null from the moment connectToRemoteServer is called until disconnectFromServer clears it,
   * even if the job has already finished.
   */
  private var connectionJob: Job? = null
  val preferences = Preferences(appContext)
  /**
   * Matched by serverUri in isSupporting and unpair, and emptied by stopDiscovery. The discovery
   * collector receives this instance.
   */
  val detectedComputers = mutableListOf<MrdsRemoteComputer>()
  /**
   * Supplies the computerId for every display, audio, input and cursor call. When it is null those
   * calls only log a warning and return.
   */
  var lastConnectedComputerData: ConnectionInputData? = null

  /**
   * The appContext parameter shadows the constructor property of the same name, and only the
   * parameter goes into BindOptions. The callback runs only after bind returns without throwing.
   */
  fun initialize(
      appContext: Context,
      sessionId: String,
      appBuildFlavor: String,
      callback: () -> Unit
  ): RdssResult {
    BLog.i("mrds.sdk", "initialize")
    scope.launch {
      try {
        // bind receives errorHandler as well, so the service can report errors through the same
        // channel as this class.
        val binding = service.bind(IService.BindOptions(appContext, sessionId, appBuildFlavor), errorHandler)
        serviceConnection = binding
        BLog.i("mrds.sdk", "initialize, all binding completed")
        callback()
      } catch (e: Exception) {
        BLog.e("mrds.sdk", "initialize failed: ${e.message}", e)
        // A thrown bind error becomes ERROR_INSTANCE_NOT_INITIALIZED with detail 0, using the
        // exception message or a fixed fallback text, source "MrdsSDK::initialize" and display id
        // -1. The callback is not invoked.
        errorHandler(
          RdssResult.from(
            RdssResultCode.ERROR_INSTANCE_NOT_INITIALIZED.value,
            0,
            e.message ?: "Service bind failed"
          ),
          "MrdsSDK::initialize",
          -1
        )
      }
    }
    return SUCCESS
  }

  /**
   * After scope.cancel, later launches start already cancelled and their bodies never run, yet
   * every method still returns SUCCESS.
   */
  fun terminate() {
    BLog.i("mrds.sdk", "terminate")
    serviceConnection?.close()
    scope.cancel()
  }

  /**
   * Works synchronously on whatever has been collected into detectedComputers so far. It returns
   * false for any id that discovery has not reported yet or that stopDiscovery has cleared.
   */
  fun isSupporting(computerId: String): Boolean {
    val result = detectedComputers.any { it.serverUri == computerId }
    BLog.i("mrds.sdk", "isSupporting ${computerId} ${result}")
    return result
  }

  /**
   * Reports only whether a connection job exists, not whether the flow has connected or the
   * service is bound.
   */
  fun isComputerConnectionEstablished(): Boolean {
    return connectionJob != null
  }

  /**
   * If serviceConnection is still null when the coroutine runs, or discoverServers returns null,
   * the callback is never invoked.
   */
  fun startDiscovery(
      options: DiscoveryOptions,
      callback: (remoteComputer: MrdsRemoteComputer) -> Unit
  ): RdssResult {
    BLog.i("mrds.sdk", "startDiscovery")
    // A second call replaces the stored job, so stopDiscovery can cancel only the most recent one.
    discoveryJob = scope.launch {
      val localServiceConnection = serviceConnection ?: return@launch
      val discoveryFlow = localServiceConnection.discoverServers(options)
      discoveryFlow?.collect(DiscoveryEventCollector(this@MrdsSDK, callback))
    }
    return SUCCESS
  }

  fun stopDiscovery(): RdssResult {
    BLog.i("mrds.sdk", "stopDiscovery")

    discoveryJob?.cancel()
    // Clearing here means isSupporting returns false for every computer until discovery reports
    // them again.
    detectedComputers.clear()
    return SUCCESS
  }

  /**
   * The local entry is removed synchronously, while the service unpair runs later and its result
   * is ignored.
   */
  fun unpair(computerId: String): RdssResult {
    BLog.i("mrds.sdk", "unpair")
    scope.launch {
      serviceConnection?.unpair(computerId)
    }
    detectedComputers.removeIf { it.serverUri == computerId }
    return SUCCESS
  }

  fun setDefaultServer(
      serverInfo: DefaultServerInfo
  ): RdssResult {
    BLog.i("mrds.sdk", "setDefaultServer")
    scope.launch {
      // Stored in the local preferences only, so getDefaultServer returns this value even when the
      // service is not bound.
      setDefaultServer(serverInfo, this@MrdsSDK)
      BLog.d("mrds.sdk", "setDefaultServer, stored [${serverInfo}]")
    }
    return SUCCESS
  }

  /**
   * The callback runs on the scope's context, not on the calling thread.
   */
  fun getDefaultServer(
      callback: (defaultServerInfo: DefaultServerInfo) -> Unit
  ): RdssResult {
    BLog.i("mrds.sdk", "getDefaultServer")
    scope.launch {
      val defaultServerInfo = preferences.getDefaultServer()
      BLog.d("mrds.sdk", "getDefaultServer, defaultServerInfo [${defaultServerInfo}]")
      callback(defaultServerInfo)
    }
    return SUCCESS
  }

  fun initiateConnection(
      computerId: String,
      onConnectStateChanged: (computerId: String, connected: MrdsConnectionState) -> Unit,
  ): RdssResult {
    BLog.i("mrds.sdk", "initiateConnection")
    // No service call is made. The state change is reported asynchronously with INITIATED.
    scope.launch {
      // Only a Connecting state is reported to the caller. No request is sent to the service here.
      // Send GRACE client hello
      onConnectStateChanged(computerId, MrdsConnectionState.INITIATED)
    }
    return SUCCESS
  }

  fun resetInitiatedConnection(
      computerId: String,
      onConnectStateChanged: (computerId: String, connected: MrdsConnectionState) -> Unit,
  ): RdssResult {
    BLog.i("mrds.sdk", "resetInitiatedConnection")
    // Reports the same INITIATED state as initiateConnection, so a caller cannot tell a reset from
    // an initiation by the state alone.
    scope.launch {
      // Reset GRACE client hello
      onConnectStateChanged(computerId, MrdsConnectionState.INITIATED)
    }
    return SUCCESS
  }

  /**
   * Unlike the display methods, this needs no connected computer and does not take displaysMutex.
   * Its result is ignored.
   */
  fun streamToTvView(channelId: String, tvView: TvView): RdssResult {
    BLog.i("mrds.sdk", "streamToTvView, channelId [${channelId}]")
    scope.launch {
      serviceConnection?.streamToTvView(channelId, tvView)
    }
    return SUCCESS
  }

  fun connectToRemoteServer(
      computerId: String,
      connectionId: String,
      connectionType: String,
      connectionMedium: String,
      skipAuthentication: Boolean,
      reconnectionType: String,
      userActivityThrottleWindow: Int,
      streamingCharacteristicsUpdateThrottleWindow: Int,
      onConnectionChanged: (
          computerId: String,
          connectedServerId: Int,
          streamServerId: Int,
          sessionId: Int,
          sessionAuthToken: String
      ) -> Unit,
      onConnectStateChanged: (computerId: String, connected: MrdsConnectionState) -> Unit,
      onDisplayChanged: (updateType: MrdsDisplayEvent, displayInfo: MrdsDisplay) -> Unit,
      onAudioChanged: (enabled: Boolean) -> Unit,
      onBadNetworkQualityEvent: (networkId: Int, bad: Boolean, frameLossPercentage: Int) -> Unit,
      onUserActivityChanged: (userActivityInfo: UserActivityEventInfo) -> Unit,
      onCursorImageChanged: (imageInfo: CursorImageInfo) -> Unit,
      onPCMouseChanged: (mouseEvent: PCMouseEvent) -> Unit,
      onPCKeyboardChanged: (keyboardEvent: PCKeyboardEvent) -> Unit,
      onPCTrackpadChanged: (trackpadEvent: PCTrackpadEvent) -> Unit,
      onStreamCharacteristicsChanged: (streamingCharacteristicsEventInfo: MrdsStreamCharacteristicsEventInfo) -> Unit,
      onPCInputFocusChanged: (pcInputFocusEventInfo: FocusEventInfo) -> Unit,
  ): RdssResult {
    BLog.i("mrds.sdk", "connectToRemoteServer")

    // The job is stored before its body runs, so isComputerConnectionEstablished becomes true
    // immediately.
    connectionJob = scope.launch {
      val localServiceConnection = serviceConnection ?: return@launch

      val connectionFlow = localServiceConnection.connectToRemoteServer(
          computerId,
          connectionId,
          connectionType,
          connectionMedium,
          skipAuthentication,
          reconnectionType,
          userActivityThrottleWindow,
          streamingCharacteristicsUpdateThrottleWindow
      )

      // The collector receives onPCInputFocusChanged before onStreamCharacteristicsChanged, which
      // is the reverse of this method's parameter order. connectionMedium, reconnectionType and
      // streamingCharacteristicsUpdateThrottleWindow go only to the service and not to the
      // collector.
      connectionFlow?.collect(
          ConnectionEventCollector(
              this@MrdsSDK,
              computerId,
              connectionId,
              connectionType,
              skipAuthentication,
              userActivityThrottleWindow,
              onConnectionChanged,
              onConnectStateChanged,
              onDisplayChanged,
              onAudioChanged,
              onBadNetworkQualityEvent,
              onUserActivityChanged,
              onCursorImageChanged,
              onPCMouseChanged,
              onPCKeyboardChanged,
              onPCTrackpadChanged,
              onPCInputFocusChanged,
              onStreamCharacteristicsChanged
          )
      )
    }
    return SUCCESS
  }

  /**
   * With no last connected computer, onDisconnected is never called. The connection job is still
   * cancelled.
   */
  fun disconnectFromServer(
      disconnectReason: String,
      onDisconnected: (computerId: String, RdssResult) -> Unit
  ): RdssResult {
    BLog.i("mrds.sdk", "disconnectFromServer")
    scope.launch {
      val lastComputerId = lastConnectedComputerData?.computerId
      if (lastComputerId == null) {
        BLog.w("mrds.sdk", "disconnectFromServer, no connected computer")
        return@launch
      }

      val disconnectResult =
          serviceConnection?.disconnectFromServer(lastComputerId, disconnectReason)
      // A null result, meaning no service connection, skips onDisconnected, but
      // lastConnectedComputerData is still cleared below.
      when (disconnectResult) {
        is Success -> onDisconnected(lastComputerId, SUCCESS)
        is Failure -> onDisconnected(lastComputerId, disconnectResult.error)
        else -> {}
      }
      lastConnectedComputerData = null
    }

    // Runs on the calling thread, so isComputerConnectionEstablished returns false as soon as this
    // method returns, while the service disconnect is still pending.
    connectionJob?.cancel()
    connectionJob = null

    return SUCCESS
  }

  fun showDisplay(
      displayId: Long,
      preferredWidth: Int,
      preferredHeight: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      displays: List<DisplayLayout>,
      onCompleted: () -> Unit
  ): RdssResult {
    scope.launch {
      // isLocked is only a snapshot taken before waiting, and shows whether another display
      // operation was running at that moment.
      BLog.i("mrds.sdk", "showDisplay, displaysMutex.isLocked [${displaysMutex.isLocked}]")
      displaysMutex.withLock {
        val lastComputerId = lastConnectedComputerData?.computerId
        if (lastComputerId == null) {
          BLog.w("mrds.sdk", "showDisplay, no connected computer")
          // Returning from launch inside withLock still releases the mutex, because withLock
          // unlocks in a finally block.
          return@launch
        }

        val result = serviceConnection?.showDisplay(
            lastComputerId,
            displayId,
            preferredWidth,
            preferredHeight,
            surface,
            displayWindow,
            displays
        )
        // A failure is reported with display id -1, not displayId. onCompleted runs only on
        // Success.
        when (result) {
          is Failure -> errorHandler(result.error, "showDisplay", -1)
          is Success -> onCompleted()
          else -> {}
        }
      }
    }
    return SUCCESS
  }

  fun createAndShowVirtualDisplay(
      width: Int,
      height: Int,
      surface: Surface,
      displayWindow: MrdsDisplayWindow,
      newDisplay: DisplayLayout?,
      displays: List<DisplayLayout>,
      supportedResolutions: List<MrdsStreamResolution>,
      displayCallback: (display: MrdsDisplay) -> Unit
  ): RdssResult {
    scope.launch {
      BLog.i(
          "mrds.sdk",
          "createAndShowVirtualDisplay, displaysMutex.isLocked [${displaysMutex.isLocked}]"
      )
      displaysMutex.withLock {
        val lastComputerId = lastConnectedComputerData?.computerId
        if (lastComputerId == null) {
          BLog.w("mrds.sdk", "createAndShowVirtualDisplay, no connected computer")
          return@launch
        }

        val result = serviceConnection?.createAndShowVirtualDisplay(
            lastComputerId,
            width,
            height,
            surface,
            displayWindow,
            newDisplay,
            displays,
            supportedResolutions
        )
        when (result) {
          is Failure -> {
            // An invalid surface is only logged. Neither errorHandler nor displayCallback is
            // called, so the caller hears nothing back.
            if (result.error.code == RdssResultCode.ERROR_INVALID_SURFACE) {
              BLog.w(
                  "mrds.sdk",
                  "Display failed to show because surface is invalid, hiding display"
              )
            } else {
              errorHandler(result.error, "createAndShowVirtualDisplay", -1)
            }
          }

          is Success<*> -> {
            // Requires the service's Success value to be a DisplayChangedEvent, or the cast throws
            // inside the coroutine.
            val displayPos = (result.value as ConnectionEvent.DisplayChangedEvent)
            displayCallback(convertToMrdsDisplay(displayPos))
          }
          else -> {}
        }
      }
    }
    return SUCCESS
  }

  fun createAndShowAllVirtualDisplays(
      displayIds: List<Long>,
      sizes: List<Size>,
      positions: List<Pixels>,
      surfaces: List<Surface>,
      displaysCallback: (displays: List<MrdsDisplay>) -> Unit
  ): RdssResult {
    scope.launch {
      BLog.i(
          "mrds.sdk",
          "createAndShowAllVirtualDisplays, displaysMutex.isLocked [${displaysMutex.isLocked}]"
      )
      displaysMutex.withLock {
        val lastComputerId = lastConnectedComputerData?.computerId
        if (lastComputerId == null) {
          BLog.w("mrds.sdk", "createAndShowAllVirtualDisplays, no connected computer")
          return@launch
        }

        val result = serviceConnection?.createAndShowAllVirtualDisplays(
            lastComputerId,
            displayIds,
            sizes,
            positions,
            surfaces
        )
        when (result) {
          is Failure -> errorHandler(result.error, "createAndShowAllVirtualDisplays", -1)
          is Success<*> -> {
            // The cast to a list of DisplayChangedEvent is unchecked. A wrong element type only
            // fails when convertToMrdsDisplays reads that element. An empty list gives
            // displaysCallback an empty list.
            displaysCallback(
                convertToMrdsDisplays(result.value as List<ConnectionEvent.DisplayChangedEvent>)
            )
          }

          else -> {}
        }
      }
    }
    return SUCCESS
  }

  /**
   * onHidden is called only for an already-hidden display or after a virtual display is removed. A
   * physical display hidden successfully, and a canceled hide, never call it.
   */
  fun hideDisplay(displayId: Long, isPhysical: Boolean, onHidden: () -> Unit): RdssResult {
    scope.launch {
      BLog.i("mrds.sdk", "hideDisplay, displaysMutex.isLocked [${displaysMutex.isLocked}]")
      displaysMutex.withLock {
        val lastComputerId = lastConnectedComputerData?.computerId
        if (lastComputerId == null) {
          BLog.w("mrds.sdk", "hideDisplay, no connected computer")
          return@launch
        }

        val hideResult = serviceConnection?.hideDisplay(lastComputerId, displayId)

        when (hideResult) {
          is Success -> {
            if (isPhysical) return@launch
            BLog.d(
                "mrds.sdk",
                "hideDisplay, continuing to remove virtual display"
            )
            // This only launches removeVirtualDisplay's coroutine, which waits for the mutex until
            // this block releases it. onHidden therefore runs after removal succeeds, and not at
            // all if removal fails.
            removeVirtualDisplay(displayId) { onHidden() }
          }

          is Failure -> {
            if (hideResult.error.code == RdssResultCode.ERROR_DISPLAY_ALREADY_HIDDEN) {
              BLog.i("mrds.sdk", "Display already hidden")

              onHidden()
            } else if (hideResult.error.code == RdssResultCode.ERROR_CANCELED) {
              BLog.i("mrds.sdk", "hide display canceled")
            } else {
              // The Failure is passed whole, and notifyError reports it with this displayId.
              notifyError(hideResult, "hideDisplay", displayId)
            }
          }

          else -> {}
        }
      }
    }

    return SUCCESS
  }

  /**
   * Called directly by users and from hideDisplay. A failure is reported with the display id, and
   * onRemoved runs only on Success.
   */
  fun removeVirtualDisplay(displayId: Long, onRemoved: () -> Unit): RdssResult {
    scope.launch {
      BLog.i("mrds.sdk", "removeVirtualDisplay, displaysMutex.isLocked [${displaysMutex.isLocked}]")
      displaysMutex.withLock {
        val lastComputerId = lastConnectedComputerData?.computerId
        if (lastComputerId == null) {
          BLog.w("mrds.sdk", "removeVirtualDisplay, no connected computer")
          return@launch
        }

        val removeResult = serviceConnection?.removeVirtualDisplay(lastComputerId, displayId)
        when (removeResult) {
          is Failure -> {
            BLog.i("mrds.sdk", "removeVirtualDisplay, failed to remove virtual display.")
            errorHandler(removeResult.error, "removeVirtualDisplay", displayId)
          }

          is Success -> {
            BLog.i("mrds.sdk", "removeVirtualDisplay, remove virtual display successfully!")
            onRemoved()
          }

          else -> {}
        }
      }
    }
    return SUCCESS
  }

  /**
   * width and height go straight to the service with no range check.
   */
  fun setResolution(displayId: Long, width: Int, height: Int): RdssResult {
    scope.launch {
      BLog.i("mrds.sdk", "setResolution, displaysMutex.isLocked [${displaysMutex.isLocked}]")
      displaysMutex.withLock {
        val lastComputerId = lastConnectedComputerData?.computerId
        if (lastComputerId == null) {
          BLog.w("mrds.sdk", "setResolution, no connected computer")
          return@launch
        }

        val resolutionResult =
            serviceConnection?.setResolution(lastComputerId, displayId, width, height)
        // A layout that already exists is not reported as an error
        if (resolutionResult is Failure &&
            resolutionResult.error.code != RdssResultCode.ERROR_DISPLAYS_LAYOUT_CONFIG_ALREADY_EXISTS
        ) {
          // Reported with display id -1, since no display id is passed to notifyError.
          notifyError(resolutionResult, "setResolution")
        }
      }
    }
    return SUCCESS
  }

  /**
   * windows is keyed by display id, as its Long key type matches the other display methods.
   */
  fun spatialDisplaysLayout(windows: Map<Long, MrdsDisplayWindow>, displays: List<DisplayLayout>): RdssResult {
    scope.launch {
      BLog.i("mrds.sdk", "spatialDisplaysLayout, displaysMutex.isLocked [${displaysMutex.isLocked}]")

      displaysMutex.withLock {
        val lastComputerId = lastConnectedComputerData?.computerId
        if (lastComputerId == null) {
          BLog.w("mrds.sdk", "spatialDisplaysLayout, no connected computer")
          return@launch
        }

        val layoutResult =
            serviceConnection?.spatialDisplaysLayout(lastComputerId, windows, displays)
        // A layout that already exists is not reported as an error
        if (layoutResult is Failure &&
            layoutResult.error.code != RdssResultCode.ERROR_DISPLAYS_LAYOUT_CONFIG_ALREADY_EXISTS
        ) {
          notifyError(layoutResult, "spatialDisplaysLayout")
        }
      }
    }
    return SUCCESS
  }

  fun pauseDisplay(displayId: Long): RdssResult {
    scope.launch {
      BLog.i("mrds.sdk", "pauseDisplay, displaysMutex.isLocked [${displaysMutex.isLocked}]")

      displaysMutex.withLock {
        val lastComputerId = lastConnectedComputerData?.computerId
        if (lastComputerId == null) {
          BLog.w("mrds.sdk", "pauseDisplay, no connected computer")
          return@launch
        }

        val pauseResult = serviceConnection?.pauseDisplay(lastComputerId, displayId)
        // Every failure, whatever its code, reaches errorHandler with this displayId. Success and
        // a null result are ignored.
        notifyError(pauseResult, "pauseDisplay", displayId)
      }
    }
    return SUCCESS
  }

  fun resumeDisplay(displayId: Long): RdssResult {
    scope.launch {
      BLog.i(
          "mrds.sdk",
          "resumeDisplay, displaysMutex.isLocked [${displaysMutex.isLocked}]"
      )

      displaysMutex.withLock {
        val lastComputerId = lastConnectedComputerData?.computerId
        if (lastComputerId == null) {
          BLog.w("mrds.sdk", "resumeDisplay, no connected computer")
          return@launch
        }

        val resumeResult = serviceConnection?.resumeDisplay(lastComputerId, displayId)
        notifyError(resumeResult, "resumeDisplay", displayId)
      }
    }
    return SUCCESS
  }

  /**
   * Not guarded by displaysMutex, so it can run concurrently with display operations.
   */
  fun forwardAudio(forward: Boolean, volume: Float): RdssResult {
    scope.launch {
      val lastComputerId = lastConnectedComputerData?.computerId
      if (lastComputerId == null) {
        BLog.w("mrds.sdk", "forwardAudio, no connected computer")
        return@launch
      }

      val forwardAudioResult = serviceConnection?.forwardAudio(lastComputerId, forward, volume)
      // An audio stream that is already disabled is not reported as an error
      if (forwardAudioResult is Failure &&
          forwardAudioResult.error.code != RdssResultCode.ERROR_AUDIO_STREAM_ALREADY_DISABLED
      ) {
        notifyError(forwardAudioResult, "forwardAudio")
      }
    }
    return SUCCESS
  }

  /**
   * volume goes to the service unchanged, and any failure is reported with display id -1.
   */
  fun changeAudioVolume(volume: Float): RdssResult {
    scope.launch {
      val lastComputerId = lastConnectedComputerData?.computerId
      if (lastComputerId == null) {
        BLog.w("mrds.sdk", "changeAudioVolume, no connected computer")
        return@launch
      }

      val changeAudioResult =
          serviceConnection?.changeAudioVolume(lastComputerId, volume)
      notifyError(changeAudioResult, "changeAudioVolume")
    }
    return SUCCESS
  }

  fun remoteKeyEventInput(keyEvent: KeyEvent, latency: Latency): RdssResult {
    scope.launch {
      val lastComputerId = lastConnectedComputerData?.computerId
      if (lastComputerId == null) {
        BLog.w("mrds.sdk", "remoteKeyEventInput, no connected computer")
        return@launch
      }

      val remoteKeyResult =
          serviceConnection?.remoteKeyEventInput(lastComputerId, keyEvent, latency)
      // Null here means serviceConnection was null. A Failure returned by the service is not
      // reported anywhere.
      if (remoteKeyResult == null) {
        BLog.w("mrds.sdk", "remoteKeyEventInput, no connected computer")
      }
    }
    return SUCCESS
  }

  fun remoteTextInput(text: String, latency: Latency): RdssResult {
    scope.launch {
      val lastComputerId = lastConnectedComputerData?.computerId
      if (lastComputerId == null) {
        BLog.w("mrds.sdk", "remoteTextInput, no connected computer")
        return@launch
      }

      val remoteKeyResult =
          serviceConnection?.remoteTextInput(lastComputerId, text, latency)

      // As in remoteKeyEventInput, only a missing service connection is logged, and failures are
      // dropped.
      if (remoteKeyResult == null) {
        BLog.w("mrds.sdk", "remoteTextInput, no connected computer")
      }
    }
    return SUCCESS
  }

  fun remoteMotionEventInput(motionEvent: MotionEvent, latency: Latency): RdssResult {
    scope.launch {
      val lastComputerId = lastConnectedComputerData?.computerId
      if (lastComputerId == null) {
        BLog.w("mrds.sdk", "remoteMotionEventInput, no connected computer")
        return@launch
      }

      val remoteMotionResult =
          serviceConnection?.remoteMotionEventInput(lastComputerId, motionEvent, latency)
      // Motion events follow the same rule: a null result is logged, and a Failure is ignored.
      if (remoteMotionResult == null) {
        BLog.w("mrds.sdk", "remoteMotionEventInput, no connected computer")
      }
    }
    return SUCCESS
  }

  /**
   * Unlike the three input methods above, failures here do reach errorHandler.
   */
  fun setPCVRInput(state: PCVRInputState): RdssResult {
    scope.launch {
      val lastComputerId = lastConnectedComputerData?.computerId
      if (lastComputerId == null) {
        BLog.w("mrds.sdk", "setPCVRInput, no connected computer")
        return@launch
      }

      val pcvrInputResult =
          serviceConnection?.setPCVRInput(lastComputerId, state)
      notifyError(pcvrInputResult, "setPCVRInput")
    }
    return SUCCESS
  }

  /**
   * The only method here that logs before launching. It drops the state silently, without a
   * warning, when no computer is connected.
   */
  fun notifyWindowState(state: WindowState): RdssResult {
    BLog.d("mrds.sdk", "[IF] MrdsSDK: notifyWindowState ${state}")
    scope.launch {
      val lastComputerId = lastConnectedComputerData?.computerId ?: return@launch

      serviceConnection?.notifyWindowState(lastComputerId, state)
    }
    return SUCCESS
  }

  /**
   * Any failure reaches errorHandler with display id -1.
   */
  fun setCursorVisibility(visible: Boolean): RdssResult {
    scope.launch {
      val lastComputerId = lastConnectedComputerData?.computerId
      if (lastComputerId == null) {
        BLog.w("mrds.sdk", "setCursorVisibility, no connected computer")
        return@launch
      }

      val cursorVisibilityResult =
          serviceConnection?.setCursorVisibility(lastComputerId, visible)
      notifyError(cursorVisibilityResult, "setCursorVisibility")
    }
    return SUCCESS
  }

  /**
   * Copies the event field by field, and the fourth constructor argument is always false. For
   * example, resolution (1920, 1080) with one supported mode (1280, 720) and position (0, 0)
   * becomes MrdsStreamResolution(1920, 1080), an array holding one MrdsStreamResolution(1280,
   * 720), and x 0, y 0.
   */
  internal fun convertToMrdsDisplay(displayEvent: ConnectionEvent.DisplayChangedEvent): MrdsDisplay {
    val result = MrdsDisplay(
        displayEvent.displayId,
        displayEvent.name,
        displayEvent.isPhysical,
        false,
        MrdsStreamResolution(
            displayEvent.resolution.x,
            displayEvent.resolution.y
        ),
        displayEvent.supportedModes.map { supportedMode ->
          MrdsStreamResolution(
              supportedMode.x,
              supportedMode.y
          )
        }.toTypedArray(),
        displayEvent.position.x,
        displayEvent.position.y
    )
    return result
  }

  /**
   * Builds each MrdsDisplay the same way convertToMrdsDisplay does, preserving input order.
   */
  private fun convertToMrdsDisplays(displayEvents: List<ConnectionEvent.DisplayChangedEvent>): List<MrdsDisplay> {
    val displays: MutableList<MrdsDisplay> = mutableListOf()
    for (displayEvent in displayEvents) {
      val display = MrdsDisplay(
          displayEvent.displayId,
          displayEvent.name,
          displayEvent.isPhysical,
          false,
          MrdsStreamResolution(displayEvent.resolution.x, displayEvent.resolution.y),
          displayEvent.supportedModes.map { supportedMode ->
            MrdsStreamResolution(
                supportedMode.x,
                supportedMode.y
            )
          }.toTypedArray(),
          displayEvent.position.x,
          displayEvent.position.y
      )

      displays.add(display)
    }
    return displays
  }

  /**
   * Only a Failure reaches errorHandler. Success and null, meaning no service connection, are
   * ignored. displayId defaults to -1 for calls that are not about a display.
   */
  private fun notifyError(result: Result<Unit, RdssResult>?, errorSource: String, displayId: Long = -1) {
    when (result) {
      is Failure -> errorHandler(result.error, errorSource, displayId)
      else -> {}
    }
  }
}
