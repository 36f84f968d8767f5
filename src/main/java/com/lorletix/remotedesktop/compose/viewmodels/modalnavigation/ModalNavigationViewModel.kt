/*
 * Decides which screen a remote desktop modal shows. It keeps the current screen in a StateFlow
 * and remembers the last non-dialog "base" screen, so a dialog can be closed back to it. When the
 * offline gatekeeper is on, setup is picked from server emptiness, network state and paired-device
 * status. Otherwise the view model follows network availability: it starts discovery jobs when
 * online, and cancels every job and shows OFFLINE when not. Discovery races a timeout against the
 * server and paired-device flows, and every screen change goes through updateCurrentScreenId.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modalnavigation

import android.app.Activity
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.model.computer.filterAvailableServers
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.compose.interactor.network.NetworkInteractor
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.mode.DialogMode
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.multiwindow.RDPAWindow
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ModalNavigationViewModel(
    private val isMrLinkEnrolled: Boolean,
    val dialogMode: DialogMode,
) : ViewModel() {

  companion object {

    private const val TAG = "ModalNavigationViewModel"

    /**
     * Builds a factory so ViewModelProvider can create this view model with its two constructor
     * arguments.
     */
    fun getFactory(isMrLinkEnrolled: Boolean, dialogMode: DialogMode): ViewModelProvider.Factory =
        viewModelFactory {
          initializer { ModalNavigationViewModel(isMrLinkEnrolled, dialogMode) }
        }
  }

  private val deviceLifecycleRepository: DeviceLifecycleRepository by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID
      )

  /** Watches for a new MQRD server while the MQRD setup screen is shown. */
  private var mqrdScreenWatcherJob: Job? = null

  /** Job for navigating to the device list screen. */
  private var navigationJob: Job? = null

  /** Job for observing discovered servers. */
  private var serversJob: Job? = null

  /** Job for handling the discovery modal timeout. */
  internal var timeoutJob: Job? = null

  /** Job for navigating based on servers and network state when offline mode is enabled. */
  private var offlineNavigationJob: Job? = null

  /**
   * Starts at DEVICE_LIST. The offline combine and the discovery collectors compare against it to
   * tell whether the modal has moved yet.
   */
  internal val _currentScreenId = MutableStateFlow(RdpaModalScreenId.DEVICE_LIST)
  val currentScreenId: StateFlow<RdpaModalScreenId> = _currentScreenId.asStateFlow()

  /**
   * Only changes on non-dialog navigation. closeDialog uses it either to return from a dialog or
   * to finish the activity.
   */
  private var currentBaseScreenId: RdpaModalScreenId = RdpaModalScreenId.DEVICE_LIST

  internal val isMRLinkSupported = Utils.isMRLinkSupported(AppContext.requireApplication())

  /**
   * replay = 1 keeps the latest value, so a collector that starts after tryEmit or emit still
   * receives it. With no subscribers, tryEmit does not fail.
   */
  internal val _canNavigateToDeviceListScreen = MutableSharedFlow<Boolean>(replay = 1)
  val canNavigateToDeviceListScreen: SharedFlow<Boolean> = _canNavigateToDeviceListScreen

  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val deviceInteractor: DeviceInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID
      )
  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID
      )
  private val networkInteractor: NetworkInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID
      )
  /**
   * Gatekeeper seconds to milliseconds, e.g. 10 becomes 10_000. It is declared above init, so it
   * is already set if init reaches startDiscoveryJobs.
   */
  private val DISCOVERY_TIMEOUT_MS = gateKeepers.discoveryModalTimeoutInSeconds * 1000L

  init {
    BLog.d(TAG, "init")
    // Offline mode: navigation is driven only by the flows below, not by the repository's network
    // flag.
    if (gateKeepers.useRDPAOffline) {
      when (dialogMode) {
        DialogMode.ADD_DEVICE_ONLY -> {
          // Add-device mode never offers the device list, so it goes straight to setup.
          _canNavigateToDeviceListScreen.tryEmit(false)
          navigateToPromptSetupScreen()
        }
        DialogMode.DISCOVERY_FLOW -> {
          // Discovery flow - listen to servers and network state to determine offline or normal
          offlineNavigationJob = viewModelScope.launch {
            // Reduces each server list to whether it is empty, after the optional availability
            // filter. distinctUntilChanged stops lists with the same emptiness from running the
            // combine again.
            val serversEmptyFlow =
                deviceInteractor
                    .rdssServers
                    .map { servers ->
                      if (gateKeepers.filterAvailableDevicesQuickSettings)
                          servers.filterAvailableServers()
                      else servers
                    }
                    .map { it.isEmpty() }
                    .distinctUntilChanged()
            // Runs again whenever any of the three sources emits, but only once each has produced
            // a value.
            combine(
                    serversEmptyFlow,
                    networkInteractor.networkState,
                    deviceInteractor.hasUserPairedDevices,
                ) { serversEmpty, status, hasUserPairedDevices ->
                  BLog.d(
                      TAG,
                      "offlineNavigationJob: serversEmpty=$serversEmpty, networkState=$status, hasUserPairedDevices=$hasUserPairedDevices",
                  )
                  // Only navigate if we're still on the device list screen, the user has no
                  // paired devices, and there are no servers
                  if (
                      _currentScreenId.value == RdpaModalScreenId.DEVICE_LIST &&
                          !hasUserPairedDevices &&
                          serversEmpty
                  ) {
                    // With Wi-Fi the user is sent to setup: device setup when MR Link is
                    // supported, otherwise MQRD app setup. Without Wi-Fi the user is sent to
                    // OFFLINE.
                    if (status.hasWifi) {
                      if (isMRLinkSupported) {
                        navigateToDeviceSetupScreen()
                      } else {
                        navigateToUnifiedMQRDAppSetupScreen()
                      }
                    } else {
                      navigateToOfflineScreen()
                    }
                  }
                }
                .collect {}
          }
        }
      }
    } else {
      viewModelScope.launch {
        // Every true value runs initial navigation again. A false value tears down the running
        // jobs first.
        deviceLifecycleRepository.isNetworkAvailable.collect {
          BLog.i(TAG, "isNetworkAvailable updated. Value=$it")
          if (it) {
            handleInitialNavigation()
          } else {
            // Cancels before showing OFFLINE, so a pending timeout or server collector can't
            // navigate away from it afterwards.
            cancelAllJobs()
            navigateToOfflineScreen()
          }
        }
      }
    }
  }

  /**
   * screenId must be an enum constant name, or valueOf throws IllegalArgumentException. Callers
   * pass the enum's toString, which is its name. Setting the same screen again does nothing.
   */
  private fun updateCurrentScreenId(screenId: String, asDialog: Boolean) {
    val entry = RdpaModalScreenId.valueOf(screenId)
    if (_currentScreenId.value != entry) {
      _currentScreenId.value = entry

      BLog.i(TAG, "updateCurrentScreenId updated. Current value=${_currentScreenId.value}")
      // Dialog navigation changes only the visible screen. The base and the MQRD watcher stay as
      // they were, so closeDialog can go back.
      if (!asDialog) {
        currentBaseScreenId = _currentScreenId.value
        syncMqrdScreenWatcher(entry)
      }
    }
  }

  /**
   * The watcher runs only while the base screen is UNIFIED_SETUP_MQRD_APP in discovery mode. Any
   * other base cancels and clears it.
   */
  private fun syncMqrdScreenWatcher(baseScreenId: RdpaModalScreenId) {
    if (
        baseScreenId == RdpaModalScreenId.UNIFIED_SETUP_MQRD_APP &&
            dialogMode == DialogMode.DISCOVERY_FLOW
    ) {
      // Keeps the running watcher rather than starting a second one on a repeated sync.
      if (mqrdScreenWatcherJob?.isActive == true) {
        return
      }
      mqrdScreenWatcherJob =
          viewModelScope.launch {
            deviceInteractor.awaitNewMqrdServer()
            // Runs only once awaitNewMqrdServer returns, and is skipped if the watcher is
            // cancelled first.
            navigateToDeviceListScreen()
          }
    } else {
      mqrdScreenWatcherJob?.cancel()
      mqrdScreenWatcherJob = null
    }
  }

  fun closeDialog(dialogScreenId: RdpaModalScreenId, activity: Activity) {
    BLog.d(TAG, "closeDialog, dialogScreenId=$dialogScreenId")
    // Example: OFFLINE is opened as a dialog over a DEVICE_SETUP base. Closing OFFLINE returns to
    // DEVICE_SETUP, and closing DEVICE_SETUP finishes the activity.
    if (dialogScreenId == currentBaseScreenId) {
      BLog.d(TAG, "closeDialog, is base screen, close activity")
      activity.finish()
    } else {
      BLog.d(TAG, "closeDialog, is not base screen, update current screen id")
      updateCurrentScreenId(currentBaseScreenId.toString(), false)
    }
  }

  /** Navigates to the device list screen. */
  fun navigateToDeviceListScreen() {
    // In ADD_DEVICE_ONLY mode this does nothing, so the device list is never reachable there.
    if (dialogMode == DialogMode.DISCOVERY_FLOW)
        updateCurrentScreenId(RdpaModalScreenId.DEVICE_LIST.toString(), false)
  }

  fun navigateToPromptSetupScreen() {
    // Enrolled users skip the MQRD prompt and go to device setup.
    if (isMrLinkEnrolled) {
      navigateToDeviceSetupScreen()
      return
    }
    navigateToPromptSetupMQRDScreen()
  }

  fun navigateToDeviceSetupScreen() {
    updateCurrentScreenId(RdpaModalScreenId.DEVICE_SETUP.toString(), false)
  }

  fun navigateToPromptSetupMQRDScreen() {
    updateCurrentScreenId(RdpaModalScreenId.PROMPT_SETUP_MQRD.toString(), false)
  }

  fun navigateToUnifiedMRLinkAppSetupScreen() {
    updateCurrentScreenId(RdpaModalScreenId.UNIFIED_SETUP_MRLINK_APP.toString(), false)
  }

  fun navigateToMRLinkEmailSentScreen() {
    updateCurrentScreenId(RdpaModalScreenId.MRLINK_EMAIL_SENT.toString(), false)
  }

  fun navigateToUnifiedMQRDAppSetupScreen() {
    updateCurrentScreenId(RdpaModalScreenId.UNIFIED_SETUP_MQRD_APP.toString(), false)
  }

  /** Navigates to the MSFT upgrade screen and logs the navigation event. */
  fun navigateToMsftUpgradeScreen() {
    // The event is logged on every call, even when the screen is already UPGRADE_MSFT and the
    // update below does nothing.
    RemoteDesktopTelemetry.event("msft_migration_quick_settings_upsell")
        .message("shown")
        .log(TAG, Log.INFO)
    updateCurrentScreenId(RdpaModalScreenId.UPGRADE_MSFT.toString(), false)
  }

  fun navigateToOfflineScreen() {
    updateCurrentScreenId(RdpaModalScreenId.OFFLINE.toString(), false)
  }

  fun openOfflineScreenDialog() {
    // The only dialog-style navigation here: OFFLINE is shown without replacing the base screen.
    updateCurrentScreenId(RdpaModalScreenId.OFFLINE.toString(), true)
  }

  fun navigateToConnectionChallenge() {
    updateCurrentScreenId(RdpaModalScreenId.CONNECTION_CHALLENGE.toString(), false)
  }

  fun closeRDPA() {
    multiWindowManager.closeAllWindows()
  }

  override fun onCleared() {
    if (dialogMode == DialogMode.DISCOVERY_FLOW) {
      // Interactor state is reset only in discovery mode, the only mode that starts its discovery
      // jobs.
      deviceInteractor.reset()
    }
  }

  fun startMicrosoftPairingFlow(activity: Activity?) {
    RDIntents.startMRLinkPairingFlow(
        AppContext.requireApplication(),
        RDLauncherSource.RDPA_MODAL_START_MR_LINK_PAIRING,
    )
    // The activity stays open until the RDPA window exists.
    finishAfterRDPAWindowCreated(activity)
  }

  fun startMicrosoftMrLinkIntroFlow(activity: Activity?) {
    RDIntents.startMRLinkIntroFlow(
        AppContext.requireApplication(),
        RDLauncherSource.RDPA_MODAL_START_MR_LINK_PAIRING,
    )
    finishAfterRDPAWindowCreated(activity)
  }

  fun startMQRDBasedStreaming(activity: Activity?, serverUri: String? = null) {
    BLog.i(TAG, "startMQRDBasedStreaming, serverUri=$serverUri")
    // A null activity means no streaming intent is sent at all. A null serverUri is passed as an
    // empty string.
    activity?.let {
      RDIntents.startStreaming(
          it,
          serverUri.orEmpty(),
          RDLauncherSource.RDPA_MODAL_START_STREAMING,
      )
      finishAfterRDPAWindowCreated(it)
    }
  }

  private fun finishAfterRDPAWindowCreated(activity: Activity?) {
    viewModelScope.launch {
      // first suspends until the open-window set contains RDPA. If viewModelScope is cancelled
      // before then, the activity is not finished.
      multiWindowManager.openAppWindows.first { it.contains(RDPAWindow.RDPA) }
      activity?.finish()
    }
  }

  internal fun handleInitialNavigation() {
    // Called from init, and again each time the network comes back online.
    when(dialogMode) {
      DialogMode.ADD_DEVICE_ONLY -> {
        _canNavigateToDeviceListScreen.tryEmit(false)
        navigateToPromptSetupScreen()
      }

      DialogMode.DISCOVERY_FLOW -> {
        startDiscoveryJobs()
      }
    }
  }

  /**
   * Starts three concurrent jobs: a timeout fallback to setup, a paired-device or
   * device-list-permission watcher, and a server collector that can cancel the timeout.
   */
  private fun startDiscoveryJobs(timeout: Long = DISCOVERY_TIMEOUT_MS) {
    // If the server list doesn't update within the timeout, navigate to setup
    timeoutJob =
        viewModelScope.launch {
          // If nothing cancels this first, the delay ends and setup is chosen by MR Link support,
          // as in offline mode.
          delay(timeout)
          if (isMRLinkSupported) {
            navigateToDeviceSetupScreen()
          } else {
            navigateToUnifiedMQRDAppSetupScreen()
          }
        }

    // If the user has paired devices, navigate to the device list ASAP
    if (gateKeepers.skipWelcomeIfPairedBefore) {
      // Paired users go to the device list as soon as pairing is reported, and the timeout is
      // cancelled so it can't override that.
      navigationJob =
          viewModelScope.launch {
            deviceInteractor.hasUserPairedDevices.collect { hasPairedDevices ->
              if (hasPairedDevices) {
                timeoutJob?.cancel()
                navigateToDeviceListScreen()
              }
            }
          }
    } else {
      navigationJob =
          viewModelScope.launch {
            // Waits for a false value, published by the server collector after the timeout. It
            // leaves setup only if the modal is still on DEVICE_LIST.
            canNavigateToDeviceListScreen.distinctUntilChanged().collect {
              if (_currentScreenId.value == RdpaModalScreenId.DEVICE_LIST && !it) {
                navigateToPromptSetupScreen()
              }
            }
          }
    }

    serversJob =
        viewModelScope.launch {
          deviceInteractor
              .rdssServers
              .combine(deviceInteractor.hasUserPairedDevices) { servers, hasPairedDevices ->
                BLog.d(
                    TAG,
                    "servers updated. Num servers=${servers.size}, hasUserPairedDevices=$hasPairedDevices",
                )
                // Having paired devices counts as a reason to stop the timeout only when the
                // skip-welcome gatekeeper is on.
                val shouldNavigateIfPaired =
                    gateKeepers.skipWelcomeIfPairedBefore && hasPairedDevices

                // With the availability filter on, only available servers count. Example: three
                // servers, none available, gives false.
                val shouldNavigate =
                    if (gateKeepers.filterAvailableDevicesQuickSettings) {
                      servers.filterAvailableServers().isNotEmpty()
                    } else servers.isNotEmpty()
                // If there are servers in the expected format, cancel the timeout
                if (shouldNavigateIfPaired || shouldNavigate) {
                  // Stops the timeout so its setup navigation never fires.
                  timeoutJob?.cancel()
                }
                // If this flow is collected AFTER the timeout, navigate to the device list ASAP;
                // otherwise, the timeout's navigation should persist.
                if (timeoutJob?.isCompleted == true) {
                  // Publishes only once the timeout job has completed. A cancelled job also counts
                  // once its cancellation finishes. The value checks the unfiltered server list,
                  // so false means no paired-device reason and no servers at all.
                  _canNavigateToDeviceListScreen.emit(shouldNavigateIfPaired || servers.isNotEmpty())
                }
              }
              .collect {}
        }
  }

  /**
   * Cancels all five jobs but keeps their references. The MQRD watcher is started again only by a
   * later base-screen change.
   */
  internal fun cancelAllJobs() {
    timeoutJob?.cancel()
    navigationJob?.cancel()
    serversJob?.cancel()
    offlineNavigationJob?.cancel()
    mqrdScreenWatcherJob?.cancel()
  }
}
