/*
 * Presents the user's paired remote computers and turns a tap on one of them into a pending
 * connection. Paired servers from the discovery service are copied into a replaying shared flow,
 * and the UI reads them back deduplicated and sorted by server name, together with network
 * availability and the per-server selected connections. A selection passes three gates in order:
 * the MR Link upgrade offer, the outdated-RP check and the compatibility check. Only after that
 * does it show the loading view, log the attempt and hand the computer to ConnectionInteractor,
 * with or without session restore. The remaining members map a server or connection to icons and
 * labels for display.
 */
package com.lorletix.remotedesktop.compose.viewmodels.discovery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.rdss.model.computer.RemoteComputerConnection
import com.lorletix.rdss.model.computer.dedupeServers
import com.lorletix.rdss.model.computer.sortByServerName
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import com.lorletix.remotedesktop.compose.interactor.account.R as AccountR
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.connection.SessionRestorationMethod
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.compose.interactor.featuremanager.SessionRestoreManager
import com.lorletix.remotedesktop.compose.interactor.sessionrestore.SessionRestoreInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance.ServerGuidanceViewModel
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.RDLauncherSource
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Collaborators passed to the constructor are fixed by getFactory; every other dependency comes
 * from the ApplicationScope property delegates declared below.
 */
class DiscoveryViewModel(
    private val windowContext: WindowContext,
    private val serverGuidanceViewModel: ServerGuidanceViewModel,
) : ViewModel() {
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val sessionRestoreInteractor: SessionRestoreInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_sessionrestore_SessionRestoreInteractor_ULSEP_BINDING_ID)
  private val sessionRestoreManager: SessionRestoreManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_BINDING_ID)
  private val errorHandler: ErrorHandler by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_errorhandler_impl_ErrorHandler_ULSEP_BINDING_ID)
  private val deviceLifecycleRepository: DeviceLifecycleRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)
  private val deviceInteractor: DeviceInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID)
  private val buildConfig: RdpaBuildConfig by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)

  /**
   * With replay = 1, a collector that subscribes later gets the most recent list at once. Each new
   * emission replaces that list instead of adding to it.
   */
  private val _remoteComputers: MutableSharedFlow<List<MrdsRemoteComputer>> =
      MutableSharedFlow(replay = 1)

  // discovery state
  val hasWifiConnection: StateFlow<Boolean> = deviceLifecycleRepository.isNetworkAvailable

  // connection state
  val selectedConnections: StateFlow<Map<String, RemoteComputerConnection>> =
      deviceInteractor.selectedConnections

  // remote computers
  val remoteComputers: Flow<List<MrdsRemoteComputer>> =
      _remoteComputers.map { it.dedupeServers().sortByServerName() }
  val numCols = MutableStateFlow(0)

  /**
   * This block must stay below the _remoteComputers declaration, because property initializers and
   * init blocks run top to bottom and the flow would not exist yet otherwise.
   */
  init {
    BLog.i(TAG, "Constructing DiscoveryViewModel")
    // The collection lives in viewModelScope, so it forwards every pairedServers update until the
    // ViewModel is cleared. Because it is launched at construction, the list fills without any
    // explicit call from the UI.
    viewModelScope.launch { rdssAPI.discoveryService.pairedServers.collect { _remoteComputers.emit(it) } }
  }

  /**
   * Plain selection: session restore then happens only if sessionRestoreManager enables it for
   * this computer.
   */
  fun onComputerSelected(remoteComputer: MrdsRemoteComputer) {
    onComputerSelected(remoteComputer, false)
  }

  /**
   * Forces a session restore whatever the per-computer restore setting says.
   */
  fun onComputerSelectedAllPanelsRestore(remoteComputer: MrdsRemoteComputer) {
    onComputerSelected(remoteComputer, true)
  }

  /**
   * Order matters here. The upgrade offer wins even over an incompatible server, and its branch
   * skips the loading view and telemetry. The outdated-RP branch and an invalid server stop before
   * any connection is set, so the loading view is shown only for servers that pass every gate.
   */
  private fun onComputerSelected(remoteComputer: MrdsRemoteComputer, forceRestore: Boolean) {
    BLog.i(
        TAG,
        "onComputerSelected: connectionType=$remoteComputer")

    if (isMsftUpgradeRequired(remoteComputer)) {
      // User will go the MSFT upgrade flow if necessary
      setPendingConnection(remoteComputer, false)
      return
    }

    if (isServerRpOutdated(remoteComputer)) {
      return
    }

    val isValidServer = validateServer(remoteComputer)
    if (!isValidServer) {
      return
    }

    val application = AppContext.requireApplication()
    // The loading view is turned on before the pending connection is set, and it names the server
    // through the connecting message format string.
    windowContext.setLoadingView(
        true,
        application.resources.getString(
            R.string.loading_message_connecting, remoteComputer.serverName))

    // This telemetry is reached only by servers that passed every gate, so rejected selections are
    // counted by the per-status logs in validateServer instead.
    RemoteDesktopTelemetryDiscovery.logConnectionAttempted(
        TAG,
        remoteComputer.serverName,
        remoteComputer.serverVersion,
        remoteComputer.libraryVersion,
        remoteComputer.serverType.value,
        remoteComputer.compatibilityStatus,
        remoteComputer.connectionType.value,
        remoteComputer.connectionMedium.value)

    setPendingConnection(remoteComputer, forceRestore)
  }

  /**
   * Example: forceRestore = false with restore disabled goes to the plain call; forceRestore =
   * true, or restore enabled, goes to RESTORE.
   */
  private fun setPendingConnection(remoteComputer: MrdsRemoteComputer, forceRestore: Boolean) {
    // Restore the session when forced or when session restore is enabled for this computer
    if (!forceRestore && !sessionRestoreManager.isSessionRestoreEnabled(remoteComputer)) {
      connectionInteractor.setPendingConnection(remoteComputer)
    } else {
      connectionInteractor.setPendingConnectionWithSessionRestore(
          remoteComputer, SessionRestorationMethod.RESTORE)
    }
  }

  fun onRemoveStoredSession(remoteComputer: MrdsRemoteComputer) {
    // The stored session is keyed by persistedServerId, not by serverUri as the connection
    // selection is.
    sessionRestoreInteractor.removeSession(remoteComputer.persistedServerId)
  }

  // Only AVAILABLE servers are valid; any other status is logged and rejected
  private fun validateServer(server: MrdsRemoteComputer): Boolean {
    // The guidance dialog is requested before the status is examined, so it is asked for on every
    // status, AVAILABLE included.
    serverGuidanceViewModel.showServerGuidanceDialog(server)
    // This when is used as a value and has no else branch, so every status must be listed and a
    // newly added status will not compile until it is handled here.
    return when (server.compatibilityStatus) {
      MrdsRemoteServerCompatibilityStatus.AVAILABLE -> { true }
      MrdsRemoteServerCompatibilityStatus.UNKNOWN -> {
        RemoteDesktopTelemetryDiscovery.logIncompatibleUnknownStatus(TAG)
        false
      }

      MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_CLIENT_OUTDATED -> {
        RemoteDesktopTelemetryDiscovery.logIncompatibleOldClient(TAG)
        false
      }

      MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_SERVER_OUTDATED -> {
        RemoteDesktopTelemetryDiscovery.logIncompatibleOldServer(TAG)
        false
      }

      // Expired pairing is the only rejected status that starts a follow-up flow, the re-pairing
      // launch, beyond logging.
      MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_EXPIRED -> {
        RemoteDesktopTelemetryDiscovery.logIncompatibleExpiredServerPairing(TAG)
        handleExpiredServerPairing()
        false
      }
      MrdsRemoteServerCompatibilityStatus.NOT_SUPPORTED_HARDWARE -> {
        RemoteDesktopTelemetryDiscovery.logIncompatibleHardwareNotSupported(TAG)
        false
      }

      // NOT_AVAILABLE and OFFLINE are logged as the same event.
      MrdsRemoteServerCompatibilityStatus.NOT_AVAILABLE,
      MrdsRemoteServerCompatibilityStatus.OFFLINE -> {
        RemoteDesktopTelemetryDiscovery.logServerNotAvailable(TAG)
        false
      }
    }
  }

  private fun handleExpiredServerPairing() {
    // The launcher source tells the pairing flow that it was opened because a pairing expired.
    RDIntents.startMRLinkPairingFlow(
        AppContext.requireApplication(), RDLauncherSource.RDPA_START_MR_LINK_REPAIRING_EXPIRED_PAIRING)
  }

  fun getDeviceIcon(remoteComputer: MrdsRemoteComputer): Int {
    val drawableId: Int

    // The pluggable check comes first, so a pluggable server shows the HDMI icon even when its
    // deviceType is WINDOWS or MAC.
    if (remoteComputer.serverType.isPluggableDevice()) {
      drawableId = AccountR.drawable.hdmi_device
    } else {
      drawableId =
          when (remoteComputer.deviceType) {
            MrdsServerDeviceInfo.WINDOWS -> AccountR.drawable.laptop_icon_windows
            MrdsServerDeviceInfo.MAC -> AccountR.drawable.laptop_icon_mac
            else -> AccountR.drawable.laptop_icon
          }
    }

    return drawableId
  }

  /**
   * Returns null for any device type other than Windows or Mac, so the caller can leave the
   * platform badge out.
   */
  fun getPlatformIcon(remoteComputer: MrdsRemoteComputer): Int? {
    val platformIcon =
        when (remoteComputer.deviceType) {
          MrdsServerDeviceInfo.WINDOWS -> AccountR.drawable.windows_icon
          MrdsServerDeviceInfo.MAC -> AccountR.drawable.apple_icon
          else -> null
        }

    return platformIcon
  }

  fun getConnectionMediumIcon(connectionMedium: MrdsConnectionMedium): OCIconModel {
    // Lan, Wireless and Unknown all share the Wi-Fi icon, and only Usb gets a distinct one.
    return when (connectionMedium) {
      MrdsConnectionMedium.Lan -> OCIconModel.IconRes(OcuiR.drawable.oc_icon_wifi_on_filled_24)
      MrdsConnectionMedium.Wireless -> OCIconModel.IconRes(OcuiR.drawable.oc_icon_wifi_on_filled_24)
      MrdsConnectionMedium.Usb -> OCIconModel.IconRes(OcuiR.drawable.oc_icon_usb_c_filled_24)
      MrdsConnectionMedium.Unknown -> OCIconModel.IconRes(OcuiR.drawable.oc_icon_wifi_on_filled_24)
    }
  }

  fun getConnectionLabel(connection: RemoteComputerConnection): String {
    return when (connection.connectionType) {
      // Only Disco labels depend on the medium. Disco over Wireless, for example, falls to "DISCO
      // Unknown", while other types show their raw value whatever the medium.
      MrdsConnectionType.Disco -> {
        when (connection.connectionMedium) {
          MrdsConnectionMedium.Usb -> "DISCO USB"
          MrdsConnectionMedium.Lan -> "DISCO LAN"
          else -> "DISCO Unknown"
        }
      }
      else -> {
        connection.connectionType.value
      }
    }
  }

  fun getAvailableConnections(remoteComputer: MrdsRemoteComputer): List<RemoteComputerConnection> {
    return remoteComputer.availableConnectionTypes
  }

  fun getServerStatusLabel(server: MrdsRemoteComputer): String {
    val application = AppContext.requireApplication()

    // UNKNOWN, NOT_AVAILABLE and OFFLINE all reach the else branch and read as not available. The
    // two outdated statuses share one incompatible label.
    val statusLabel = when (server.compatibilityStatus) {
      MrdsRemoteServerCompatibilityStatus.AVAILABLE -> {
        application.getString(AccountR.string.remote_computer_available)
      }

      MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_CLIENT_OUTDATED,
      MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_SERVER_OUTDATED -> {
        application.getString(AccountR.string.remote_computer_incompatible)
      }

      MrdsRemoteServerCompatibilityStatus.INCOMPATIBLE_EXPIRED -> {
        application.getString(AccountR.string.remote_computer_expired_pairing)
      }

      MrdsRemoteServerCompatibilityStatus.NOT_SUPPORTED_HARDWARE -> {
        application.getString(AccountR.string.remote_computer_not_supported_hardware)
      }

      else -> {
        application.getString(AccountR.string.remote_computer_not_available)
      }
    }

    // Upgrade required indicator visual
    val isMsftUpgradeRequired = isMsftUpgradeRequired(server)
    // When an upgrade is offered, both texts are joined with a bullet, for example the available
    // label followed by " • " and the upgrade-required label.
    return if (isMsftUpgradeRequired) {
      "$statusLabel • ${application.getString(AccountR.string.remote_computer_msft_upgrade_required)}"
    } else {
      statusLabel
    }
  }

  /**
   * Apart from returning the flag, an outdated server is logged and reported to the error handler
   * as ERROR_REMOTE_SERVER_INCOMPATIBLE. Each call therefore raises the error again, which is why
   * it runs once per selection.
   */
  private fun isServerRpOutdated(remoteComputer: MrdsRemoteComputer): Boolean {
    val isOutdated = remoteComputer.isRpOutdated
    if (isOutdated) {
      BLog.i(
          TAG,
          "onComputerSelected: server is outdated")
      val logMessage = "MQRD RP upgrade enforcement, server version: ${remoteComputer.serverVersion}"
      RemoteDesktopTelemetry.userAction().subcategory("event_mqrd_rp_enforcement_policy_warning_shown_to_user").message(logMessage).logServer()
      errorHandler.accept(
          RdssResult.from(RdssResultCode.ERROR_REMOTE_SERVER_INCOMPATIBLE), logMessage)
    }
    return isOutdated
  }

  /**
   * Whether the user should be offered the upgrade to MR Link for this server
   */
  fun isMsftUpgradeRequired(server: MrdsRemoteComputer?): Boolean {
    // All five conditions must hold. The && chain stops at the first false one, so a null server
    // never reaches the interactor, settings or support checks.
    return server != null &&
        server.shouldUpgradeToMrLink &&
        !deviceInteractor.hasMrLinkForSameComputer(server) &&
        userSettingsStorage.canUpsellMsftUpgrade(server.serverUri) &&
        Utils.isMRLinkSupported(AppContext.requireApplication())
  }

  /**
   * Delegates to deviceInteractor, which also backs the selectedConnections map shown to the UI.
   */
  fun getSelectedConnection(remoteComputer: MrdsRemoteComputer): RemoteComputerConnection {
    return deviceInteractor.getSelectedConnection(remoteComputer)
  }

  fun setSelectedConnection(
      serverUri: String,
      connection: RemoteComputerConnection
  ) {
    // Selection is stored per serverUri, the same string key used by the selectedConnections map.
    deviceInteractor.setSelectedConnection(serverUri, connection)
  }

  fun isDebugAppFlavor(): Boolean {
    // Returns the build config DEBUG flag as it is.
    return buildConfig.DEBUG
  }

  companion object {
    private const val TAG = "DiscoveryViewModel"

    /**
     * Every ViewModel this factory builds shares the windowContext and serverGuidanceViewModel
     * given here. The provider keeps one instance per store, so the init collection starts once
     * per store.
     */
    fun getFactory(
        windowContext: WindowContext,
        serverGuidanceViewModel: ServerGuidanceViewModel
    ): ViewModelProvider.Factory =
        viewModelFactory {
          initializer { DiscoveryViewModel(windowContext, serverGuidanceViewModel) }
        }
  }
}
