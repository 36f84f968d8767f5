/*
 * Reacts to USB state broadcasts by trying to start a remote desktop stream on its own, first to a
 * USB-attached Mac and then, if enabled, to a DP-in server. handleUSBEvent checks the feature
 * switches, active streaming and headset mount state, then launches three coroutines in one shared
 * scope: an RDSS keep-alive, device discovery, and a timed watcher over
 * deviceInteractor.rdssServers. If the USB watcher times out, waitForDPInServers runs a second
 * timed watcher. The job fields and the scanning flag carry state from one broadcast to the next,
 * and a USB disconnect tears down that state.
 */
package com.lorletix.remotedesktop.disco.plugnplay.interactor

import android.app.Application
import android.content.Context
import android.content.Intent
import com.facebook.debug.log.BLog
import com.facebook.inject.EmptyScopeAwareInjector
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.common.devicelifecycle.di.IDeviceLifecycleManager
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryUsb
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.dpin.DpInUtils
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest

@ScopedOn(Application::class)
class PlugnPlayInteractor @Inject constructor() {
  /**
   * Created on the first event that passes both settings checks. The SupervisorJob stops a failing
   * child, such as the keep-alive, from cancelling the discovery watchers.
   */
  private lateinit var scope: CoroutineScope
  private val TAG = "PlugnPlayInteractor"
  /**
   * This field and the next two are resolved on the first connect event, not at construction.
   */
  private lateinit var connectionInteractor: ConnectionInteractor
  private lateinit var deviceInteractor: DeviceInteractor
  private lateinit var deviceLifecycleRepository: DeviceLifecycleRepository
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val deviceLifecycleManager: IDeviceLifecycleManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_common_devicelifecycle_di_IDeviceLifecycleManager_ULSEP_BINDING_ID)
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
  private var discoveryJob: Job? = null
  /**
   * Non-null only during the DP-in phase. While it is set, USB events are ignored (see
   * isDpInEnablementInProgress).
   */
  private var dpInDiscoveryJob: Job? = null

  /**
   * True from the start of a scan until a stream is launched, a timeout ends the search, or USB
   * disconnects.
   */
  private val _isDiscovering = MutableStateFlow(false)
  val isDiscovering: StateFlow<Boolean> = _isDiscovering.asStateFlow()

  private lateinit var rdssAPI: RDSSAPI
  private var keepRDSSActiveJob: Job? = null

  /**
   * Blocks a second connect broadcast from starting duplicate discovery while a scan is running.
   */
  private var scanning = false

  /**
   * Each phase gets its own timeout, so a scan that falls back to DP-in can last about 14 seconds
   * in total.
   */
  private val DISCOVERY_TIMEOUT_MS = 7000L

  fun handleUSBEvent(context: Context, intent: Intent) {
    RemoteDesktopTelemetryUsb.logUsbState(intent, TAG, "state_change")
    val isDpInSupported = DpInUtils.isDpInEnabledAndSupported(context)
    // Continues only if at least one of the two features is on. Even then, the user setting below
    // must also allow it.
    if (!gateKeepers.enableDiscoPlugnPlay && !isDpInSupported) {
      return
    }
    BLog.i(TAG, "isPlugAndPlayEnabled [${userSettingsStorage.isPlugAndPlayEnabled()}]")
    if (!userSettingsStorage.isPlugAndPlayEnabled()) {
      return
    }
    if (!::scope.isInitialized) {
      scope = CoroutineScope(SupervisorJob())
    }
    // Only USB_STATE is handled. Any other action does nothing after the scope is created.
    when (intent.action) {
      "android.hardware.usb.action.USB_STATE" -> {
        // A missing extra counts as a disconnect and goes through the teardown below.
        val connected = intent.getBooleanExtra("connected", false)
        val dpInDiscoveryInProgress = isDpInEnablementInProgress()
        BLog.d(
            TAG, "Received Usb Changed event, usb connected [$connected]," +
                " isDpInEnablementInProgress [$dpInDiscoveryInProgress]")
        // a running DP-in discovery takes precedence over USB events
        if (dpInDiscoveryInProgress) {
          return
        }
        // Disconnect clears every job and flag. Because of the return above, a disconnect during
        // the DP-in phase never reaches this code.
        if (!connected) {
          _isDiscovering.value = false
          keepRDSSActiveJob?.cancel()
          keepRDSSActiveJob = null
          dpInDiscoveryJob?.cancel()
          dpInDiscoveryJob = null
          discoveryJob?.cancel()
          discoveryJob = null
          scanning = false
          return
        }
        if (scanning) {
          return
        }
        if (!::connectionInteractor.isInitialized) {
          connectionInteractor =
              com.facebook.inject.ApplicationScope.getEagerWithoutTypeSafety(
                  UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID,
                  EmptyScopeAwareInjector.getInstance()) as ConnectionInteractor
        }
        // A stream that is already running takes priority, so the event is dropped without
        // changing scanning or the indicator.
        if (connectionInteractor.hasActiveConnection()) {
          BLog.i(TAG, "There is on-going streaming, skip USB event")
          RemoteDesktopTelemetryUsb.logIgnoreUsbEvent(
              "ignore due to active connection")
          return
        }
        if (!::deviceLifecycleRepository.isInitialized) {
          deviceLifecycleRepository =
              com.facebook.inject.ApplicationScope.getEagerWithoutTypeSafety(
                  UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID,
                  EmptyScopeAwareInjector.getInstance()) as DeviceLifecycleRepository
        }
        // With the panel closed nothing else has registered the repository; once registered it
        // holds the current state. Reads only the current mounted value. A later mount does not
        // replay this event.
        deviceLifecycleManager.register(deviceLifecycleRepository)
        // Reads only the current value. If the headset is mounted later, the event is not retried.
        if (!deviceLifecycleRepository.isHeadsetMounted.value) {
          BLog.i(TAG, "Headset is not mounted, skip USB event")
          RemoteDesktopTelemetryUsb.logIgnoreUsbEvent(
              "ignore due to not mounted headset")
          return
        }

        // Set before any coroutine is launched, so a repeated connect event returns at the
        // scanning check.
        scanning = true
        _isDiscovering.value = true

        RDIntents.startRDPA(context, RDLauncherSource.RDPA_DISCO_PLUG_N_PLAY_STREAMING)

        // make sure there is only one keepAlive flow that is active for RDSS
        keepRDSSActiveJob?.cancel()
        keepRDSSActiveJob =
            scope.launch {
              if (!::rdssAPI.isInitialized) {
                rdssAPI =
                    com.facebook.inject.ApplicationScope.getEagerWithoutTypeSafety(
                        UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID,
                        EmptyScopeAwareInjector.getInstance()) as RDSSAPI
              }
              rdssAPI.keepActive()
            }
        if (!::deviceInteractor.isInitialized) {
          deviceInteractor =
              com.facebook.inject.ApplicationScope.getEagerWithoutTypeSafety(
                  UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID,
                  EmptyScopeAwareInjector.getInstance()) as DeviceInteractor
        }
        // This launch is not stored in any job field, so the disconnect teardown does not cancel
        // it.
        scope.launch { deviceInteractor.startDiscovery(true) }
        discoveryJob?.cancel()
        // discovery would continously running, once device is found, we cancel the discovery job
        discoveryJob =
            scope.launch(start = CoroutineStart.LAZY) {
              try {
                withTimeout(DISCOVERY_TIMEOUT_MS) {
                  deviceInteractor.rdssServers
                      .mapLatest { availableDevices ->
                        BLog.i(TAG, "servers [${availableDevices.size}]")
                        // Only Macs that can stream and are reached over USB count as candidates.
                        val availableUsb =
                            availableDevices.filter {
                              it.deviceType == MrdsServerDeviceInfo.MAC &&
                                  it.compatibilityStatus.canStream() &&
                                  it.connectionMedium == MrdsConnectionMedium.Usb
                            }
                        BLog.i(TAG, "availableUsb [${availableUsb.size}]")
                        // Requires exactly one match. With zero or two USB Macs, each emission is
                        // ignored until the 7000 ms timeout moves on to the fallback path.
                        if (availableUsb.size == 1) {
                          _isDiscovering.value = false
                          RDIntents.startStreaming(
                              context,
                              availableUsb[0].serverUri,
                              RDLauncherSource.RDPA_DISCO_PLUG_N_PLAY_STREAMING)
                          // The job cancels itself here. The resulting CancellationException is
                          // not a TimeoutCancellationException, so the catch and the scanning
                          // reset below are skipped, and scanning stays true until the next
                          // disconnect.
                          discoveryJob?.cancel()
                          discoveryJob = null
                          keepRDSSActiveJob?.cancel()
                          keepRDSSActiveJob = null
                        }
                      }
                      .collect {}
                }
              } catch (e: TimeoutCancellationException) {
                // On timeout, the USB watcher gives up. With DP-in support the indicator stays on
                // for the second phase; otherwise it is turned off.
                BLog.i(TAG, "Discovery timed out after [${DISCOVERY_TIMEOUT_MS / 1000}] seconds")
                discoveryJob = null
                if (isDpInSupported) {
                  BLog.i(TAG, "Subscribing for DP-in enabled state")
                  // The DP-in job is created and started before activation, so
                  // isDpInEnablementInProgress already returns true when DP-in comes up.
                  waitForDPInServers(context)
                  DpInUtils.activateDisplayPortIn(context)
                } else {
                  _isDiscovering.value = false
                }
              }

              // Reached after the timeout path, or if the server flow ends before the timeout.
              scanning = false
            }
        // Starts the lazy job only after the field assignment above has finished.
        discoveryJob?.start()
      }
    }
  }

  /**
   * Must be called after scope and deviceInteractor are set up, as handleUSBEvent does. Like the
   * USB watcher, it stops itself on success and clears its field on timeout.
   */
  private fun waitForDPInServers(context: Context) {
    dpInDiscoveryJob =
        scope.launch(start = CoroutineStart.LAZY) {
          try {
            withTimeout(DISCOVERY_TIMEOUT_MS) {
              deviceInteractor.rdssServers
                  .mapLatest { availableDevices ->
                    val dpInServers =
                        availableDevices.filter { it.serverType == MrdsServiceType.DPIN }
                    BLog.i(
                        TAG,
                        "waitForDPInServers, servers [${availableDevices.size}], dpInServers [${dpInServers.size}]")
                    if (dpInServers.isNotEmpty()) {
                      _isDiscovering.value = false
                      RDIntents.startStreaming(
                          context,
                          dpInServers[0].serverUri,
                          RDLauncherSource.RDPA_DPIN_PLUG_N_PLAY_STREAMING)
                      // Clearing the field ends the DP-in phase, so USB events are processed
                      // again.
                      dpInDiscoveryJob?.cancel()
                      dpInDiscoveryJob = null
                      keepRDSSActiveJob?.cancel()
                      keepRDSSActiveJob = null
                    }
                  }
                  .collect {}
            }
          } catch (e: TimeoutCancellationException) {
            BLog.i(TAG, "DP-in servers discovery timed out after [$DISCOVERY_TIMEOUT_MS] seconds")
            // Clearing the field on timeout also re-enables handling of USB events.
            _isDiscovering.value = false
            dpInDiscoveryJob = null
          }
        }
    dpInDiscoveryJob?.start()
  }

  private fun isDpInEnablementInProgress(): Boolean {
    // Cleared by success or timeout. The disconnect teardown cannot clear it, because the check at
    // the top of USB_STATE returns first.
    return dpInDiscoveryJob != null
  }
}
