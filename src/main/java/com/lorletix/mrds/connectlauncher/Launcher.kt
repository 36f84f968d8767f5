/*
 * Decides whether to offer a connect prompt, and in what form, by merging eight detection,
 * suppression, preference and gatekeeper flows into one SignalState. run collects that merged flow
 * after a 100 ms debounce; each settled state first starts or stops availability polling and then
 * sets the visibility and type flows. When the visible flag or the type changes,
 * showOrHideConnectButton replaces buttonJob with a coroutine that keeps a toast or activity up
 * until it is cancelled. Cleanup for a dismissed prompt happens in that coroutine's finally block.
 * Connect and decline clicks log telemetry, record the interaction and, on connect, route by how
 * many paired computers are available.
 */
package com.lorletix.mrds.connectlauncher

import android.app.Application
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.mrds.connectlauncher.toast.RDToasts
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.mrds.msft.discovery.AvailabilityMonitor
import com.lorletix.mrds.msft.discovery.AvailabilityMonitorProvider
import com.lorletix.mrds.repository.AvailabilityData
import com.lorletix.mrds.repository.InteractionRepository
import com.lorletix.mrds.repository.KeyboardAction
import com.lorletix.mrds.repository.ObjectDetectionRepository
import com.lorletix.mrds.repository.PairedComputerServerType
import com.lorletix.mrds.repository.PreferencesRepository
import com.lorletix.mrds.repository.SuppressionRepository
import com.lorletix.mrds.utils.ScopeManager
import com.lorletix.remotedesktop.installutil.InstallUtil
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent.Event
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * One instance per application holds the prompt state; buttonJob and hideReason are changed from
 * the collectors started in run.
 */
@ScopedOn(Application::class)
class Launcher @Inject constructor() {
  /**
   * Each dependency comes from ApplicationScope.get with its binding id, so the injector supplies
   * it rather than this class constructing it.
   */
  private val gatekeepers: Gatekeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID)
  private val objectDetectionRepository: ObjectDetectionRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)
  private val suppressionRepository: SuppressionRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_mrds_repository_SuppressionRepository_ULSEP_BINDING_ID)
  private val interactionRepository: InteractionRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_mrds_repository_InteractionRepository_ULSEP_BINDING_ID)
  private val preferencesRepository: PreferencesRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_mrds_repository_PreferencesRepository_ULSEP_BINDING_ID)
  private val scopeManager: ScopeManager by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID)
  private val availabilityMonitorProvider: AvailabilityMonitorProvider by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_mrds_msft_discovery_AvailabilityMonitorProvider_ULSEP_BINDING_ID)
  /**
   * Every read asks the provider again, so after switchAvailabilityMonitors the next startPolling
   * or stopPolling call reaches whichever monitor the provider now returns.
   */
  private val availabilityMonitor: AvailabilityMonitor
    get() = availabilityMonitorProvider.availabilityMonitor

  /**
   * Exposed read-only; it is written only in handleSignalChangeForConnectButton.
   */
  private val connectButtonVisibilityMutableStateFlow =
      MutableStateFlow(ConnectButtonVisibility.HIDDEN)
  val connectButtonVisibilityStateFlow: StateFlow<ConnectButtonVisibility> =
      connectButtonVisibilityMutableStateFlow
  /**
   * Starts as TOAST, so connectEvent and connectEventV2 report toast events until the first signal
   * sets the real type.
   */
  private val connectButtonTypeMutableStateFlow = MutableStateFlow(ConnectButtonType.TOAST)
  private val connectButtonTypeStateFlow: StateFlow<ConnectButtonType> =
      connectButtonTypeMutableStateFlow
  /**
   * Holds the text of the toast now on screen, so launchConnectToast can skip a restart when the
   * text would not change; only launchConnectToast writes it.
   */
  private val connectButtonTextMutableStateFlow = MutableStateFlow(ConnectButtonText.PAIR)
  private val connectButtonTextStateFlow: StateFlow<ConnectButtonText> =
      connectButtonTextMutableStateFlow

  /**
   * True only while launchConnectActivity is suspended inside its try block.
   */
  private val activityVisibleMutableStateFlow = MutableStateFlow(false)
  val activityVisibleStateFlow = activityVisibleMutableStateFlow.asStateFlow()

  /**
   * Set to true after each toast pass and back to false by either click or by the toast's finally
   * block. A click while the toast job is still running makes the toast flow emit again, so the
   * toast is started again after the 1 s debounce.
   */
  private val toastVisibleMutableStateFlow = MutableStateFlow(false)
  private val toastVisibleStateFlow = toastVisibleMutableStateFlow.asStateFlow()

  /**
   * The array overload of combine emits whenever any of the eight flows changes. The casts rely on
   * the argument order matching the SignalState constructor's parameter order, so reordering
   * either one silently swaps fields.
   */
  private val signalFlow: Flow<SignalState> = combine(
    objectDetectionRepository.keyboardDetectedStateFlow,
    objectDetectionRepository.keyboardDetectedStickyStateFlow,
    objectDetectionRepository.unpairedComputerDetectedStateFlow,
    objectDetectionRepository.availablePairedComputersStateFlow,
    suppressionRepository.isSuppressedStateFlow,
    interactionRepository.isCooldownStateFlow,
    preferencesRepository.passthroughEnabledStateFlow,
    gatekeepers.enableConnectButtonWithoutDetectingComputerStateFlow
  ) { array ->
    SignalState(
      array[0] as Boolean,
      array[1] as Boolean,
      array[2] as Boolean,
      array[3] as AvailabilityData,
      array[4] as Boolean,
      array[5] as Boolean,
      array[6] as Boolean,
      array[7] as Boolean,
    )
  }

  /**
   * The coroutine that keeps the current toast or activity alive; only showOrHideConnectButton
   * cancels or replaces it.
   */
  private var buttonJob: Job? = null

  /**
   * SUPPRESSED and HIDDEN both give isVisible == false, so moving between them does not count as a
   * show/hide change.
   */
  enum class ConnectButtonVisibility {
    HIDDEN,
    VISIBLE,
    SUPPRESSED;

    val isVisible: Boolean
      get() = this == VISIBLE

    /**
     * Pairs a visibility with its reason so shouldLaunchConnectButton can return both for
     * destructuring.
     */
    fun because(reason: ConnectButtonHideReason) = Pair(this, reason)
  }

  enum class ConnectButtonType {
    TOAST,
    ACTIVITY;

    fun useToast(): Boolean = this == TOAST

    fun useActivity(): Boolean = this == ACTIVITY
  }

  enum class ConnectButtonText {
    PAIR,
    CONNECT
  }

  /**
   * Legacy telemetry event, chosen only by the current button type.
   */
  private val connectEvent: Event
    get() {
      return if (connectButtonTypeStateFlow.value.useToast()) {
        Event.non_spatial_connect_toast
      } else {
        Event.spatial_connect_button
      }
    }

  /**
   * Picks the connect or pair variant from paired-computer availability at the moment of logging,
   * not from the state at the time the prompt was shown.
   */
  private val connectEventV2: Event
    get() {
      return if (
          objectDetectionRepository.availablePairedComputersStateFlow.value.isOneComputerPairedAndAvailable ||
              objectDetectionRepository.availablePairedComputersStateFlow.value.isMultipleComputersPairedAndAvailable) {
        if (connectButtonTypeStateFlow.value.useToast()) {
          Event.rd_non_spatial_toast_connect
        } else {
          Event.rd_spatial_button_connect
        }
      } else {
        if (connectButtonTypeStateFlow.value.useToast()) {
          Event.rd_non_spatial_toast_pair
        } else {
          Event.rd_spatial_button_pair
        }
      }
    }

  /**
   * The returned job is the parent of the child collectors launched below, so cancelling it stops
   * them all. buttonJob is launched separately in scopeManager.scope, so cancelling run does not
   * cancel the prompt coroutine.
   */
  fun run(context: Context): Job {
    BLog.i(TAG, "run triggered")

    return scopeManager.scope.launch {
      BLog.i(TAG, "run start")

      // Only with this gatekeeper, each emission of userHasPairedDevices, including the current
      // value on subscription, switches the availability monitors.
      if (gatekeepers.enableConnectButton1PSupport) {
          launch {
              objectDetectionRepository.userHasPairedDevices.collect {
                  BLog.i(TAG, "userHasPairedDevices: $it")
                  availabilityMonitorProvider.switchAvailabilityMonitors()
              }
          }
      }

      // Emissions of false are filtered out, so only a transition to the limit, or a true value on
      // subscription, shows the toast.
      if (Utils.isMRLinkSupported(context)) {
        // Show the dismiss-notifications toast once the decline limit has been reached
        launch {
          interactionRepository.hasReachedDeclineLimit
              .filter { it == true }
              .collect { RDToasts.startConnectDismissNotificationsToast(context) }
        }
      }

      PairingEvent(Event.launcher_started).log()
      try {
        // Equal consecutive states are dropped, and a burst of changes within 100 ms delivers only
        // the last one. Polling is handled before the button so the monitor reacts to the same
        // state the button decision uses.
        signalFlow
            .distinctUntilChanged()
            .debounce(STATE_CHANGE_DEBOUNCE_DURATION)
            .collect { state ->
              handleSignalChangeForPolling(state)
              handleSignalChangeForConnectButton(context, state)
            }
      } finally {
        // Reached on cancellation, because a combine over state flows never completes on its own.
        BLog.i(TAG, "run stop")
        PairingEvent(Event.launcher_stopped).log()
      }
    }
  }

  /**
   * Null at first, so the first decision is always logged.
   */
  private var hideReason: ConnectButtonHideReason? = null

  /**
   * NONE is paired with VISIBLE; every other value explains a HIDDEN or SUPPRESSED result.
   */
  enum class ConnectButtonHideReason {
    NONE,
    NO_KEYBOARD,
    NO_COMPUTER,
    SUPPRESSED,
    COOLDOWN
  }

  companion object {
    private const val TAG = "Launcher"
    /**
     * 100 ms to let signal changes settle; the toast flow waits 1 s before reacting.
     */
    private val STATE_CHANGE_DEBOUNCE_DURATION = 100.toDuration(DurationUnit.MILLISECONDS)
    private val TOAST_CHANGE_DEBOUNCE_DURATION = 1.toDuration(DurationUnit.SECONDS)
  }

  /**
   * Polling uses the keyboard, suppression and cooldown checks but not computer detection, so it
   * continues while no computer has been detected.
   */
  @VisibleForTesting
  internal fun handleSignalChangeForPolling(signalState: SignalState) {
    if (shouldPollForComputerAvailability(signalState, getConnectButtonType(signalState))) {
      availabilityMonitor.startPolling()
    } else {
      availabilityMonitor.stopPolling()
    }
  }

  @VisibleForTesting
  internal fun handleSignalChangeForConnectButton(context: Context, signalState: SignalState) {
    val connectButtonType = getConnectButtonType(signalState)

    // The decision event is logged only when the reason changes, not for every signal.
    val (newVisibility, newHideReason) = shouldLaunchConnectButton(signalState, connectButtonType)
    if (hideReason != newHideReason) {
      PairingEvent(Event.connect_button_show_or_hide_decision)
          .log(newVisibility.toString(), signalState.toString(), newHideReason.toString())
      hideReason = newHideReason
    }
    // Both comparisons must read the old flow values before they are overwritten below. Because
    // isVisible is compared, HIDDEN to SUPPRESSED is not a change.
    val changedFromVisibleToHidden =
        newVisibility.isVisible != connectButtonVisibilityStateFlow.value.isVisible
    val changedFromToastToActivityOrActivityToToast =
        connectButtonType != connectButtonTypeStateFlow.value

    connectButtonVisibilityMutableStateFlow.value = newVisibility
    connectButtonTypeMutableStateFlow.value = connectButtonType

    // If neither the visible flag nor the type changed, the running buttonJob is left alone. For
    // example, with a toast showing and passthrough turned on, the type becomes ACTIVITY, the
    // toast job is cancelled and an activity job starts.
    if (changedFromVisibleToHidden || changedFromToastToActivityOrActivityToToast) {
      // always cancel active button and launch a new one
      // TODO: should we try to maintain the visiblestate of the previous button
      showOrHideConnectButton(context, connectButtonType.useToast(), newVisibility.isVisible)
    }
  }

  /**
   * The telemetry events, clearing the toast flag and the interaction record all happen even when
   * context is null. Routing uses the count of available paired computers, with null treated as
   * none: 0 starts pairing, 1 streams to that computer's id, and 2 or more opens the devices list.
   */
  fun onConnectClick(context: Context?) {
    BLog.d(TAG, "onConnectClick")
    PairingEvent(connectEvent).log("confirm_clicked")
    PairingEvent(connectEventV2).log("confirm_clicked")

    toastVisibleMutableStateFlow.value = false
    interactionRepository.registerInteraction(KeyboardAction.CONNECT)
    if (context == null) {
      BLog.w(TAG, "onConnectClick - context is null, returning")
      return
    }
    // The store page is opened instead of any connect route.
    if (!InstallUtil.isRDPAInstalled(context)) {
      BLog.w(TAG, "onConnectClick - RDPA is not installed, redirecting to app store")
      RDIntents.viewRDPAInStore(context)
      return
    }

    val availablePairedComputers =
        objectDetectionRepository.availablePairedComputers ?: emptyList()
    when (availablePairedComputers.size) {
      0 ->
          RDIntents.startMRLinkPairingFlow(
              context, RDLauncherSource.RDPA_START_MR_LINK_PAIRING_SPATIAL_CONNECT)
      1 ->
          RDIntents.startStreaming(
              context,
              availablePairedComputers.first().id,
              RDLauncherSource.RDPA_START_STREAMING_SPATIAL_CONNECT,
          )
      else -> RDIntents.startDevicesList(context)
    }
    return
  }

  /**
   * No navigation happens; only telemetry, the toast flag and the DECLINE interaction are updated.
   */
  fun onDeclineClick() {
    BLog.d(TAG, "onDeclineClick")
    PairingEvent(connectEvent).log("decline_clicked")
    PairingEvent(connectEventV2).log("decline_clicked")

    toastVisibleMutableStateFlow.value = false

    interactionRepository.registerInteraction(KeyboardAction.DECLINE)
  }

  private fun showOrHideConnectButton(
      context: Context,
      useToast: Boolean,
      shouldShow: Boolean
  ) {
    BLog.i(TAG, "showOrHideConnectButton, show: $shouldShow, useToast: $useToast")
    // connectEvent reads the type flow, which the caller has already updated, so this logs the new
    // type.
    PairingEvent(connectEvent).log(if (shouldShow) "shown" else "dismissed")
    PairingEvent(connectEventV2).log(if (shouldShow) "shown" else "dismissed")

    // Showing always cancels the previous job first, so at most one prompt coroutine is
    // referenced. Hiding only cancels; the launched function's finally block does the cleanup.
    if (shouldShow) {
      buttonJob?.cancel()
      buttonJob =
          scopeManager.scope.launch {
            if (useToast) {
              launchConnectToast(context)
            } else {
              launchConnectActivity(context)
            }
          }
    } else {
      buttonJob?.cancel()
    }
  }

  /**
   * Runs until cancelled. Because debounce also delays the first pair, the first toast appears
   * about 1 s after launch. For example, a PAIR toast is showing and a paired computer becomes
   * available: the text becomes CONNECT, the old toast is stopped, a new one is started and the
   * text flow becomes CONNECT.
   */
  @VisibleForTesting
  internal suspend fun launchConnectToast(context: Context) {
    BLog.i(TAG, "launchConnectToast, start")
    try {
      combine(
              toastVisibleStateFlow,
              objectDetectionRepository.availablePairedComputersStateFlow,
              ::Pair)
          .debounce(TOAST_CHANGE_DEBOUNCE_DURATION)
          .collect { toastAvailabilityPair ->
            val toastVisible = toastAvailabilityPair.first
            val availabilityData = toastAvailabilityPair.second
            BLog.i(
                TAG,
                "launchConnectToast, toastVisible: $toastVisible, availabilityData: $availabilityData")
            val connectButtonText: ConnectButtonText =
                if (availabilityData.isOneComputerPairedAndAvailable ||
                    availabilityData.isMultipleComputersPairedAndAvailable) {
                  ConnectButtonText.CONNECT
                } else {
                  ConnectButtonText.PAIR
                }
            // Setting the flag to true below makes combine emit again; that pass finds the toast
            // visible with the same text and does nothing.
            if (toastVisible && connectButtonText == connectButtonTextStateFlow.value) {
              // do nothing if the connect text is the same.
            } else {
              if (toastVisible) {
                // to update the toast content
                RDToasts.stopConnectToast(context)
              }
              BLog.i(TAG, "launchConnectToast, starting toast")
              // With the gatekeeper on, the server type picks the MQRD or MRLink toast, and any
              // other type falls back to MQRD; with it off, the MRLink toast is always used.
              if (gatekeepers.enableConnectButton1PSupport) {
                  when(availabilityData.serverType) {
                      PairedComputerServerType.MQRD ->
                          RDToasts.startConnectToast_MQRD(
                              context,
                              availabilityData.isOneComputerPairedAndAvailable,
                              availabilityData.isMultipleComputersPairedAndAvailable,
                              availabilityData.displayName)
                      PairedComputerServerType.MRLINK ->
                          RDToasts.startConnectToast_MRLink(
                              context,
                              availabilityData.isOneComputerPairedAndAvailable,
                              availabilityData.isMultipleComputersPairedAndAvailable,
                              availabilityData.displayName)
                      else ->
                          RDToasts.startConnectToast_MQRD(
                              context,
                              availabilityData.isOneComputerPairedAndAvailable,
                              availabilityData.isMultipleComputersPairedAndAvailable,
                              availabilityData.displayName)
                  }
              } else {
                  RDToasts.startConnectToast_MRLink(
                      context,
                      availabilityData.isOneComputerPairedAndAvailable,
                      availabilityData.isMultipleComputersPairedAndAvailable,
                      availabilityData.displayName)
              }
            }
            // Set success at the END.
            toastVisibleMutableStateFlow.value = true
            connectButtonTextMutableStateFlow.value = connectButtonText
          }
    } finally {
      BLog.i(TAG, "launchConnectToast, done, stopping toast")
      // Runs when buttonJob is cancelled, so a hidden toast is stopped and its flag cleared.
      RDToasts.stopConnectToast(context)
      toastVisibleMutableStateFlow.value = false
    }
  }

  @VisibleForTesting
  internal suspend fun launchConnectActivity(context: Context) {
    // Suspends indefinitely after starting the flow, so only cancelling buttonJob ends it and
    // clears the flag. The activity itself is not closed here.
    try {
      activityVisibleMutableStateFlow.value = true
      RDIntents.startConnectFlow(context)
      delay(Long.MAX_VALUE)
    } finally {
      activityVisibleMutableStateFlow.value = false
    }
  }

  @VisibleForTesting
  private fun shouldLaunchConnectButton(
      state: SignalState,
      connectButtonType: ConnectButtonType
  ): Pair<ConnectButtonVisibility, ConnectButtonHideReason> {
    // Checks run in priority order. For example, with a keyboard and a computer present while both
    // suppressed and in cooldown, the result is SUPPRESSED because of SUPPRESSED, since
    // suppression is checked before cooldown.
    val visibility =
        if (!isKeyboardVisibilityAcceptable(state, connectButtonType.useToast())) {
          ConnectButtonVisibility.HIDDEN.because(ConnectButtonHideReason.NO_KEYBOARD)
        } else if (!isComputerDetectionValid(state)) {
          ConnectButtonVisibility.HIDDEN.because(ConnectButtonHideReason.NO_COMPUTER)
        } else if (state.isSuppressed) {
          ConnectButtonVisibility.SUPPRESSED.because(ConnectButtonHideReason.SUPPRESSED)
        } else if (state.isCooldown) {
          ConnectButtonVisibility.SUPPRESSED.because(ConnectButtonHideReason.COOLDOWN)
        } else {
          ConnectButtonVisibility.VISIBLE.because(ConnectButtonHideReason.NONE)
        }
    BLog.i(
        TAG,
        "shouldLaunchConnectButton: " +
            "shouldShow: $visibility, " +
            "connectButtonType: $connectButtonType, " +
            "state: $state")
    return visibility
  }

  /**
   * Passthrough off gives TOAST, and passthrough on gives ACTIVITY.
   */
  @VisibleForTesting
  private fun getConnectButtonType(
      state: SignalState,
  ) =
      if (!state.passthroughEnabled) {
        ConnectButtonType.TOAST
      } else {
        ConnectButtonType.ACTIVITY
      }

  @VisibleForTesting
  private fun shouldPollForComputerAvailability(
      state: SignalState,
      connectButtonType: ConnectButtonType
  ): Boolean {
    val shouldPoll =
        isKeyboardVisibilityAcceptable(state, connectButtonType.useToast()) &&
            !state.isSuppressed &&
            !state.isCooldown
    BLog.i(
        TAG,
        "shouldPollForComputerAvailability: " +
            "shouldPoll: $shouldPoll, " +
            "connectButtonType: $connectButtonType, " +
            "state: $state")
    return shouldPoll
  }

  private fun isKeyboardVisibilityAcceptable(
      state: SignalState,
      useToast: Boolean
  ): Boolean =
      if (useToast) {
        // If we're using toast, use the sticky keyboard detection.
        state.keyboardDetectedSticky
      } else {
        // If we're using activity, always dismiss it if keyboard isn't visible.
        state.keyboardDetected
      }

  /**
   * userHasPairedDevices is read directly rather than from SignalState, so a change in it alone
   * does not re-run this check. The next signal change picks it up. With the gatekeeper on, an
   * unpaired computer counts only when the user has no paired devices.
   */
  private fun isComputerDetectionValid(
      state: SignalState
  ): Boolean =
      if (gatekeepers.enableConnectButton1PSupport) {
          (state.unpairedComputerDetected && !objectDetectionRepository.userHasPairedDevices.value) ||
              state.availabilityData.isOneComputerPairedAndAvailable ||
              state.availabilityData.isMultipleComputersPairedAndAvailable ||
              state.enableConnectButtonWithoutDetectingComputer
      } else {
          // Show the connect button if we have detected an unpaired computer, a
          // paired computer is available,
          // or the connect button without detecting computer gk is enabled.
          state.unpairedComputerDetected ||
              state.availabilityData.isOneComputerPairedAndAvailable ||
              state.availabilityData.isMultipleComputersPairedAndAvailable ||
              state.enableConnectButtonWithoutDetectingComputer
      }
}
