/*
 * Adapts a remote-desktop service, reached through a ServiceProxy, to the IServiceConnection
 * contract. Discovery and connection are cold callbackFlows: collecting one starts discovery or
 * opens a session, hands handler objects the flow's producer scope so they can send events, and
 * stops discovery or disconnects when the collector cancels. The other calls turn callback or
 * fire-and-forget session APIs into single suspending results with suspendCoroutine. Most display,
 * audio and input calls act on the shared activeConnection session and resume with
 * ERROR_INSTANCE_NOT_CONNECTED while it is null. disconnectFromServer_ closes that session and
 * clears the field once closeSession reports back.
 */
package com.lorletix.rdss.msft

import com.lorletix.rdss.ConnectionEvent.Resolution
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.ConnectionType
import com.lorletix.rdss.DefaultServiceConnection
import com.lorletix.rdss.DiscoveryEvent
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.Failure
import com.lorletix.rdss.IServiceConnection
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.layout.MonitorLayoutInput
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Every remote operation goes through serviceProxy, either directly or through the Session it
 * produces.
 */
class ServiceConnectionV2(
    internal val serviceProxy: ServiceProxy,
    internal val enableMRLinkUsbSupport: Boolean = false
) : DefaultServiceConnection() {

    override val connectionType = ConnectionType.MRLINK

    private val TAG = "mrds.sdk.ServiceConnectionV2"

    /**
     * The session the display, audio and input calls act on; null means no connection. It is
     * internal, so other classes of this module can reach it, and disconnectFromServer_ resets it
     * to null only after closeSession has completed.
     */
    internal var activeConnection: Session? = null

    /**
     * Only unbinds the proxy, with a no-op callback; it neither closes an open session nor clears
     * activeConnection.
     */
    override fun close() {
        BLog.i(TAG, "close")
        serviceProxy.unbind {}
    }

  /**
   * tryEmit does not suspend, so this can be called from plain callbacks; its Boolean result is
   * ignored.
   */
  fun emitDisconnectedState() {

    mutableState.tryEmit(IServiceConnection.State.DISCONNECTED)
  }

  /**
   * Nothing starts until the flow is collected, and each collection starts its own discovery.
   * PairedComputerAvailabilityHandler gets both this connection and the producer scope so it can
   * send DiscoveryEvents, and awaitClose keeps the flow open until the collector cancels, when
   * AwaitCloseStopDiscovery runs.
   */
  override suspend fun discoverServers(options: DiscoveryOptions): Flow<DiscoveryEvent> {
        return callbackFlow {
            BLog.i(TAG, "discoverServers")

            serviceProxy.startDiscovery(
                StartDiscoverySuccessLog,
                PairedComputerAvailabilityHandler(this@ServiceConnectionV2, this)
            )

            awaitClose(AwaitCloseStopDiscovery(this@ServiceConnectionV2))
        }
    }

    /**
     * Any byte not listed falls to OFFLINE, including negative values and 5, which toLoggingString
     * names "Locked"; for example availability 5 yields OFFLINE.value and availability 4 yields
     * INCOMPATIBLE_CLIENT_OUTDATED.value.
     */
    internal fun getRemoteServerCompatibilityByDeviceAvailability(deviceAvailability: Byte): Int {
        return when (deviceAvailability.toInt()) {
            1 -> MrdsRemoteServerCompatibilityStatus.AVAILABLE.value
            4 -> MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_CLIENT_OUTDATED.value
            3 -> MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_SERVER_OUTDATED.value
            2 -> MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_EXPIRED.value
            6 -> MrdsRemoteServerCompatibilityStatus.NOT_SUPPORTED_HARDWARE.value
            0 -> MrdsRemoteServerCompatibilityStatus.UNKNOWN.value
            else -> {
              MrdsRemoteServerCompatibilityStatus.OFFLINE.value
            }
        }
    }

    /**
     * The caller stays suspended until UnpairResultHandler resumes cont, and suspendCoroutine
     * throws IllegalStateException if cont is resumed a second time.
     */
    override suspend fun unpair(computerId: String): Result<Unit, RdssResult> =
        suspendCoroutine { cont ->
            BLog.i(TAG, "unpair, computerId [$computerId]")

            // A null error from the proxy becomes Success; an error becomes a Failure.
            serviceProxy.unpair(computerId, UnpairResultHandler(cont))
        }

    /**
     * Each collection opens a new session whose OpenOptions carry one handler per kind of session
     * callback, each given the producer scope so it can send ConnectionEvents for computerId. The
     * throttle window is widened to Long, and SessionResultHandler receives the outcome of opening
     * the session.
     */
    override suspend fun connectToRemoteServer(
        computerId: String,
        connectionId: String,
        connectionType: String,
        connectionMedium: String,
        skipAuthentication: Boolean,
        reconnectionType: String,
        userActivityThrottleWindow: Int,
        streamingCharacteristicsUpdateThrottleWindow: Int
    ): Flow<ConnectionEvent> {
        return callbackFlow {
            BLog.i(TAG, "connectToRemoteServer")

            serviceProxy.openSession(
                Session.OpenOptions(
                    computerId,
                    connectionId,
                    reconnectionType,
                    ConnectToRemoteMonitors(this, this@ServiceConnectionV2, computerId),
                    DisconnectHandler(this, computerId),
                    BadNetworkHandler(this, computerId),
                    RelayoutHandler(this, this@ServiceConnectionV2, computerId),
                    DisplayRemovedHandler(this, computerId),
                    UserActivityHandler(this, computerId),
                    userActivityThrottleWindow.toLong()
                ),
                SessionResultHandler(this@ServiceConnectionV2, this, computerId)
            )

            // callbackFlow needs awaitClose to stay open until the collector cancels; closing then
            // disconnects the computer. If the block returned without it, callbackFlow would throw
            // IllegalStateException.
            awaitClose(AwaitCloseHandler(this@ServiceConnectionV2, computerId))
        }
    }

    /**
     * Disconnects from the remote server through the closeSession API
     */
    override suspend fun disconnectFromServer(
        computerId: String,
        disconnectReason: String
    ): Result<Unit, RdssResult> = suspendCoroutine { cont ->
        BLog.i(TAG, "disconnectFromServer")

      // All three paths of disconnectFromServer_ end in the callback, so the caller gets
      // Success(Unit) even when no session existed, but it only resumes once closeSession's
      // callback actually runs.
      disconnectFromServer_(computerId, disconnectReason, callback = { cont.resume(Success(Unit)) })
    }

    /**
     * Common code to stop streaming
     */
    internal fun disconnectFromServer_(
        computerId: String,
        disconnectReason: String,
        callback: (() -> Unit) = {}
    ) {
        // A missing session and a session without an id are handled the same way: nothing is sent
        // and the callback runs at once.
        if (activeConnection == null) {
            BLog.w(TAG, "disconnectFromServer_, ignoring as there is no active connection")
            callback()
            return
        }

        val sessionID = activeConnection?.getSessionId()
        if (sessionID == null) {
            BLog.w(TAG, "disconnectFromServer_, ignoring as there is no active connection")
            callback()
            return
        }

        BLog.i(TAG, "disconnectFromServer_")

        // The reason is stored on the session before the close request goes out, and is also
        // passed to closeSession itself.
        activeConnection?.setDisconnectReason(disconnectReason)

        // activeConnection is cleared only inside this callback, so calls made between the request
        // and its completion still see the old session.
        serviceProxy.closeSession(sessionID, disconnectReason) {
            BLog.i(TAG, "disconnectFromServer_ callback")
            activeConnection = null
            callback()
        }
    }

    /**
     * Creates a single cloud monitor
     */
    override suspend fun createAndShowVirtualDisplay(
        computerId: String,
        width: Int,
        height: Int,
        surface: Surface,
        displayWindow: MrdsDisplayWindow,
        newDisplay: DisplayLayout?,
        displays: List<DisplayLayout>,
        supportedResolutions: List<MrdsStreamResolution>
    ): Result<ConnectionEvent.DisplayChangedEvent, RdssResult> = suspendCoroutine { cont ->
        if (activeConnection == null) {
            BLog.w(
                TAG,
                "createAndShowVirtualDisplay, ignoring as there is no active connection"
            )
            // Resuming and then returning from the lambda ensures cont is resumed exactly once on
            // this path; the same guard pattern repeats in the display, audio and input methods
            // below.
            cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
            return@suspendCoroutine
        }
        BLog.i(TAG, "createAndShowVirtualDisplay")
        // CreateVirtualDisplayCallback receives cont and this connection; the suspended caller
        // waits until that callback resumes cont.
        activeConnection?.createAndShowMonitor(
            surface,
            Resolution(width, height),
            newDisplay,
            displays,
            CreateVirtualDisplayCallback(cont, this, computerId)
        )
    }

    /**
     * Creates virtual displays for all overlays at once
     */
    override suspend fun createAndShowAllVirtualDisplays(
        computerId: String,
        displayIds: List<Long>,
        sizes: List<Size>,
        positions: List<Pixels>,
        surfaces: List<Surface>
    ): Result<List<ConnectionEvent.DisplayChangedEvent>, RdssResult> = suspendCoroutine { cont ->
        if (activeConnection == null) {
            BLog.w(
                TAG,
                "createAndShowAllVirtualDisplays, ignoring as there is no active connection"
            )
            cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
            return@suspendCoroutine
        }

        BLog.i(TAG, "createAndShowAllVirtualDisplays")

        // Mapping keeps the order of sizes, so index i still lines up with index i of displayIds,
        // surfaces and positions passed alongside it.
        val resolutionsList = sizes.map { Resolution(it.width, it.height) }

        activeConnection?.createAndShowAllMonitors(
            displayIds,
            surfaces,
            resolutionsList,
            positions,
            CreateAllVirtualDisplaysCallback(cont, this, computerId)
        )
    }

    override suspend fun hideDisplay(
        computerId: String,
        displayId: Long
    ): Result<Unit, RdssResult> = suspendCoroutine { cont ->
        if (activeConnection == null) {
            BLog.w(TAG, "hideDisplay, ignoring as there is no active connection")
            cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
            return@suspendCoroutine
        }

        BLog.i(TAG, "hideDisplay")

        // The Long id is sent as its decimal string, e.g. 7L becomes "7"; removeVirtualDisplay
        // makes the same removeMonitor call and differs only in its result handler.
        activeConnection?.removeMonitor(displayId.toString(), HideDisplayResultHandler(cont))
    }

    override suspend fun removeVirtualDisplay(
        computerId: String,
        displayId: Long
    ): Result<Unit, RdssResult> = suspendCoroutine { cont ->
        if (activeConnection == null) {
            BLog.w(
                TAG,
                "removeVirtualDisplay, ignoring as there is no active connection"
            )
            cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
            return@suspendCoroutine
        }
        BLog.i(TAG, "removeVirtualDisplay")

        // Same removeMonitor request as hideDisplay, but the outcome is reported through
        // RemoveVirtualDisplayResultHandler.
        activeConnection?.removeMonitor(displayId.toString(), RemoveVirtualDisplayResultHandler(cont))
    }

    override suspend fun setResolution(
        computerId: String,
        displayId: Long,
        width: Int,
        height: Int
    ): Result<Unit, RdssResult> = suspendCoroutine { cont ->
        if (activeConnection == null) {
            BLog.w(TAG, "setResolution, ignoring as there is no active connection")
            cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
            return@suspendCoroutine
        }
        BLog.i(TAG, "setResolution for display $displayId to [$width x $height]")

        // updateResolutions takes a map, so a one-entry map changes only this display; displayId 2
        // at 1920 x 1080 becomes {2: Resolution(1920, 1080)}.
        val resolutions = HashMap<Long, Resolution>()
        resolutions[displayId] = Resolution(width, height)

        activeConnection?.updateResolutions(resolutions, SetResolutionResultHandler(cont))
    }

    override suspend fun spatialDisplaysLayout(
        computerId: String,
        windows: Map<Long, MrdsDisplayWindow>,
        displays: List<DisplayLayout>
    ): Result<Unit, RdssResult> = suspendCoroutine { cont ->
        if (activeConnection == null) {
            BLog.w(TAG, "spatialDisplaysLayout, ignoring as there is no active connection")
            cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
            return@suspendCoroutine
        }

        BLog.i(TAG, "spatialDisplaysLayout")

        // Every window keeps its key and is wrapped with position Pixels(0, 0) and the flag false;
        // the map starts empty, so an empty windows map sends an empty layout.
        val monitorLayoutInputs = HashMap<Long, MonitorLayoutInput>()
        windows.forEach { (k, v) ->
            monitorLayoutInputs[k] = MonitorLayoutInput(v, Pixels(0, 0), false)
        }

        activeConnection?.updateMonitorLayout(
            monitorLayoutInputs,
            displays,
            SpatialDisplaysLayoutResultHandler(cont)
        )
    }

    override suspend fun pauseDisplay(
        computerId: String,
        displayId: Long
    ): Result<Unit, RdssResult> =
        suspendCoroutine { cont ->
            BLog.i(TAG, "pauseDisplay")
            // Resumes with Success at once, without checking activeConnection or contacting the
            // session; resumeDisplay below behaves the same way.
            cont.resume(Success(Unit))
        }

    override suspend fun resumeDisplay(
        computerId: String,
        displayId: Long
    ): Result<Unit, RdssResult> =
        suspendCoroutine { cont ->
            BLog.i(TAG, "resumeDisplay")
            cont.resume(Success(Unit))
        }

    override suspend fun forwardAudio(
        computerId: String,
        forward: Boolean,
        volume: Float
    ): Result<Unit, RdssResult> =
        suspendCoroutine { cont ->
            if (activeConnection == null) {
                BLog.w(TAG, "forwardAudio, ignoring as there is no active connection")
                cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
                return@suspendCoroutine
            }
            // forward true unmutes the speaker and false mutes it, through muteSpeaker(!forward).
            BLog.i(TAG, "forwardAudio [$forward]")

            // volume is not taken into account
            activeConnection?.muteSpeaker(!forward)

            // Success is returned straight after the call, since muteSpeaker takes no callback to
            // wait on.
            cont.resume(Success(Unit))
        }

    override suspend fun changeAudioVolume(
        computerId: String,
        volume: Float
    ): Result<Unit, RdssResult> =
        suspendCoroutine { cont ->
            if (activeConnection == null) {
                BLog.w(TAG, "changeAudioVolume, ignoring as there is no active connection")
                cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
                return@suspendCoroutine
            }

            BLog.i(TAG, "changeAudioVolume")

            // setVolume takes no callback either, so Success only means the value was handed to
            // the session.
            activeConnection?.setVolume(volume)

            cont.resume(Success(Unit))
        }

    override suspend fun remoteKeyEventInput(
        computerId: String,
        keyEvent: KeyEvent,
        latency: Latency
    ): Result<Unit, RdssResult> = suspendCoroutine { cont ->
        if (activeConnection == null) {
            BLog.w(TAG, "remoteKeyEventInput, ignoring as there is no active connection")
            cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
            return@suspendCoroutine
        }

        // The event is passed on with true as the second argument and no callback, so Success is
        // returned without any acknowledgement; remoteMotionEventInput does the same for motion
        // events.
        activeConnection?.remoteInputEvent(keyEvent, true)

        cont.resume(Success(Unit))
    }

    override suspend fun remoteTextInput(
        computerId: String,
        text: String,
        latency: Latency
    ): Result<Unit, RdssResult> = suspendCoroutine { cont ->
        if (activeConnection == null) {
            BLog.w(TAG, "remoteTextInput, ignoring as there is no active connection")
            cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
            return@suspendCoroutine
        }

        // Text goes to the session in a single call, and the result does not wait for any reply.
        activeConnection?.sendInputText(text)

        cont.resume(Success(Unit))
    }

    override suspend fun remoteMotionEventInput(
        computerId: String,
        motionEvent: MotionEvent,
        latency: Latency
    ): Result<Unit, RdssResult> = suspendCoroutine { cont ->
        if (activeConnection == null) {
            BLog.w(TAG, "remoteMotionEventInput, ignoring as there is no active connection")
            cont.resume(Failure(RdssResult.from(RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED)))
            return@suspendCoroutine
        }

        activeConnection?.remoteInputEvent(motionEvent, true)

        cont.resume(Success(Unit))
    }

    /**
     * Converts a monitor config and MRDS display event to a display changed event
     */
    internal fun toDisplayChangeEvent(
        computerId: String,
        monitor: IRemoteDesktopService.ISession.MonitorConfig,
        size: Int,
        event: MrdsDisplayEvent
    ) = ConnectionEvent.DisplayChangedEvent(
        computerId,
        event.value,
        monitor.id.toLong(),
        monitor.humanReadableName,
        false,
        ConnectionEvent.Resolution(
            abs(monitor.bounds.left - monitor.bounds.right),
            abs(monitor.bounds.bottom - monitor.bounds.top)
        ),
        ConnectionEvent.Resolution(monitor.bounds.left, monitor.bounds.top),
        arrayOf(),
        size
    )

    /**
     * Builds a human-readable line for logs. Unlike
     * getRemoteServerCompatibilityByDeviceAvailability it names 5 as well, and values outside 0..6
     * print as "unknown". A null connectionTypes prints "none", so availability 5 with no types
     * gives "Locked connectionTypes=[none]".
     */
    internal fun IRemoteDesktopService.PairedComputerAvailability.toLoggingString(): String {
        val availString = when (availability.toInt()) {
            0 -> "Unknown"
            1 -> "Available"
            2 -> "PairingExpired"
            3 -> "ComputerAppOutdated"
            4 -> "DeviceAppOutdated"
            5 -> "Locked"
            6 -> "ComputerSystemErrors"
            else -> {
                "unknown"
            }
        }
        // Each byte is shown as its raw value followed by the matching IConnectionType name, or by
        // "unknown" when it matches neither constant, and the entries are joined with commas.
        val connectionTypesStr: String = connectionTypes?.joinToString(",") { b ->
            val ct = when (b.toInt()) {
                IRemoteDesktopService.IConnectionType.MRDS_CLOUD_PC -> "MrdsCloudPC"
                IRemoteDesktopService.IConnectionType.MRDS_MRLINK -> "MrdsMRLink"
                else -> "unknown"
            }
            "$b($ct)"
        } ?: "none"
        return "$availString connectionTypes=[$connectionTypesStr]"
    }
}
