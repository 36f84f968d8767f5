/*
 * Connects the app to remote-desktop streaming providers. Each request goes either to MrdsSDK, a
 * Java-side SDK over a ServiceManager of provider services, or to a native instance reached
 * through external functions, and the providers' callbacks come back as Kotlin flows and listener
 * calls. The lifecycle follows subscribers: callers of keepActive subscribe to serviceFlow, and
 * the collector started in init creates the instance on the first subscriber and destroys it after
 * the last one leaves. Most work is queued on scope, whose dispatcher runs one block at a time,
 * and calls made while scope is null are dropped. Initialization completes only after every
 * enabled provider kind has reported through onMrdsInstanceInitialized, which then starts
 * discovery. Native events are pulled by a polling loop, while the CalledByNative callbacks push
 * display, connection, input and error data into the flows, displaysList and the error handlers.
 */
package com.lorletix.rdss.api.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.tv.TvView
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import com.facebook.debug.log.BLog
import com.facebook.soloader.SoLoader
import com.lorletix.rdss.DiscoveryOptions
import com.lorletix.rdss.IService
import com.lorletix.rdss.ServiceManager
import com.lorletix.rdss.api.DiscoveryAPI
import com.lorletix.rdss.api.StreamingAPI
import com.lorletix.rdss.api.internal.MrdsSDK
import com.lorletix.rdss.interfaces.errorhandler.IRdssErrorHandler
import com.lorletix.rdss.model.annotations.CalledByNative
import com.lorletix.rdss.model.badnetwork.BadNetworkQualityInfo
import com.lorletix.rdss.model.badnetwork.RouteType
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsConnectionState
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.config.IRDSSConfig
import com.lorletix.rdss.model.connection.MrdsConnectionEvent
import com.lorletix.rdss.model.cursor.CursorImageInfo
import com.lorletix.rdss.model.defaultserver.DefaultServerInfo
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.DisplayLayoutArray
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.display.mutate
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.rdssresult.AbstractRdssResult
import com.lorletix.rdss.model.rdssresult.RdssDisplayResult
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.rdss.model.remoteinput.FocusEventInfo
import com.lorletix.rdss.model.remoteinput.InputFocusType
import com.lorletix.rdss.model.remoteinput.Latency
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.rdss.model.streamingcharacteristic.MrdsStreamCharacteristicsEventInfo
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.rdss.mrds.Service
import com.lorletix.rdss.msft.ServiceV2
import com.lorletix.rdss.dpin.Service as DPInService
import com.lorletix.rdss.hdmi.Service as HDMIService
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.dpin.DpInUtils
import com.lorletix.remotedesktop.inputforwarding.models.PCKeyboardEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCMouseEventType
import com.lorletix.remotedesktop.inputforwarding.models.PCTrackpadEvent
import com.lorletix.remotedesktop.inputforwarding.models.PCVRInputState
import com.lorletix.remotedesktop.inputforwarding.models.WindowState
import com.lorletix.remotedesktop.installutil.InstallUtil
import com.lorletix.remotedesktop.rdlauncher.RDPackages
import com.lorletix.remotedesktop.utils.wifi.NetworkInfoCollector
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val LOG_TAG = "RDSSNativeService"

/**
 * Package name checked by isHighwindInstalled and read by getHighwindAppVersion. Whether it is
 * installed decides if the USB and wireless discovery transports can be turned on.
 */
private const val HIGHWIND_APP_ID = "com.lorletix.highwindservice"

/**
 * The default dispatcher is a single-parallelism view of Dispatchers.IO, so blocks queued on scope
 * never overlap. The scope parameter normally starts null, and until initInternal or recover
 * assigns one, executeInMrdsScope and every scope?.launch in this class do nothing.
 */
internal class RDSSNativeService(
    private val appContext: Context,
    internal val config: IRDSSConfig,
    private val mandatoryServices: List<IService> = listOf(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1),
    private var scope: CoroutineScope? = null
) : INativeServiceCreator {

    /**
     * Set through setDiscoveryService. connectToRemoteServer hands it to every
     * RDSSConnectionTracker, so it must be assigned before the first connect or the lateinit read
     * throws.
     */
    private lateinit var _discoveryService: DiscoveryAPI
    /**
     * Assigned only by createMrdsInstance, and only when a Java provider is enabled at that
     * moment. Every call through it depends on that assignment having happened.
     */
    internal lateinit var mrdsSDK: MrdsSDK
    /**
     * A new tracker is created on each connectToRemoteServer; cleanupSession closes it and sets
     * this back to null. While it is null, isReconnecting reports false and setReconnected does
     * nothing.
     */
    internal var connectionTracker: RDSSConnectionTracker? = null
    /**
     * Stored by the last connectToRemoteServer. The same value also chooses which retry and
     * reconnection whitelists that tracker gets.
     */
    private lateinit var serviceType: MrdsServiceType
    /**
     * Because this is a set, registering the same handler twice still gives it only one accept
     * call per failure from logIfError.
     */
    private val errorHandler: MutableSet<IRdssErrorHandler> = mutableSetOf()
    /**
     * Cached by createMrdsInstance. Until then it stays false, which keeps the USB and wireless
     * discovery transports off even when config enables them.
     */
    private var isHighwindInstalled: Boolean = false
    /**
     * Set only by startDiscoveryForMoriarty. While it is true, destroyInstanceInternal stops
     * discovery and notifies StopDiscoveryListeners before tearing anything down.
     */
    internal var hasDiscoveryStartedForMoriarty = false

    /**
     * Turns true only in onMrdsInstanceInitialized, once every expected provider has reported, and
     * false on destroy or partial destroy. executeIntNativeMethod reads it to decide whether
     * native calls actually run.
     */
    private val _isInitialized: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val isInitialized: StateFlow<Boolean> = _isInitialized

    /**
     * A replay of one lets a late collector see the latest report at once. cleanupSession emits
     * null into it to clear the report between sessions.
     */
    private val _badNetworkQuality = MutableSharedFlow<BadNetworkQualityInfo?>(
        replay = 1,
    )
    private val badNetworkQuality: SharedFlow<BadNetworkQualityInfo?> = _badNetworkQuality

    // Flag to determine if C++ RDSS SDK is enabled
    // ignoring the usePcMrdsServiceProvider flag if mandatoryServices not empty
    private val useMrdsCppProvider = !useMrdsJavaProvider() && mandatoryServices.isEmpty()

    /**
     * With no replay, events emitted while nobody collects are lost. With SUSPEND overflow,
     * tryEmit returns false and drops the event once a slow collector has let the configured
     * buffer fill.
     */
    internal val _serverEvents =
        MutableSharedFlow<ServerEvent>(
            replay = 0,
            extraBufferCapacity = config.getStreamStatusBufferSize(),
            onBufferOverflow = BufferOverflow.SUSPEND
        )
    private val serverEvents: SharedFlow<ServerEvent> = _serverEvents

    /**
     * Passed to RDSSConnectionTracker as attemptFlow, which writes the attempt number into it. It
     * stays null until a tracker does so.
     */
    private val _connectionAttempt = MutableStateFlow<Int?>(null)
    private val connectionAttempt: StateFlow<Int?> = _connectionAttempt

    /**
     * Written only by onAudioAvailable. As a StateFlow it gives collectors only the latest value,
     * and setting the same value again emits nothing new.
     */
    private val _audioAvailable = MutableStateFlow(false)
    private val audioAvailable: StateFlow<Boolean> = _audioAvailable

    /**
     * One extra slot with the default SUSPEND overflow: tryEmit from onUserActivity drops the new
     * event while an earlier one is still waiting for a slow collector.
     */
    private val _userActivityEvents = MutableSharedFlow<UserActivityEventInfo?>(
        extraBufferCapacity = 1,
    )
    private val userActivityEvents: SharedFlow<UserActivityEventInfo?> = _userActivityEvents

    /**
     * Starts with an empty display array, so collectors get a value before the first native update
     * arrives.
     */
    private val _streamCharacteristicsEvents = MutableStateFlow(
        MrdsStreamCharacteristicsEventInfo(arrayOf()),
    )
    private val streamCharacteristicsEvents: StateFlow<MrdsStreamCharacteristicsEventInfo> =
        _streamCharacteristicsEvents

    /**
     * Fed by onCursorImageChanged. Like the user-activity flow, it drops a new image while one is
     * still buffered.
     */
    private val _cursorImageEvents = MutableSharedFlow<CursorImageInfo?>(
        extraBufferCapacity = 1,
    )
    private val cursorImageEvents: SharedFlow<CursorImageInfo?> = _cursorImageEvents

    /**
     * Never emits anything. Only its subscriptionCount matters: each keepActive caller adds one,
     * and the init-block collector watches that count.
     */
    private val serviceFlow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    /**
     * Mirrors the last subscriptionCount seen. getAndSet returns the previous value, so only the
     * edges from 0 to positive and from positive to 0 trigger work.
     */
    internal val rdssSubscriberCount = AtomicInteger(0)

    // Input events are split into two flows:
    // only the latest movement event is kept, other events get a larger buffer
    private val _pcMouseMovementEvents =
        MutableSharedFlow<PCMouseEvent?>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Ten slots with DROP_OLDEST: if more than ten non-movement events arrive before collection,
     * the oldest ones are lost and the caller never blocks.
     */
    private val _pcMouseOtherEvents =
        MutableSharedFlow<PCMouseEvent?>(
            replay = 0,
            extraBufferCapacity = 10,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * merge collects both flows at the same time. Order is kept within each source but not between
     * a movement event and another kind of event.
     */
    private val pcMouseEvents = merge(_pcMouseMovementEvents, _pcMouseOtherEvents)

    /**
     * Keyboard events get 32 slots. Past that, the oldest are dropped rather than suspending the
     * native caller.
     */
    private val _pcKeyboardEvents =
        MutableSharedFlow<PCKeyboardEvent?>(
            replay = 0,
            extraBufferCapacity = 32,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    private val pcKeyboardEvents: SharedFlow<PCKeyboardEvent?> = _pcKeyboardEvents

    /**
     * Single slot with the default SUSPEND overflow, so tryEmit drops a new trackpad event while
     * the previous one is still pending.
     */
    private val _pcTrackpadEvents = MutableSharedFlow<PCTrackpadEvent?>(
        extraBufferCapacity = 1,
    )
    private val pcTrackpadEvents: SharedFlow<PCTrackpadEvent?> = _pcTrackpadEvents

    /**
     * Being internal, other classes in the module can emit focus events here too. It drops new
     * events on a full single slot, just like the trackpad flow.
     */
    internal val _pcInputFocusEvents = MutableSharedFlow<FocusEventInfo?>(
        extraBufferCapacity = 1,
    )
    private val pcInputFocusEvents: SharedFlow<FocusEventInfo?> = _pcInputFocusEvents

    /**
     * Holds the subscriber collector. It runs in its own CoroutineScope, separate from scope, so
     * cancelling scope in destroyInstance does not stop it.
     */
    private var rdssSubscriberJob: Job? = null

    init {
        rdssSubscriberJob?.cancel()
        // Creates the instance with the first subscriber and destroys it once the last one is gone
        rdssSubscriberJob =
            CoroutineScope(dispatcher).launch {
                // subscriptionCount is a StateFlow, so the collector first sees 0, which matches
                // neither branch, and quick changes can be merged into their latest value.
                // Example: one keepActive caller moves 0 to 1 and runs initInternal; a second
                // makes it 2 and nothing happens; when both are cancelled the count drops to 0 and
                // the instance is destroyed.
                serviceFlow.subscriptionCount.collect { subscriptionCount ->
                    val previousCount = rdssSubscriberCount.getAndSet(subscriptionCount)
                    // initInternal runs right here on the collector's coroutine, including the
                    // synchronous library load. It then queues its own work on a new scope.
                    if (previousCount == 0 && subscriptionCount > 0) {
                        initInternal()
                    } else if (previousCount > 0 && subscriptionCount == 0) {
                        // Waits for the destroy queued on `scope`, so that a first subscriber coming
                        // meanwhile creates a new instance instead of reusing the one it ends.
                        destroyInstance()?.join()
                    }
                }
            }
    }

    /**
     * Read-only view of the initialization state; it is true only between a completed
     * onMrdsInstanceInitialized count and the next destroy.
     */
    fun isInitialized(): StateFlow<Boolean> = isInitialized

    internal fun setDiscoveryService(service: DiscoveryAPI) {
        this._discoveryService = service
    }

    fun getBadNetworkQuality(): SharedFlow<BadNetworkQualityInfo?> = badNetworkQuality

    /**
     * Set by recover and used once: onMrdsInstanceInitialized calls onInitialized and then clears
     * it, so a later initialization does not call it again.
     */
    private var initListener: RecoverListener? = null

    /**
     * Value returned by nativeCreateInstance and passed to every native call. 0 means no native
     * instance exists; isNativeInstanceCreated tests for it and destroyInstanceInternal sets it
     * back.
     */
    internal var nativeInstance = 0L

    /**
     * Provider choices are read from config again on every call, unlike useMrdsCppProvider, which
     * is fixed when the object is built.
     */
    private fun useMrdsJavaProvider(): Boolean = config.isJavaMrdsServiceProviderEnabled()

    private fun useHDMIProvider(): Boolean = config.isHDMIServiceProviderEnabled()

    /**
     * DP-in is chosen at each call from DpInUtils, which checks that it is enabled and supported
     * on this device.
     */
    private fun useDPINProvider(): Boolean = DpInUtils.isDpInEnabledAndSupported(appContext)

    /**
     * Needs both MrLink enrollment and RDPackages.isWindowsAppInstalled. The infix and evaluates
     * both operands every time.
     */
    private fun useMsftProvider(): Boolean =
        config.getEnrolledInMrLink() and RDPackages.isWindowsAppInstalled(appContext)

    /**
     * The Java and C++ Msft providers exclude each other: the Java one wins when its flag is on,
     * and otherwise C++ is used whenever useMsftProvider holds.
     */
    private fun useMsftJavaProvider(): Boolean = config.isJavaMsftServiceProviderEnabled() && useMsftProvider()

    private fun useMsftCppProvider(): Boolean = useMsftProvider() && !useMsftJavaProvider()

    /**
     * A non-empty mandatoryServices list turns the Java path on by itself, whatever the config
     * flags say.
     */
    private fun anyJavaProviderEnabled(): Boolean =
        mandatoryServices.isNotEmpty() ||
            useMsftJavaProvider() ||
            useMrdsJavaProvider() ||
            useHDMIProvider() || useDPINProvider()

    /**
     * Both stacks can be enabled at once. Setup, discovery and teardown then run on both, while
     * per-display and input calls pick one through shouldUseJavaProvider.
     */
    private fun anyCppProviderEnabled(): Boolean = useMrdsCppProvider || useMsftCppProvider()

    /**
     * Lets loadNativeLibs skip the load after it has succeeded once for this object.
     */
    private var areNativeLibsLoaded = false

    /**
     * Number of onMrdsInstanceInitialized reports since the last reset. initInternal,
     * destroyInstanceInternal and a completed initialization all reset it to 0.
     */
    private var initializationCallCount = 0

    /**
     * Counts provider kinds, not providers: the Java side and the C++ side each add one, so the
     * result is 0, 1 or 2. Example: MRDS Java plus Msft C++ gives 2, while four Java services
     * alone give 1.
     */
    private fun getExpectedInitializationCalls(): Int {
        var expected = 0
        if (anyJavaProviderEnabled()) expected++
        if (anyCppProviderEnabled()) expected++
        return expected
    }

    fun getServerEvents(): SharedFlow<ServerEvent> = serverEvents

    fun getConnectionAttempt(): StateFlow<Int?> = connectionAttempt

    fun getAudioAvailable(): StateFlow<Boolean> = audioAvailable

    fun getUserActivityEvents(): SharedFlow<UserActivityEventInfo?> = userActivityEvents

    fun getStreamCharacteristicsEvents(): StateFlow<MrdsStreamCharacteristicsEventInfo> =
        streamCharacteristicsEvents

    fun getCursorImageEvents(): SharedFlow<CursorImageInfo?> = cursorImageEvents

    /**
     * Uses tryEmit so the native caller never suspends; the image is dropped if the single slot is
     * still full.
     */
    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onCursorImageChanged(cursorImageInfo: CursorImageInfo?) {
        _cursorImageEvents.tryEmit(cursorImageInfo)
    }

    fun getPcMouseEvents(): Flow<PCMouseEvent?> = pcMouseEvents

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onPCMouseEvent(pcMouseEvent: PCMouseEvent) {
        BLog.d(LOG_TAG, "onPCMouseEvent: " + pcMouseEvent.toString())

        // Partition out movement events (REL, ABS) from other events
        when (pcMouseEvent.type) {
            PCMouseEventType.MOUSE_MOVE_REL, PCMouseEventType.MOUSE_MOVE_ABS ->
                _pcMouseMovementEvents.tryEmit(pcMouseEvent)

            else ->
                _pcMouseOtherEvents.tryEmit(pcMouseEvent)
        }
    }

    fun getPcKeyboardEvents(): SharedFlow<PCKeyboardEvent?> = pcKeyboardEvents

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onPCKeyboardEvent(pcKeyboardEvent: PCKeyboardEvent) {
        BLog.d(LOG_TAG, "onPCKeyboardEvent: " + pcKeyboardEvent.toString())
        // Never suspends the native caller. Once 32 events are waiting, the oldest is discarded.
        _pcKeyboardEvents.tryEmit(pcKeyboardEvent)
    }

    fun getPcTrackpadEvents(): SharedFlow<PCTrackpadEvent?> = pcTrackpadEvents

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onPCTrackpadEvent(pcTrackpadEvent: PCTrackpadEvent) {
        BLog.d(LOG_TAG, "onPCTrackpadEvent: " + pcTrackpadEvent.toString())
        _pcTrackpadEvents.tryEmit(pcTrackpadEvent)
    }

    fun getPcInputFocusEvents(): SharedFlow<FocusEventInfo?> = pcInputFocusEvents

    /**
     * Called by native code when the input focus changes.
     */
    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    private fun onPCInputFocusEvent(
        focusType: Int,
        isKeyboardPresent: Boolean,
        vrCursorClickAgeMillis: Long,
        pcUserActivityAgeMillis: Long,
        timestampUs: Long,
        vrClickCorrelationWindowSuggestionMs: Int
    ) {
        // InputFocusType.fromInt converts the raw focus code; all the other native arguments are
        // passed through unchanged.
        val focusEventInfo = FocusEventInfo(
            InputFocusType.fromInt(focusType),
            isKeyboardPresent,
            vrCursorClickAgeMillis,
            pcUserActivityAgeMillis,
            timestampUs,
            vrClickCorrelationWindowSuggestionMs
        )

        BLog.d(LOG_TAG, "FocusEvent onPCInputFocusEvent: $focusEventInfo")
        _pcInputFocusEvents.tryEmit(focusEventInfo)
    }

    /**
     * Keeps the RDSS instance alive as a subscriber of serviceFlow
     * until the calling coroutine is cancelled.
     */
    internal suspend fun keepActive() {
        // Each concurrent caller counts as one subscriber until its coroutine is cancelled. The
        // count returning to 0 is what destroys the instance.
        BLog.i(LOG_TAG, "add another RDSS subscriber")
        // NB: Never completes on its own
        serviceFlow.collect {
            // NB: serviceFlow never emits; collecting only registers a subscriber
        }
    }

    /**
     * Queued on scope. partialDestroyInternal runs first, then scope is cancelled so that blocks
     * queued after it do not run. With a null scope nothing happens.
     */
    override fun partialDestroy() {
        executeInMrdsScope {
            BLog.i(LOG_TAG, "partialDestroy, started")
            partialDestroyInternal()
            scope?.cancel()
            BLog.i(LOG_TAG, "partialDestroy, all scopes cancelled")
        }
    }

    /**
     * The native side gets nativePartialDestroy, and nativeInstance is not cleared by that step,
     * so recover can later call nativeRecover on the same value. The Java side gets the full
     * destroyInstanceInternal teardown.
     */
    private fun partialDestroyInternal() {
        BLog.i(LOG_TAG, "partialDestroyInternal")
        // Cleared first, so executeIntNativeMethod stops calling into native code while teardown
        // runs.
        _isInitialized.value = false

        if (anyCppProviderEnabled()) {
            BLog.i(LOG_TAG, "partialDestroyInternal [C++]")
            nativePartialDestroy(nativeInstance)
        }
        if (anyJavaProviderEnabled()) {
            BLog.i(LOG_TAG, "partialDestroyInternal [Java]")
            destroyInstanceInternal()
        }

        BLog.i(LOG_TAG, "partialDestroyInternal completed")
    }

    /**
     * Rebuilds after partialDestroy. The Java side goes through initInternal; the C++ side gets a
     * fresh scope on which recoverInternal runs, followed by the polling loop. The listener fires
     * once onMrdsInstanceInitialized reaches the expected count.
     */
    override fun recover(listener: RecoverListener) {
        BLog.i(LOG_TAG, "recover")

        initListener = listener

        if (anyJavaProviderEnabled()) {
            BLog.i(LOG_TAG, "recover [Java]")
            initInternal()
        }
        if (anyCppProviderEnabled()) {
            BLog.i(LOG_TAG, "recover [C++]")
            scope = CoroutineScope(dispatcher)
            scope?.launch {
                recoverInternal()
            }
        }

        launchEventPollingIfRequired()
    }

    /**
     * Calls nativeRecover on the existing handle, then repeats nativeInit with the same arguments
     * createMrdsInstance uses. The init result is only logged and never reaches the error
     * handlers.
     */
    private fun recoverInternal() {
        BLog.i(LOG_TAG, "recoverInternal")

        nativeRecover(nativeInstance)

        val result = RdssResult.from(
            nativeInit(
                nativeInstance,
                appContext,
                config.getSessionId(),
                config.getAppBuildFlavor(),
                useMsftCppProvider(),
                useMrdsCppProvider,
                config.getInputSuppressionThrottlePeriodMs(),
                config.getRunIPCDisconnectionOnDifferentThread()
            )
        )

        BLog.i(LOG_TAG, "recoverInternal result [$result]")
    }

    /**
     * Steps run in order: reset the count, load the libraries, then either reuse the existing
     * native instance or build a new one. On the new path a fresh scope gets createMrdsInstance
     * first, then the polling loop and a default-server query are launched after it on that
     * one-at-a-time scope.
     */
    internal fun initInternal() {
        BLog.i(LOG_TAG, "initInternal")

        // Reset first, so counts left over from an earlier instance cannot complete this
        // initialization early.
        resetInitializationState()
        if (anyCppProviderEnabled()) {
            // The libraries must be loaded before createMrdsInstance, the polling loop or any
            // other native method runs.
            loadNativeLibs()
        }

        // A non-zero nativeInstance means an earlier native instance was never destroyed, so it is
        // reused instead of created again.
        if (isNativeInstanceCreated()) {
            BLog.w(
                LOG_TAG,
                "initInternal, will be reusing existing instance"
            )
            if (anyJavaProviderEnabled()) {
                BLog.i(LOG_TAG, "initInternal [Java]")
                // Counts as the Java provider's initialization report. startDiscovery below runs
                // whether or not that report completes the count.
                onMrdsInstanceInitialized()
            }
            startDiscovery()
        } else {
            scope = CoroutineScope(dispatcher)
            scope?.launch {
                createMrdsInstance()
            }
            launchEventPollingIfRequired()
            getDefaultServer()
        }
    }

    /**
     * Runs on scope. The Java SDK is built and initialized first, then the native instance is
     * created. The chosen providers, plus the Highwind version when that app is installed, are
     * sent to telemetry.
     */
    private fun createMrdsInstance() {
        BLog.d(
            LOG_TAG,
            "Selected service providers:" +
                "\nuseMrdsJavaProvider [${useMrdsJavaProvider()}]" +
                "\nuseMsftJavaProvider [${useMsftJavaProvider()}]" +
                "\nuseHDMIProvider [${useHDMIProvider()}]" +
                "\nuseDPINProvider [${useDPINProvider()}]" +
                "\nuseMrdsCppProvider [$useMrdsCppProvider]" +
                "\nuseMsftCppProvider [${useMsftCppProvider()}]"
        )
        // Cached here, before any discovery starts, because startDiscoveryInternal reads it when
        // setting the transport flags.
        isHighwindInstalled = isHighwindInstalled()
        RemoteDesktopTelemetry
            .event("sdk_instance_create")
            .message(
                "useMrdsJava: ${useMrdsJavaProvider()}, useMsftJava: ${useMsftJavaProvider()}, useHDMI: ${useHDMIProvider()}, useDPIN: ${useDPINProvider()}" +
                    if (isHighwindInstalled) ", hws_ver: ${getHighwindAppVersion()}" else ""
            )
            .logServer()
        // Provider services are added in a fixed order (MRDS, Msft, HDMI, DP-in) with
        // mandatoryServices appended last.
        if (anyJavaProviderEnabled()) {
            BLog.i(LOG_TAG, "Java RDSS SDK enabled")
            val services = mutableListOf<IService>()
            if (useMrdsJavaProvider()) {
                BLog.i(LOG_TAG, "MRDS service provider enabled")
                services.add(Service())
            }
            if (useMsftJavaProvider()) {
                BLog.i(LOG_TAG, "MRLink service provider enabled")
                services.add(
                    ServiceV2(
                        config.getEnableMRLinkUsbSupport(),
                        config.getEthernetOverUsbAllowedFlow()
                    )
                )
            }
            if (useHDMIProvider()) {
                BLog.i(LOG_TAG, "HDMI service provider enabled")
                services.add(HDMIService())
            }
            if (useDPINProvider()) {
                BLog.i(LOG_TAG, "DP-in service provider enabled")
                services.add(DPInService())
            }
            services.addAll(mandatoryServices)

            val serviceManager = ServiceManager(services)
            // Adapts SDK errors to onFailureEvent. For ERROR_VIDEO_CAPTURE_FAILURE the report goes
            // to the last entry in displaysList, falling back to the given id when the list is
            // empty; other codes keep the given id. Example: with displays 3 then 7 listed, a
            // capture failure on 3 is reported against 7.
            val errorHandler = { result: RdssResult, errorSource: String, displayId: Long ->
                // Set the latest opened display id for video capture error
                val displayIdForError =
                    if (result.code == RdssResultCode.ERROR_VIDEO_CAPTURE_FAILURE) {
                        displaysList.lastOrNull()?.displayId ?: displayId
                    } else {
                        displayId
                    }

                onFailureEvent(
                    result.code.value,
                    result.subCode,
                    result.message,
                    errorSource,
                    displayIdForError
                )
            }
            // Shares the same single-parallelism dispatcher with this class.
            mrdsSDK = MrdsSDK(appContext, serviceManager, errorHandler, dispatcher)

            // The completion callback counts as the Java side's report toward
            // getExpectedInitializationCalls.
            mrdsSDK.initialize(appContext, config.getSessionId(), config.getAppBuildFlavor()) {
                onMrdsInstanceInitialized()
            }
        }

        val anyCppProviderEnabled = anyCppProviderEnabled()
        BLog.i(LOG_TAG, "anyCppProviderEnabled [$anyCppProviderEnabled]")
        if (anyCppProviderEnabled) {
            // The native handle is stored before nativeInit, which then receives it. A failing
            // init code goes to the error handlers through logIfError, and isInitialized still
            // waits for onMrdsInstanceInitialized.
            nativeInstance = nativeCreateInstance()

            BLog.i(LOG_TAG, "created instance [$nativeInstance] on thread [${Thread.currentThread()}]")

            val initResult = RdssResult.from(
                nativeInit(
                    nativeInstance,
                    appContext,
                    config.getSessionId(),
                    config.getAppBuildFlavor(),
                    useMsftCppProvider(),
                    useMrdsCppProvider,
                    config.getInputSuppressionThrottlePeriodMs(),
                    config.getRunIPCDisconnectionOnDifferentThread()
                )
            )
            BLog.i(LOG_TAG, "init, result [$initResult]")
            logIfError(initResult, "RDSSNativeService::init")
        }
    }

    /**
     * Does nothing without a C++ provider or while scope is null. Otherwise it pumps
     * nativeProcessEvent every 16 ms on scope, and each delay gives other queued blocks a turn on
     * that one-at-a-time dispatcher. It runs until its scope is cancelled.
     */
    private fun launchEventPollingIfRequired() {
        if (!anyCppProviderEnabled()) return

        scope?.launch {
            BLog.i(LOG_TAG, "trying to start Mrds events polling")

            while (scope?.isActive == true) {
                // Only ERROR_INSTANCE_NOT_INITIALIZED is acted on, by logging it. Every other
                // result, errors included, is ignored and polling continues.
                val isNativeInstanceNotInitializedError =
                    RdssResult.from(
                        nativeProcessEvent(
                            nativeInstance
                        )
                    ).code == RdssResultCode.ERROR_INSTANCE_NOT_INITIALIZED

                // Polling may start before the native instance has finished initializing
                if (isNativeInstanceNotInitializedError) {
                    BLog.i(
                        LOG_TAG,
                        "MRDS instance hasn't initialized yet."
                    )
                }
                delay(16)
            }
            BLog.i(LOG_TAG, "polling Mrds events finished")
        }
    }

    /**
     * Queued on scope. A network snapshot from NetworkInfoCollector is attached to the discovery
     * telemetry event before discovery starts.
     */
    internal fun startDiscovery() {
        executeInMrdsScope {
            val networkInfoJson = NetworkInfoCollector.collectNetworkInfoJson(appContext)
            RemoteDesktopTelemetry
                .event("servers_discovery_started")
                .message(networkInfoJson)
                .log(LOG_TAG, 4)

            startDiscoveryInternal()
        }
    }

    /**
     * Works like startDiscovery but sets hasDiscoveryStartedForMoriarty first, so a later
     * destroyInstance also stops this discovery.
     */
    internal fun startDiscoveryForMoriarty() {
        executeInMrdsScope {
            BLog.d(LOG_TAG, "startDiscoveryForMoriarty")
            hasDiscoveryStartedForMoriarty = true

            val networkInfoJson = NetworkInfoCollector.collectNetworkInfoJson(appContext)
            RemoteDesktopTelemetry
                .event("servers_discovery_started")
                .message(networkInfoJson)
                .log(LOG_TAG, 4)

            startDiscoveryInternal()
        }
    }

    /**
     * When both stacks are enabled, both start discovery with the same three flags. The backend
     * flag is true unless RDPA offline mode is set, and USB and wireless need both config and
     * Highwind. Example: offline off, USB and wireless on, Highwind absent gives true, false,
     * false. Java results arrive through onServerUpdated.
     */
    private fun startDiscoveryInternal() {
        if (anyJavaProviderEnabled()) {
            val result = mrdsSDK.startDiscovery(
                DiscoveryOptions(
                    !config.getUseRDPAOffline(),
                    config.getEnableDiscoUsbTransport() && isHighwindInstalled,
                    config.getEnableDiscoWirelessTransport() && isHighwindInstalled
                )
            ) { onServerUpdated(it) }
            BLog.i(LOG_TAG, "startDiscovery [Java] result [$result]")
            logIfError(result, "RDSSNativeService::startDiscovery")
        }

        if (anyCppProviderEnabled()) {
            // executeIntNativeMethod returns SUCCESS without calling native code while the
            // instance is not initialized, so logIfError stays silent then.
            val discoveryResult = executeIntNativeMethod {
                nativeStartDiscovery(
                    nativeInstance,
                    !config.getUseRDPAOffline(),
                    config.getEnableDiscoUsbTransport() && isHighwindInstalled,
                    config.getEnableDiscoWirelessTransport() && isHighwindInstalled
                )
            }
            BLog.i(LOG_TAG, "startDiscovery [C++] result [$discoveryResult]")
            logIfError(discoveryResult, "RDSSNativeService::startDiscovery")
        }
    }

    /**
     * Queued on scope. The providers are stopped inside this block, before the follow-up block is
     * launched.
     */
    internal fun stopDiscovery() {
        executeInMrdsScope {
            BLog.i(LOG_TAG, "stopDiscovery")
            stopDiscoveryInProviders()

            // The flag is reset and the listeners told in a block launched after this one, so it
            // stays true until the stop calls above have returned.
            scope?.launch {
                hasDiscoveryStartedForMoriarty = false
                StopDiscoveryListeners(this@RDSSNativeService)()
            }
        }
    }

    /** Stops discovery in each enabled provider, on the caller's thread. */
    private fun stopDiscoveryInProviders() {
        if (anyJavaProviderEnabled()) {
            val result = mrdsSDK.stopDiscovery()
            BLog.i(LOG_TAG, "stopDiscovery [Java] result [$result]")
            logIfError(result, "RDSSNativeService::stopDiscovery")
        }
        if (anyCppProviderEnabled()) {
            val stopDiscoveryResult = executeIntNativeMethod { nativeStopDiscovery(nativeInstance) }
            BLog.i(LOG_TAG, "stopDiscovery [C++] result [$stopDiscoveryResult]")
            logIfError(stopDiscoveryResult, "RDSSNativeService::stopDiscovery")
        }
    }

    internal fun addErrorHandler(handler: IRdssErrorHandler) {
        errorHandler.add(handler)
    }

    internal fun removeErrorHandler(handler: IRdssErrorHandler) {
        errorHandler.remove(handler)
    }

    /**
     * Receives failures from native code and from the Java error adapter. A valid display id, as
     * judged by isValidDisplayId, produces a display-specific result so handlers can tell which
     * display failed.
     */
    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    private fun onFailureEvent(
        resultCode: Int,
        subCode: Int,
        message: String?,
        errorSource: String,
        displayId: Long
    ) {
        val result =
            if (isValidDisplayId(displayId)) {
                RdssDisplayResult.from(resultCode, subCode, message, displayId)
            } else {
                RdssResult.from(resultCode, subCode, message)
            }
        BLog.i(LOG_TAG, "onFailureEvent [$result] $errorSource")
        logIfError(result, errorSource)
    }

    private fun resetInitializationState() {
        initializationCallCount = 0
    }

    /**
     * Returns the launched job, or null with no scope, so the subscriber collector can join it.
     * The scope is cancelled inside the block, and since no suspension point follows, the teardown
     * and final log still finish.
     */
    internal fun destroyInstance(): Job? =
        executeInMrdsScope {
            destroyInstanceInternal()
            scope?.cancel()
            BLog.i(LOG_TAG, "destroyInstance, all scopes cancelled")
        }

    /**
     * Order matters: Moriarty discovery is stopped while the providers still exist, then the
     * session is cleared, the count reset and the Java SDK terminated. Only then is the native
     * instance destroyed and its handle zeroed, so the next initInternal creates a new one.
     */
    private fun destroyInstanceInternal() {
        if (hasDiscoveryStartedForMoriarty) {
            stopDiscoveryInProviders()
            hasDiscoveryStartedForMoriarty = false
            StopDiscoveryListeners(this@RDSSNativeService)()
        }
        cleanupSession()
        resetInitializationState()
        if (anyJavaProviderEnabled()) {
            mrdsSDK.terminate()
        }

        BLog.i(
            LOG_TAG,
            "destroyInstanceInternal, isInitialized [${_isInitialized.value}]," +
                " isNativeInstanceCreated [${isNativeInstanceCreated()}]," +
                " isNativeAndMrdsInstanceCreated [${isNativeAndMrdsInstanceCreated()}]"
        )

        // The guard keeps a zero handle from ever reaching nativeDestroyInstance.
        if (isNativeInstanceCreated()) {
            nativeDestroyInstance(nativeInstance)
        }
        nativeInstance = 0L
        _isInitialized.value = false

        BLog.i(LOG_TAG, "destroyInstanceInternal, completed")
    }

    /**
     * A plain list with no duplicate check. Listeners are called on scope, or from
     * unregisterServer's block, never straight from a native callback.
     */
    internal val remoteComputerEventsListeners: MutableList<RemoteComputerListener> = mutableListOf()

    internal fun addRemoteComputerEventsListener(listener: RemoteComputerListener) {
        remoteComputerEventsListeners.add(listener)
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    private fun onServerUpdated(remoteComputer: MrdsRemoteComputer) {
        BLog.i(LOG_TAG, "onServerUpdated $remoteComputer")
        scope?.launch {
            remoteComputerEventsListeners.forEach {
                it.onUpdated(remoteComputer)
            }
        }
    }

    /**
     * Filled by addDefaultServerInfoEventsListener; listeners are called on scope from
     * onDefaultServerInfoUpdated.
     */
    private val defaultServerInfoEvents: MutableList<DefaultServerInfoListener> = mutableListOf()

    internal fun addDefaultServerInfoEventsListener(listener: DefaultServerInfoListener) {
        defaultServerInfoEvents.add(listener)
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onDefaultServerInfoUpdated(defaultServerInfo: DefaultServerInfo) {
        BLog.i(
            LOG_TAG,
            "onDefaultServerInfoUpdated [${defaultServerInfo.serverId}]" +
                " for defaultServerInfoEvents size: ${defaultServerInfoEvents.size}"
        )
        scope?.launch {
            defaultServerInfoEvents.forEach { it.onUpdated(defaultServerInfo) }
        }
    }

    /**
     * Filled and trimmed by onDisplayEvent and by the Java show and hide callbacks, and cleared by
     * cleanupSession. getAllDisplaysInfo reads it on the Java path, and so does the video-capture
     * error adapter.
     */
    internal val displaysList: MutableList<MrdsDisplay> = mutableListOf()

    /**
     * first throws NoSuchElementException when no entry has this id.
     */
    internal fun getDisplayById(displayId: Long) = displaysList.first { it.displayId == displayId }

    /**
     * Keeps displaysList in step with provider display events and emits the matching server event.
     * Every event type other than ADDED acts on all entries sharing the display's id.
     */
    internal fun onDisplayEvent(displayEvent: MrdsDisplayEvent, display: MrdsDisplay) {
        BLog.i(LOG_TAG, "onDisplayEvent display [$display], event [$displayEvent]")
        when (displayEvent) {
            // ADDED appends without checking for an existing entry with the same id.
            MrdsDisplayEvent.DISPLAY_EVENT_ADDED -> {
                displaysList.add(display)
                onDisplayAdded(display)
            }

            MrdsDisplayEvent.DISPLAY_EVENT_REMOVED -> {
                // The branch depends only on whether displaysList held the id. Example: removing
                // id 4 while it is listed emits SHOWN_DISPLAY_REMOVED; removing an unlisted id
                // emits DISPLAY_HIDDEN.
                val displaysToRemove = displaysList.filter { it.displayId == display.displayId }
                displaysToRemove.forEach {
                    displaysList.remove(
                        it
                    )
                }
                if (displaysToRemove.isNotEmpty()) {
                    // If a shown display was removed, emit SHOWN_DISPLAY_REMOVED event
                    onShownDisplayRemoved(display)
                } else {
                    // If a hidden display was removed, emit a hidden event
                    BLog.i(
                        LOG_TAG,
                        "onDisplayEvent: hidden display ${display.displayId} removed, emitting hidden event"
                    )
                    onDisplayHidden(display)
                }
            }

            MrdsDisplayEvent.DISPLAY_EVENT_UPDATED -> {
                // An update for an id not in the list is ignored. Otherwise every entry with that
                // id is replaced by one, with wasShown passed to mutate. Example: two entries for
                // id 2, one shown, become a single entry built with wasShown true, emitted as
                // SOURCE_RESOLUTION_CHANGED.
                val existingDisplays = displaysList.filter { it.displayId == display.displayId }
                existingDisplays.forEach { displaysList.remove(it) }
                if (existingDisplays.isNotEmpty()) {
                    // Check if any existing display was shown
                    val wasShown = existingDisplays.any { it.isShown }
                    // Preserve the isShown state when creating the new display
                    val updatedDisplay = display.mutate(wasShown)
                    displaysList.add(updatedDisplay)
                    onDisplayUpdated(updatedDisplay)
                }
            }

            MrdsDisplayEvent.DISPLAY_EVENT_RELAYOUT -> {
                // RELAYOUT is handled exactly like UPDATED, including the same event type for
                // collectors.
                val existingDisplays = displaysList.filter { it.displayId == display.displayId }
                existingDisplays.forEach { displaysList.remove(it) }
                if (existingDisplays.isNotEmpty()) {
                    // Check if any existing display was shown
                    val wasShown = existingDisplays.any { it.isShown }
                    // Preserve the isShown state when creating the new display
                    val updatedDisplay = display.mutate(wasShown)
                    displaysList.add(updatedDisplay)
                    onDisplayUpdated(updatedDisplay)
                }
            }
        }
    }

    /**
     * Emits DISPLAY_ADDED carrying the whole display; it is dropped if _serverEvents is full.
     */
    @CalledByNative
    private fun onDisplayAdded(remoteDisplay: MrdsDisplay) {
        BLog.i(
            LOG_TAG,
            "onDisplayAdded id [${remoteDisplay.displayId}], name [${remoteDisplay.name}] " +
                "with resolution [${remoteDisplay.currentResolution.width}x${remoteDisplay.currentResolution.height}]"
        )
        _serverEvents.tryEmit(
            ServerEvent.DisplayInfo(
                StreamingStatus.DISPLAY_ADDED,
                remoteDisplay
            )
        )
    }

    /**
     * Updates and relayouts both reach collectors as SOURCE_RESOLUTION_CHANGED.
     */
    @CalledByNative
    private fun onDisplayUpdated(remoteDisplay: MrdsDisplay) {
        BLog.i(LOG_TAG, "onDisplayUpdated: display [$remoteDisplay]")
        _serverEvents.tryEmit(
            ServerEvent.DisplayInfo(
                StreamingStatus.SOURCE_RESOLUTION_CHANGED,
                remoteDisplay
            )
        )
    }

    /**
     * Marks the first frame in telemetry before FIRST_FRAME_RENDERED is emitted. The Java
     * showDisplay callback in showAnotherPhysicalDisplay also calls it.
     */
    @CalledByNative
    fun onDisplayShown(remoteDisplay: MrdsDisplay) {
        BLog.i(
            LOG_TAG,
            "onDisplayShown id [${remoteDisplay.displayId}], name [${remoteDisplay.name}]"
        )
        RemoteDesktopTelemetry.setHasReceivedFirstFrame()
        _serverEvents.tryEmit(
            ServerEvent.DisplayInfo(
                StreamingStatus.FIRST_FRAME_RENDERED,
                remoteDisplay
            )
        )
    }

    /**
     * Emits DISPLAY_HIDDEN with the full display object.
     */
    @CalledByNative
    private fun onDisplayHidden(remoteDisplay: MrdsDisplay) {
        BLog.i(
            LOG_TAG,
            "onDisplayHidden id [${remoteDisplay.displayId}], name [${remoteDisplay.name}]"
        )
        _serverEvents.tryEmit(
            ServerEvent.DisplayInfo(
                StreamingStatus.DISPLAY_HIDDEN,
                remoteDisplay
            )
        )
    }

    /**
     * SHOWN_DISPLAY_REMOVED carries only the id, as a DisplayEvent rather than a DisplayInfo.
     */
    @CalledByNative
    private fun onShownDisplayRemoved(remoteDisplay: MrdsDisplay) {
        BLog.i(
            LOG_TAG,
            "onShownDisplayRemoved id [${remoteDisplay.displayId}], name [${remoteDisplay.name}]"
        )
        _serverEvents.tryEmit(
            ServerEvent.DisplayEvent(
                StreamingStatus.SHOWN_DISPLAY_REMOVED,
                remoteDisplay.displayId
            )
        )
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onConnectionToServerChanged(
        serverId: String,
        statusCode: Int,
        resultCode: Int,
        subCode: Int,
        message: String?
    ) {
        val status = MrdsConnectionEvent.from(statusCode)
        val connectionResult = RdssResult.from(resultCode, subCode, message)
        BLog.i(LOG_TAG, "onConnectionToServerChanged [$status] [$connectionResult]")
        // Acts only when logIfError reports a failure: it emits STREAM_CLOSED, then tells each
        // listener on scope that the server is DISCONNECTED.
        val logIfConnectionError: (RdssResult) -> Unit = { connectionResult: RdssResult ->
            val isError =
                logIfError(connectionResult, "RDSSNativeService::onConnectionToServerChanged")
            if (isError) {
                _serverEvents.tryEmit(ServerEvent.Status(StreamingStatus.STREAM_CLOSED))

                // Nothing is launched while scope is null
                scope?.launch {
                    remoteComputerEventsListeners.forEach {
                        it.onConnectionStatusChanged(
                            serverId,
                            MrdsConnectionState.DISCONNECTED
                        )
                    }
                }
            }
        }

        // Nothing is launched while scope is null. A failed connection is first offered to the
        // tracker's retry, a closed one to its reconnection; only what neither takes is reported.
        scope?.launch {
            onConnectionToServerChangedTask(status, connectionResult, logIfConnectionError)
        }
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onConnectToServerStatusChanged(serverId: String, state: Int) {
        // Used by native code and by the Java initiate and reset callbacks, so both paths share
        // one mapping. Example: AUTHENTICATING becomes WAITING_FOR_CHALLENGE_ACCEPT.
        val status = MrdsConnectionState.from(state)
        BLog.i(LOG_TAG, "onConnectToServerStatusChanged, connectionStatus [$status]")

        val streamingStatus = when (status) {
            MrdsConnectionState.DISCONNECTED -> StreamingStatus.STREAM_CLOSED
            MrdsConnectionState.DISCONNECTING -> StreamingStatus.RECONNECTING
            MrdsConnectionState.REMOTE_CONNECTION_INITIATED -> StreamingStatus.CONNECTING
            MrdsConnectionState.AUTHENTICATING -> StreamingStatus.WAITING_FOR_CHALLENGE_ACCEPT
            MrdsConnectionState.ESTABLISHED -> StreamingStatus.CHALLENGE_ACCEPTED
            MrdsConnectionState.INITIATED -> StreamingStatus.INITIATED
            MrdsConnectionState.PAUSED -> StreamingStatus.STREAMING_PAUSED
            else -> StreamingStatus.STREAM_CLOSED
        }
        // Every state that maps to STREAM_CLOSED, including DISCONNECTED and any state not listed,
        // first emits CHALLENGE_REFUSED, so collectors get both events in that order.
        if (streamingStatus == StreamingStatus.STREAM_CLOSED) {
            _serverEvents.tryEmit(ServerEvent.Status(StreamingStatus.CHALLENGE_REFUSED))
        }
        _serverEvents.tryEmit(ServerEvent.Status(streamingStatus))

        // Nothing is launched while scope is null
        scope?.launch {
            // Listeners receive the raw connection state, not the mapped streaming status.
            remoteComputerEventsListeners.forEach { it.onConnectionStatusChanged(serverId, status) }
        }
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun disconnectFromServerCallback(
        serverId: String,
        resultCode: Int,
        subCode: Int,
        message: String?
    ) {
        // Used by native code and by the Java disconnect path. Listeners are told first, then the
        // early return, the retry-aware error check and cleanupSession follow.
        val result = RdssResult.from(resultCode, subCode, message)
        BLog.i(
            LOG_TAG,
            "disconnectFromServerCallback from server [$serverId] with result [$result]"
        )

        var launch = false  // working around linter problem w/ using scope inside of if/else: "Smart cast impossible because scope is a mutable property"
        if (scope != null) {
            launch = true
        }

        // if we are in reconnection attempts, report status as "reconnecting"
        val reconnecting = connectionTracker?.isReconnecting == true

        // Nothing is launched while scope is null
        if (launch) {
            // reconnecting was read before this launch, so listeners see the tracker's state at
            // callback time. While reconnecting they get DISCONNECTING instead of DISCONNECTED.
            scope?.launch {
                for (l in remoteComputerEventsListeners) {
                    l.onConnectionStatusChanged(
                        serverId,
                        if (reconnecting) {
                            MrdsConnectionState.DISCONNECTING
                        } else {
                            MrdsConnectionState.DISCONNECTED
                        }
                    )
                }
            }
        }

        if (result.code == RdssResultCode.ERROR_INSTANCE_NOT_CONNECTED) {
            // skip further checks here and do not cleanupSession()
            return
        }

        // An ERROR_REMOTE_SERVER_NOT_CONNECTED result while the tracker has a retry pending is
        // only logged and kept from the error handlers. Every other failure is reported.
        val conn = connectionTracker
        if (result.code == RdssResultCode.ERROR_REMOTE_SERVER_NOT_CONNECTED &&
            conn != null && conn.isRetryPending()
        ) {
            BLog.i(
                LOG_TAG,
                "disconnectFromServerCallback suppressing error because of pending retry"
            )
        } else {
            logIfError(result, "RDSSNativeService::disconnectFromServerCallback")
        }

        // Reached for every result except ERROR_INSTANCE_NOT_CONNECTED, so the tracker is closed
        // and displays are cleared even when a retry was pending.
        cleanupSession()
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onBadNetworkQualityDetected(
        isNetworkRecovered: Boolean,
        numberOfBadNetworksDetected: Int,
        routeType: Int
    ) {
        BLog.i(
            LOG_TAG,
            "onBadNetworkQualityDetected, isNetworkRecovered[$isNetworkRecovered], " +
                "numberOfBadNetworksDetected [$numberOfBadNetworksDetected] of type [$routeType]"
        )
        // The raw route type goes through RouteType.from. The replayed value stays visible to new
        // collectors until cleanupSession emits null.
        _badNetworkQuality.tryEmit(
            BadNetworkQualityInfo(
                isNetworkRecovered = isNetworkRecovered,
                numberOfBadNetworksDetected = numberOfBadNetworksDetected,
                routeType = RouteType.from(routeType)
            )
        )
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onAudioAvailable(available: Boolean) {
        BLog.i(LOG_TAG, "onAudioAvailable, available [$available]")
        // Setting the same value again does not re-notify collectors.
        _audioAvailable.value = available
    }

    /**
     * Synchronized so that concurrent reports cannot lose an increment of initializationCallCount.
     * Example with both stacks: the first report gives 1 of 2 and nothing happens; the second
     * gives 2 of 2, which sets the flag, notifies and clears the listener, and starts discovery.
     * When 0 are expected, the first report completes at once.
     */
    @CalledByNative
    @Synchronized
    @SuppressLint("NotInvokedPrivateMethod")
    private fun onMrdsInstanceInitialized() {
        // The count is incremented inside this log message, so removing or changing this log line
        // changes when initialization completes.
        BLog.i(
            LOG_TAG,
            "onMrdsInstanceInitialized called. Count: ${++initializationCallCount} / Expected: ${getExpectedInitializationCalls()}"
        )
        if (initializationCallCount >= getExpectedInitializationCalls()) {
            _isInitialized.value = true
            resetInitializationState()
            initListener?.onInitialized()
            initListener = null

            BLog.i(LOG_TAG, "onMrdsInstanceInitialized ${_isInitialized.value}")
            startDiscovery()
        }
    }

    /**
     * The caller returns at once. On scope the session is cleared, a new RDSSConnectionTracker is
     * built, and its initialConnect result is logged and reported.
     */
    internal fun connectToRemoteServer(
        deviceId: String,
        serviceType: MrdsServiceType,
        connectionId: String,
        connectionType: MrdsConnectionType,
        connectionMedium: MrdsConnectionMedium
    ) {
        BLog.i(
            LOG_TAG,
            "connectToRemoteServer, MrdsServiceType: $serviceType, ConnectionType: $connectionType, " +
                "ConnectionMedium: $connectionMedium"
        )

        executeInMrdsScope {
            this@RDSSNativeService.serviceType = serviceType
            BLog.i(LOG_TAG, "serviceType executeInMrdsScope MrdsServiceType: $serviceType")
            // Closes and drops the previous tracker before the new one is made, so at most one
            // tracker is ever active.
            cleanupSession()

            // Connect function used by RDSSConnectionTracker: the Java provider that knows the
            // device, or the native instance
            val connect: (Boolean, String) -> RdssResult = RemoteServerConnectAction(
                this@RDSSNativeService,
                deviceId,
                connectionId,
                connectionType,
                connectionMedium
            )

            // use the selected whitelists based on the service type
            val (retryWhitelist, reconnectionWhitelist) = when (serviceType) {
                // MRLink uses the Msft whitelists; every other service type uses the general ones.
                MrdsServiceType.MRLink ->
                    Pair(config.getRetryWhitelistMsft(), config.getReconnectionWhitelistMsft())

                else ->
                    Pair(config.getRetryWhitelist(), config.getReconnectionWhitelist())
            }

            // The tracker publishes straight into _serverEvents and _connectionAttempt and calls
            // back into this object through connect.
            connectionTracker = RDSSConnectionTracker(
                config = config,
                connect = connect,
                serverEvents = _serverEvents,
                attemptFlow = _connectionAttempt,
                retryWhitelist = retryWhitelist,
                reconnectionWhitelist = reconnectionWhitelist,
                discoveryService = _discoveryService,
                serverUri = deviceId
            )

            // ERROR_UNKNOWN is used only when connectionTracker is null at this point.
            val result = connectionTracker?.initialConnect()
                ?: RdssResult.from(RdssResultCode.ERROR_UNKNOWN.value)

            BLog.i(LOG_TAG, "connectToRemoteServer, result [$result]")
            logIfError(result, "RDSSNativeService::connectToRemoteServer")
        }
    }

    internal fun disconnectFromCurrentRemoteServer(disconnectReason: String) {
        // While the tracker is reconnecting, the request is only logged. Otherwise both stacks are
        // asked to disconnect when both are enabled. The Java result comes back through
        // disconnectFromServerCallback, and the native return code goes through logIfError.
        if (!isReconnecting()) {
            executeInMrdsScope {
                if (anyJavaProviderEnabled()) {
                    mrdsSDK.disconnectFromServer(disconnectReason) { serverId, connStatus ->
                        disconnectFromServerCallback(
                            serverId,
                            connStatus.code.value,
                            connStatus.subCode,
                            connStatus.message
                        )
                    }
                }
                if (anyCppProviderEnabled()) {
                    val result = executeIntNativeMethod {
                        nativeDisconnectFromCurrentRemoteServer(
                            nativeInstance,
                            disconnectReason
                        )
                    }

                    logIfError(result, "RDSSNativeService::disconnectFromCurrentRemoteServer")
                }
            }
        } else {
            BLog.i(LOG_TAG, "disconnectFromCurrentRemoteServer, ignoring disconnect request")
        }
    }

    internal fun unregisterServer(deviceId: String) {
        executeInMrdsScope {
            // Routed by whether the Java SDK supports this device id, or else to native code.
            // Listeners get onRemoved only on success, called directly in this block rather than
            // through a new launch.
            val result = if (shouldUseJavaProvider(deviceId)) {
                mrdsSDK.unpair(deviceId)
            } else {
                executeIntNativeMethod { nativeUnregisterServer(nativeInstance, deviceId) }
            }

            BLog.i(
                LOG_TAG,
                "nativeUnregisterServer [${if (shouldUseJavaProvider(deviceId)) "Java" else "C++"}], result [$result]"
            )
            if (result.isSuccess) {
                remoteComputerEventsListeners.forEach {
                    it.onRemoved(deviceId)
                }
            }
            logIfError(result, "RDSSNativeService::nativeUnregisterServer")
        }
    }

    internal fun setDefaultServer(deviceId: String) {
        executeInMrdsScope {
            // The Java SDK is used only when no C++ provider is enabled. deviceId fills the first
            // DefaultServerInfo field, with prompting disabled.
            val result = if (!anyCppProviderEnabled()) {
                mrdsSDK.setDefaultServer(
                    DefaultServerInfo(
                        deviceId,
                        "",
                        0,
                        isPromptEnabled = false
                    )
                )
            } else {
                executeIntNativeMethod { nativeSetDefaultServer(nativeInstance, deviceId) }
            }
            // getDefaultServer below only queues a block, so the refresh runs after this block
            // finishes.
            BLog.i(LOG_TAG, "setDefaultServer, result [$result]")
            // Refresh the default server info after it was set
            getDefaultServer()
            logIfError(result, "RDSSNativeService::setDefaultServer")
        }
    }

    internal fun setDefaultServerSettings(
        candidateServerId: String,
        isPromptEnabled: Boolean,
        resetSettings: Boolean = false
    ) {
        executeInMrdsScope {
            // The candidate id fills the second DefaultServerInfo field, leaving the first empty.
            // resetSettings is passed through on both paths.
            val result = if (!anyCppProviderEnabled()) {
                mrdsSDK.setDefaultServer(
                    DefaultServerInfo(
                        "",
                        candidateServerId,
                        0,
                        isPromptEnabled,
                        resetSettings
                    )
                )
            } else {
                executeIntNativeMethod {
                    nativeSetDefaultServerSettings(
                        nativeInstance,
                        candidateServerId,
                        isPromptEnabled,
                        resetSettings
                    )
                }
            }

            BLog.i(LOG_TAG, "setDefaultServerSettings, result [$result]")
            // Refresh the default server info after the settings were set
            getDefaultServer()
            logIfError(result, "RDSSNativeService::setDefaultServerSettings")
        }
    }

    internal fun getDefaultServer() {
        executeInMrdsScope {
            // The Java path logs the call's result and delivers the server info through its
            // callback into onDefaultServerInfoUpdated. The native path returns only a status code
            // and is skipped while no instance exists.
            if (!anyCppProviderEnabled()) {
                BLog.i(
                    LOG_TAG,
                    "getDefaultServer, result [${
                        mrdsSDK.getDefaultServer { defaultServerInfo: DefaultServerInfo ->
                            BLog.i(
                                LOG_TAG,
                                "getDefaultServer response [$defaultServerInfo]"
                            )
                            onDefaultServerInfoUpdated(defaultServerInfo)
                        }
                    }]"
                )
            } else if (isNativeInstanceCreated()) {
                val result =
                    RdssResult.from(nativeGetDefaultServer(nativeInstance))
                BLog.i(LOG_TAG, "getDefaultServer, result [$result]")
            } else {
                BLog.d(LOG_TAG, "getDefaultServer, native instance not created")
            }
            // defaultServerInfoEvents listeners are notified in onDefaultServerInfoUpdated
        }
    }

    internal fun pauseDisplayStreaming(displayId: Long) {
        executeInMrdsScope {
            // With no id, shouldUseJavaProvider asks the Java SDK whether its computer connection
            // is established. Otherwise the native call runs, and it is skipped with SUCCESS while
            // native code is not initialized.
            val result =
                if (shouldUseJavaProvider()) {
                    mrdsSDK.pauseDisplay(displayId)
                } else {
                    executeIntNativeMethod { nativePauseDisplayStreaming(nativeInstance, displayId) }
                }
            BLog.i(LOG_TAG, "pauseDisplayStreaming, result [$result]")
            logIfError(result, "RDSSNativeService::pauseDisplayStreaming")
        }
    }

    internal fun resumeDisplayStreaming(displayId: Long) {
        executeInMrdsScope {
            val result =
                if (shouldUseJavaProvider()) {
                    mrdsSDK.resumeDisplay(displayId)
                } else {
                    executeIntNativeMethod { nativeResumeDisplayStreaming(nativeInstance, displayId) }
                }
            BLog.i(LOG_TAG, "resumeDisplayStreaming, result [$result]")
            logIfError(result, "RDSSNativeService::resumeDisplayStreaming")
        }
    }

    /**
     * Runs synchronously on the caller's thread, not on scope. The Java path returns a copy of
     * displaysList. The native path queries only when the instance is created and initialized, and
     * otherwise returns an empty list.
     */
    internal fun getAllDisplaysInfo(): List<MrdsDisplay> {
        val displays: Array<MrdsDisplay> =
            if (shouldUseJavaProvider()) {
                displaysList.toTypedArray()
            } else {
                if (isNativeAndMrdsInstanceCreated()) {
                    nativeGetAllDisplaysInfo(nativeInstance)
                } else {
                    arrayOf()
                }
            }
        val count = displays.count()
        BLog.i(LOG_TAG, "There are $count displays: ${displays.contentToString()}")

        return displays.toList()
    }

    internal fun setResolution(displayId: Long, width: Int, height: Int) {
        executeInMrdsScope {
            val result =
                if (shouldUseJavaProvider()) {
                    mrdsSDK.setResolution(displayId, width, height)
                } else {
                    executeIntNativeMethod {
                        nativeSetResolution(
                            nativeInstance,
                            displayId,
                            width,
                            height
                        )
                    }
                }
            BLog.i(LOG_TAG, "set resolution [$width]x[$height] result [$result]")
            logIfError(result, "RDSSNativeService::setResolution")
            // Telemetry records the result's success flag. On the native path, a call skipped
            // because the instance was not initialized still counts as success.
            RemoteDesktopTelemetry
                .userAction()
                .subcategory("set_preferred_resolution")
                .message("$displayId target_res:width=$width, height=$height")
                .success(result.isSuccess)
                .log(LOG_TAG, 4)
        }
    }

    internal fun forwardAudio(forward: Boolean, volume: Float) {
        executeInMrdsScope {
            // The result is discarded on both paths, so failures here never reach the error
            // handlers.
            if (shouldUseJavaProvider()) {
                mrdsSDK.forwardAudio(forward, volume)
            } else {
                executeIntNativeMethod {
                    nativeForwardAudio(
                        nativeInstance,
                        forward,
                        volume
                    )
                }
            }
        }
    }

    internal fun changeAudioVolume(volume: Float) {
        executeInMrdsScope {
            // Like forwardAudio, any failure is discarded.
            if (shouldUseJavaProvider()) {
                mrdsSDK.changeAudioVolume(volume)
            } else {
                executeIntNativeMethod {
                    nativeChangeAudioVolume(
                        nativeInstance,
                        volume
                    )
                }
            }
        }
    }

    internal fun showAnotherPhysicalDisplay(
        displayId: Long,
        width: Int,
        height: Int,
        surface: Surface,
        displayWindow: MrdsDisplayWindow,
        displays: List<DisplayLayout>
    ) {
        BLog.i(
            LOG_TAG,
            "showAnotherPhysicalDisplay"
        )
        executeInMrdsScope {
            if (shouldUseJavaProvider()) {
                // The Java callback marks the display shown, replaces every entry with its id by
                // that one, and emits FIRST_FRAME_RENDERED. getDisplayById throws if the id is no
                // longer listed when the callback fires.
                mrdsSDK.showDisplay(
                    displayId,
                    width,
                    height,
                    surface,
                    displayWindow,
                    displays
                ) {
                    // The shown display replaces its stale entries in displaysList
                    val display = getDisplayById(displayId).mutate(true)
                    displaysList.removeAll { it.displayId == displayId }
                    displaysList.add(display)
                    onDisplayShown(display)
                }
            } else {
                executeIntNativeMethod {
                    nativeShowPhysicalDisplay(
                        nativeInstance,
                        displayId,
                        width,
                        height,
                        surface,
                        displayWindow,
                        DisplayLayoutArray(displays.toTypedArray())
                    )
                }
            }
        }
    }

    internal fun createAndShowVirtualDisplay(
        width: Int,
        height: Int,
        surface: Surface,
        displayWindow: MrdsDisplayWindow,
        supportedResolutions: List<MrdsStreamResolution>,
        newDisplay: DisplayLayout?,
        displays: List<DisplayLayout>,
        displayCallback: (MrdsDisplay) -> Unit
    ) {
        executeInMrdsScope {
            BLog.i(
                LOG_TAG,
                "createAndShowVirtualDisplay"
            )
            // The Java path passes displayCallback straight to the SDK. The native path first
            // registers a one-shot listener, so that onVirtualDisplayShown has something to
            // deliver to.
            if (shouldUseJavaProvider()) {
                mrdsSDK.createAndShowVirtualDisplay(
                    width,
                    height,
                    surface,
                    displayWindow,
                    newDisplay,
                    displays,
                    supportedResolutions
                ) { display ->
                    displayCallback(display)
                }
            } else {
                // The native layer reports the shown display through onVirtualDisplayShown
                setVirtualDisplayShownListener(object : StreamingAPI.VirtualDisplayListener {
                    override fun onShown(display: MrdsDisplay) {
                        displayCallback(display)
                    }
                })
                executeIntNativeMethod {
                    nativeCreateAndShowVirtualDisplay(
                        nativeInstance,
                        width,
                        height,
                        surface,
                        displayWindow,
                        Array(supportedResolutions.size) { i ->
                            arrayOf(
                                supportedResolutions.get(i).width,
                                supportedResolutions.get(i).height
                            )
                        },
                        newDisplay?.position?.x ?: 0,
                        newDisplay?.position?.y ?: 0,
                        DisplayLayoutArray(displays.toTypedArray()),
                        newDisplay?.displayId ?: 0
                    )
                }
            }
        }
    }

    /**
     * One-shot listeners: each is cleared after its first delivery and by cleanupSession.
     */
    private var virtualDisplayShownEvents: StreamingAPI.VirtualDisplayListener? = null

    private var virtualDisplaysShownEvents: StreamingAPI.VirtualDisplaysListener? = null

    /**
     * Replaces any pending listener, which is then never called.
     */
    internal fun setVirtualDisplayShownListener(listener: StreamingAPI.VirtualDisplayListener?) {
        virtualDisplayShownEvents = listener
    }

    internal fun createAndShowAllVirtualDisplays(
        displayIds: List<Long>,
        sizes: List<Size>,
        positions: List<Pixels>,
        surfaces: List<Surface>,
        displaysCallback: (List<MrdsDisplay>) -> Unit
    ) {
        executeInMrdsScope {
            BLog.i(LOG_TAG, "createAndShowAllVirtualDisplays")
            // Registered for both paths. The Java callback goes through onAllVirtualDisplaysShown,
            // so both paths deliver to displaysCallback the same way, once.
            setVirtualDisplaysShownListener(object : StreamingAPI.VirtualDisplaysListener {
                override fun onShown(displays: List<MrdsDisplay>) {
                    displaysCallback(
                        displays
                    )
                }
            })

            val result =
                if (shouldUseJavaProvider()) {
                    mrdsSDK.createAndShowAllVirtualDisplays(
                        displayIds,
                        sizes,
                        positions,
                        surfaces
                    ) { displays: List<MrdsDisplay> -> onAllVirtualDisplaysShown(displays) }
                } else {
                    // The four lists become parallel arrays, one element per display. Example:
                    // sizes [1920x1080] become [[1920,1080]], and positions [(0,0)] become
                    // [[0,0]].
                    executeIntNativeMethod {
                        nativeCreateAndShowAllVirtualDisplays(
                            nativeInstance,
                            displayIds.toTypedArray(),
                            sizes
                                .map { displaySize ->
                                    arrayOf(displaySize.width, displaySize.height)
                                }.toTypedArray(),
                            positions
                                .map { displayPosition ->
                                    arrayOf(displayPosition.x, displayPosition.y)
                                }.toTypedArray(),
                            surfaces.toTypedArray()
                        )
                    }
                }
            BLog.i(LOG_TAG, "createAndShowAllVirtualDisplays result [$result]")
            logIfError(result, "RDSSNativeService::createAndShowAllVirtualDisplays")
            RemoteDesktopTelemetry
                .userAction()
                .subcategory("add_all_monitors_virtual")
                .success(result.isSuccess)
                .logServer()
        }
    }

    private fun setVirtualDisplaysShownListener(listener: StreamingAPI.VirtualDisplaysListener?) {
        virtualDisplaysShownEvents = listener
    }

    /**
     * Synchronized and guarded by the flag. The three libraries load in this fixed order, and the
     * flag is set only after all succeed, so a failed load is tried again on the next call.
     */
    @Synchronized
    private fun loadNativeLibs() {
        BLog.d(LOG_TAG, "loadNativeLibs")
        if (areNativeLibsLoaded) {
            BLog.d(LOG_TAG, "loadNativeLibs: already loaded")
            return
        }

        BLog.d(LOG_TAG, "loading native libs")
        SoLoader.loadLibrary("fbjni")
        SoLoader.loadLibrary("simplejni")
        SoLoader.loadLibrary("mrds-service_jni")
        // Mark libs as loaded only after loading completed
        areNativeLibsLoaded = true
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onVirtualDisplayShown(remoteDisplay: MrdsDisplay) {
        BLog.i(LOG_TAG, "onVirtualDisplayShown [$remoteDisplay]")
        // Delivers to the registered listener at most once and then clears it. Later calls with no
        // listener are only logged.
        if (virtualDisplayShownEvents != null) {
            virtualDisplayShownEvents?.onShown(remoteDisplay)
            virtualDisplayShownEvents = null
        }
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onAllVirtualDisplaysShown(remoteDisplays: List<MrdsDisplay>) {
        BLog.i(LOG_TAG, "onAllVirtualDisplaysShown [${remoteDisplays.size}]")
        // Same one-shot rule as onVirtualDisplayShown, for the batch listener set by
        // createAndShowAllVirtualDisplays.
        if (virtualDisplaysShownEvents != null) {
            virtualDisplaysShownEvents?.onShown(remoteDisplays)
            virtualDisplaysShownEvents = null
        }
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onUserActivity(userActivityEventInfo: UserActivityEventInfo?) {
        // Dropped if the single buffered slot is still occupied.
        _userActivityEvents.tryEmit(userActivityEventInfo)
    }

    @CalledByNative
    @SuppressLint("NotInvokedPrivateMethod")
    fun onStreamingCharacteristicsUpdated(
        streamCharacteristicsEventInfo:
        MrdsStreamCharacteristicsEventInfo
    ) {
        BLog.i(
            LOG_TAG,
            "onStreamingCharacteristicsUpdated [${streamCharacteristicsEventInfo.displayInfos.size}]"
        )
        streamCharacteristicsEventInfo.displayInfos.forEach {
            BLog.i(LOG_TAG, "onStreamingCharacteristicsUpdated, item [$it]")
        }
        // tryEmit on a MutableStateFlow always succeeds, and a value equal to the current one does
        // not re-notify collectors.
        _streamCharacteristicsEvents.tryEmit(streamCharacteristicsEventInfo)
    }

    internal fun hideDisplay(displayId: Long) {
        executeInMrdsScope {
            if (shouldUseJavaProvider()) {
                // isReconnecting is read when this block runs, not when it was queued. The Java
                // callback removes the display's entries; the native path leaves displaysList
                // unchanged here.
                mrdsSDK.hideDisplay(displayId, isReconnecting()) {
                    displaysList.removeAll { it.displayId == displayId }
                }
            } else {
                executeIntNativeMethod {
                    nativeHideDisplay(
                        nativeInstance,
                        displayId,
                        isReconnecting()
                    )
                }
            }
        }
    }

    internal fun spatialDisplaysLayout(
        windows: Map<Long, MrdsDisplayWindow>,
        displays: List<DisplayLayout>
    ) {
        executeInMrdsScope {
            val result =
                if (shouldUseJavaProvider()) {
                    // The windows map goes to native code as is, while the layouts are wrapped in
                    // a DisplayLayoutArray.
                    mrdsSDK.spatialDisplaysLayout(windows, displays)
                } else {
                    executeIntNativeMethod {
                        nativeSpatialDisplaysLayout(
                            nativeInstance,
                            windows,
                            DisplayLayoutArray(displays.toTypedArray())
                        )
                    }
                }
            logIfError(result, "RDSSNativeService::spatialDisplaysLayout")
        }
    }

    internal fun remoteKeyboardInputEvent(keyEvent: KeyEvent, latency: Latency) {
        executeInMrdsScope {
            // Key events are queued on scope in call order, and their results are discarded on
            // both paths.
            if (shouldUseJavaProvider()) {
                mrdsSDK.remoteKeyEventInput(keyEvent, latency)
            } else {
                executeIntNativeMethod {
                    nativeRemoteKeyboardInputEvent(
                        nativeInstance,
                        keyEvent,
                        latency
                    )
                }
            }
        }
    }

    internal fun textInputEvent(text: String, latency: Latency) {
        executeInMrdsScope {
            // Unlike key and cursor input, text input failures are reported through logIfError.
            val result =
                if (shouldUseJavaProvider()) {
                    mrdsSDK.remoteTextInput(text, latency)
                } else {
                    executeIntNativeMethod {
                        nativeTextInputEvent(
                            nativeInstance,
                            text,
                            latency
                        )
                    }
                }
            logIfError(result, "RDSSNativeService::textInputEvent")
        }
    }

    internal fun remoteCursorInputEvent(motionEvent: MotionEvent, latency: Latency) {
        executeInMrdsScope {
            // Like keyboard input, the result is discarded on both paths.
            if (shouldUseJavaProvider()) {
                mrdsSDK.remoteMotionEventInput(motionEvent, latency)
            } else {
                executeIntNativeMethod {
                    nativeRemoteCursorInputEvent(
                        nativeInstance,
                        motionEvent,
                        latency
                    )
                }
            }
        }
    }

    internal fun setPCVRInput(state: PCVRInputState) {
        executeInMrdsScope {
            val result = if (shouldUseJavaProvider()) {
                mrdsSDK.setPCVRInput(state)
            } else {
                executeIntNativeMethod {
                    // Native code gets only the keyboard and mouse booleans taken from state.
                    nativeSetPCVRInput(
                        nativeInstance, state.keyboardEnabled, state.mouseEnabled
                    )
                }
            }
            logIfError(result, "RDSSNativeService::setPCVRInput")
        }
    }

    internal fun notifyWindowState(state: WindowState) {
        BLog.d(LOG_TAG, "[IF] RDSSNativeService: notifyWindowState $state")
        executeInMrdsScope {
            // Only the Java SDK receives window state; with only a C++ provider enabled this does
            // nothing.
            if (anyJavaProviderEnabled()) {
                mrdsSDK.notifyWindowState(state)
            }
        }
    }

    internal fun setCursorVisibility(visible: Boolean) {
        executeInMrdsScope {
            // Routed like the other display calls, with failures reported through logIfError.
            val result = if (shouldUseJavaProvider()) {
                mrdsSDK.setCursorVisibility(visible)
            } else {
                executeIntNativeMethod {
                    nativeSetCursorVisibility(nativeInstance, visible)
                }
            }
            logIfError(result, "RDSSNativeService::setCursorVisibility")
        }
    }

    internal fun setReconnected() {
        connectionTracker?.setReconnected()
    }

    /**
     * False whenever no tracker exists.
     */
    internal fun isReconnecting(): Boolean = connectionTracker?.isReconnecting ?: false

    internal fun initiateConnection(serverId: String) {
        executeInMrdsScope {
            // The Java callback forwards the state code into onConnectToServerStatusChanged, so
            // Java and native reports go through the same mapping.
            if (shouldUseJavaProvider(serverId)) {
                mrdsSDK.initiateConnection(serverId) { id: String, status: MrdsConnectionState ->
                    onConnectToServerStatusChanged(id, status.code)
                }
            } else {
                executeIntNativeMethod { nativeInitiateConnection(nativeInstance, serverId) }
            }
        }
    }

    internal fun resetInitiatedConnection(serverId: String) {
        executeInMrdsScope {
            // Uses the same callback routing as initiateConnection.
            if (shouldUseJavaProvider(serverId)) {
                mrdsSDK.resetInitiatedConnection(serverId) { id: String, status: MrdsConnectionState ->
                    onConnectToServerStatusChanged(id, status.code)
                }
            } else {
                executeIntNativeMethod {
                    nativeResetInitiatedConnection(
                        nativeInstance,
                        serverId
                    )
                }
            }
        }
    }

    internal fun streamToTvView(channelId: String, tvView: TvView) {
        // Always goes to the Java SDK, whatever shouldUseJavaProvider would pick.
        executeInMrdsScope {
            mrdsSDK.streamToTvView(channelId, tvView)
        }
    }

    /**
     * Returns true if an error occurred
     */
    internal fun logIfError(error: AbstractRdssResult, errorSource: String): Boolean {
        // Success returns false without touching any handler. A failure goes to every registered
        // handler.
        if (error.isSuccess) return false

        errorHandler.forEach {
            it.accept(error, errorSource)
        }

        return true
    }

    internal fun logConnectionResult(error: RdssResult, errorSource: String) {
        // Telemetry only: it skips successes and never calls the error handlers. The code's string
        // form is the subcategory, and the code, subcode, message and source go into the message
        // text.
        if (error.isSuccess) return

        val messageText =
            "ErrorId: ${error.getName()}, code (${error.code.value}), subCode (${error.subCode}), message (${error.message}), from $errorSource"

        RemoteDesktopTelemetry
            .event("handled_error")
            .subcategory(error.code.toString())
            .message(messageText)
            .logServer()
    }

    /**
     * Returns null and runs nothing while scope is null. Otherwise the block runs later on the
     * dispatcher, one at a time with the other queued blocks.
     */
    private fun executeInMrdsScope(method: () -> Unit): Job? =
        scope?.launch {
            method()
        }

    /**
     * Only to be used by methods that return Int result code from C++ layer
     */
    internal fun executeIntNativeMethod(method: () -> Int): RdssResult {
        // Example: before onMrdsInstanceInitialized sets the flag, a setResolution on the native
        // path never calls nativeSetResolution and yields SUCCESS.
        return if (isNativeAndMrdsInstanceCreated()) {
            RdssResult.from(method())
        } else {
            // Reports success while no initialized native instance exists
            RdssResult.from(RdssResultCode.SUCCESS.value)
        }
    }

    private fun isNativeInstanceCreated(): Boolean {
        return nativeInstance != 0L
    }

    private fun isNativeAndMrdsInstanceCreated(): Boolean {
        // Both conditions are needed, because a handle can exist before initialization completes
        // and after a partial destroy.
        return isNativeInstanceCreated() && _isInitialized.value
    }

    internal fun cleanupSession() {
        // Resets only per-session state: the network report, the display list, any pending
        // one-shot listeners and the tracker. Discovery and the providers are left running.
        _badNetworkQuality.tryEmit(null)
        displaysList.clear()

        virtualDisplayShownEvents = null
        virtualDisplaysShownEvents = null

        connectionTracker?.close()
        connectionTracker = null
    }

    internal fun shouldUseJavaProvider(deviceId: String? = null): Boolean {
        // False with no Java provider. With an id, it asks whether the Java SDK supports that
        // device; without one, whether its computer connection is established.
        return if (!anyJavaProviderEnabled()) {
            false
        } else if (deviceId != null) {
            mrdsSDK.isSupporting(deviceId)
        } else {
            mrdsSDK.isComputerConnectionEstablished()
        }
    }

    private fun hasInternetConnectivity(): Boolean {
        // True only when the active network's capabilities include NET_CAPABILITY_VALIDATED. No
        // ConnectivityManager or no capabilities gives false.
        val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager != null) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
        }
        return false
    }

    private fun isHighwindInstalled(): Boolean {
        // Skips the package lookup entirely when both discovery transports are disabled in config.
        if (!config.getEnableDiscoUsbTransport() && !config.getEnableDiscoWirelessTransport()) {
            return false
        }
        return InstallUtil.isAppInstalled(appContext, HIGHWIND_APP_ID)
    }

    private fun getHighwindAppVersion(): String? {
        // A missing package gives null, and versionName itself may be null.
        return try {
            val packageInfo =
                appContext.packageManager.getPackageInfo(HIGHWIND_APP_ID, 0)
            packageInfo?.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * Its result is stored in nativeInstance and passed to every later native call.
     */
    private external fun nativeCreateInstance(): Long

    private external fun nativeDestroyInstance(nativeInstancePtr: Long)

    /**
     * Returns a result code that callers turn into an RdssResult.
     */
    private external fun nativeInit(
        nativeInstance: Long,
        context: Context,
        sessionId: String,
        appBuildFlavor: String,
        useMsftServiceProvider: Boolean,
        useMrdsServiceProvider: Boolean,
        inputSuppressionThrottlePeriodMs: Int,
        runIPCDisconnectionOnDifferentThread: Boolean,
    ): Int

    /**
     * nativePartialDestroy and nativeRecover form a pair: partialDestroy calls the first and
     * recover the second, on the same handle.
     */
    private external fun nativeRecover(nativeInstance: Long)
    private external fun nativePartialDestroy(nativeInstance: Long)

    /**
     * Called by the polling loop every 16 ms; a return of ERROR_INSTANCE_NOT_INITIALIZED is
     * expected before init completes.
     */
    private external fun nativeProcessEvent(
        nativeInstance: Long
    ): Int

    /**
     * The three Booleans come in the same order as the DiscoveryOptions built for the Java SDK.
     */
    private external fun nativeStartDiscovery(
        nativeInstance: Long,
        isBackendAvailable: Boolean,
        useMRDPService: Boolean,
        useHighwindService: Boolean
    ): Int

    external fun nativeStopDiscovery(nativeInstancePtr: Long): Int

    /**
     * skipAuthentication defaults to false, and the connection type and medium are passed as
     * strings.
     */
    external fun nativeConnectToRemoteServer(
        nativeInstance: Long,
        id: String,
        authPairingId: String,
        connectionType: String,
        connectionMedium: String,
        skipAuthentication: Boolean = false,
        streamingCharacteristicsUpdateThrottleWindowMs: Int,
        reconnectionType: String
    ): Int

    external fun nativeDisconnectFromCurrentRemoteServer(
        nativeInstancePtr: Long,
        reason: String
    ): Int

    external fun nativeUnregisterServer(
        nativeInstance: Long,
        serverId: String
    ): Int

    external fun nativeSetDefaultServer(
        nativeInstance: Long,
        serverIdToSet: String
    ): Int

    external fun nativeSetDefaultServerSettings(
        nativeInstance: Long,
        candidateServerId: String,
        isPromptEnabled: Boolean,
        shouldResetDefaultServerSettings: Boolean
    ): Int

    /**
     * Returns only a status code.
     */
    private external fun nativeGetDefaultServer(nativeInstance: Long): Int

    external fun nativePauseDisplayStreaming(
        nativeInstance: Long,
        displayId: Long
    ): Int

    external fun nativeResumeDisplayStreaming(
        nativeInstance: Long,
        displayId: Long
    ): Int

    external fun nativeSpatialDisplaysLayout(
        nativeInstance: Long,
        displayWindows: Map<Long, MrdsDisplayWindow>,
        displays: DisplayLayoutArray
    ): Int

    external fun nativeSetResolution(
        nativeInstance: Long,
        displayId: Long,
        w: Int,
        h: Int
    ): Int

    /**
     * forwardAudio passes its forward flag as the first Boolean.
     */
    external fun nativeForwardAudio(
        nativeInstance: Long,
        muted: Boolean,
        volume: Float
    ): Int

    external fun nativeChangeAudioVolume(
        nativeInstance: Long,
        volume: Float
    ): Int

    external fun nativeSetCursorVisibility(nativeInstance: Long, visible: Boolean): Int

    external fun nativeInitiateConnection(nativeInstance: Long, serverId: String): Int

    external fun nativeResetInitiatedConnection(
        nativeInstance: Long,
        serverId: String
    ): Int

    /**
     * supportedResolutions holds width and height pairs. displayId and the position are 0 when the
     * caller has no newDisplay.
     */
    external fun nativeCreateAndShowVirtualDisplay(
        nativeInstance: Long,
        w: Int,
        h: Int,
        surface: Surface,
        displayWindow: MrdsDisplayWindow,
        supportedResolutions: Array<Array<Int>>,
        positionX: Int,
        positionY: Int,
        displays: DisplayLayoutArray,
        displayId: Long
    ): Int

    external fun nativeShowPhysicalDisplay(
        nativeInstance: Long,
        displayId: Long,
        w: Int,
        h: Int,
        surface: Surface,
        displayWindow: MrdsDisplayWindow,
        displays: DisplayLayoutArray
    ): Int

    /**
     * Parallel arrays, built element by element from createAndShowAllVirtualDisplays's lists.
     */
    external fun nativeCreateAndShowAllVirtualDisplays(
        nativeInstance: Long,
        displayIds: Array<Long>,
        displaySizes: Array<Array<Int>>,
        displayPositions: Array<Array<Int>>,
        surfaces: Array<Surface>
    ): Int

    external fun nativeRemoteKeyboardInputEvent(
        nativeInstance: Long,
        keyEvent: KeyEvent,
        latency: Latency
    ): Int

    external fun nativeRemoteCursorInputEvent(
        nativeInstance: Long,
        motionEvent: MotionEvent,
        latency: Latency
    ): Int

    external fun nativeSetPCVRInput(
        nativeInstance: Long,
        keyboardEnabled: Boolean,
        mouseEnabled: Boolean
    ): Int

    /**
     * Returns the displays themselves rather than a code, so getAllDisplaysInfo guards it directly
     * instead of using executeIntNativeMethod.
     */
    private external fun nativeGetAllDisplaysInfo(nativeInstance: Long): Array<MrdsDisplay>

    /**
     * isReconnecting is read inside hideDisplay's queued block just before this call.
     */
    external fun nativeHideDisplay(
        nativeInstance: Long,
        displayId: Long,
        isReconnecting: Boolean
    ): Int

    external fun nativeTextInputEvent(
        nativeInstance: Long,
        textInput: String,
        latency: Latency
    ): Int
}
