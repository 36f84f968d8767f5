/*
 * Application-scoped entry point that starts the remote desktop runtime and tears it down again.
 * onCreate registers the RDSS error handler, initializes the image pipeline, and registers the
 * device lifecycle repository. It then starts feature availability setup, the RDSS keep-active
 * job, optional heartbeat and USB monitoring, and a world change broadcast receiver. onDestroy
 * undoes these in roughly reverse order. A single isInitialized flag keeps the two calls paired: a
 * repeated onCreate or an unmatched onDestroy returns false and does nothing. Coroutines run in
 * entryScope, which is created in onCreate and cancelled in onDestroy.
 */
package com.lorletix.remotedesktop.entry

import android.app.Application
import android.util.Log
import com.facebook.common.internal.Suppliers
import com.facebook.debug.log.BLog
import com.facebook.fresco.vito.core.DefaultFrescoVitoConfig
import com.facebook.fresco.vito.core.impl.BaseVitoImagePerfListener
import com.facebook.fresco.vito.init.FrescoVito
import com.facebook.fresco.vito.provider.impl.NoOpCallerContextVerifier
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.inject.BindAs
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.secure.context.SecureContextHelper
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.common.devicelifecycle.di.IDeviceLifecycleManager
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.device.DeviceInteractor
import com.lorletix.remotedesktop.compose.interactor.network.NetworkInteractor
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.data.repo.devicelifecycle.DeviceLifecycleRepository
import com.lorletix.remotedesktop.data.repo.featureavailability.FeatureAvailabilityRepository
import com.lorletix.remotedesktop.disco.heartbeat.DiscoHeartbeatManager
import com.lorletix.remotedesktop.interfaces.entry.IRemoteDesktopEntry
import com.lorletix.remotedesktop.utils.errorhandler.impl.ErrorHandler
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.worldbroadcastreceiver.WorldChangeBroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

private const val TAG = "RemoteDesktopEntry"

@ScopedOn(Application::class)
@BindAs(IRemoteDesktopEntry::class)
class RemoteDesktopEntry @Inject constructor() : IRemoteDesktopEntry {

  private val deviceLifecycleManager: IDeviceLifecycleManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_common_devicelifecycle_di_IDeviceLifecycleManager_ULSEP_BINDING_ID)

  private val deviceLifecycleRepository: DeviceLifecycleRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_devicelifecycle_DeviceLifecycleRepository_ULSEP_BINDING_ID)

  internal val featureAvailabilityRepository: FeatureAvailabilityRepository by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_featureavailability_FeatureAvailabilityRepository_ULSEP_BINDING_ID)

  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  private val deviceInteractor: DeviceInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_device_DeviceInteractor_ULSEP_BINDING_ID)

  private val buildConfig: RdpaBuildConfig by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)

  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)

  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  private val errorHandler: ErrorHandler by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_errorhandler_impl_ErrorHandler_ULSEP_BINDING_ID)

  private val discoHeartbeatManager: DiscoHeartbeatManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_disco_heartbeat_DiscoHeartbeatManager_ULSEP_BINDING_ID)

  private val networkInteractor: NetworkInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_network_NetworkInteractor_ULSEP_BINDING_ID)

  /**
   * Set by onCreate and cleared by onDestroy. It guards against double setup and against teardown
   * before setup.
   */
  private var isInitialized = false
  private var worldChangeBroadcastReceiver: WorldChangeBroadcastReceiver? = null

  /**
   * Assigned only in onCreate. onDestroy returns before touching it unless onCreate has already
   * run.
   */
  private lateinit var entryScope: CoroutineScope
  private var keepRDSSActiveJob: Job? = null

  /**
   * Returns false if already initialized. Otherwise it runs the whole setup and returns true.
   */
  override fun onCreate(): Boolean {
    if (isInitialized) {
      return false
    }
    isInitialized = true

    // Paired with removeErrorHandler in onDestroy.
    rdssAPI.addErrorHandler(errorHandler)

    // Set before this class launches any coroutine. Debug builds get "on" and others get "off".
    System.setProperty(
        "kotlinx.coroutines.debug",
        if (buildConfig.DEBUG) {
          "on"
        } else {
          "off"
        },
    )
    // The image pipeline is initialized before FrescoVito, which is set up on top of it.
    ImagePipelineFactory.initialize(AppContext.requireApplication())
    FrescoVito.initialize(
        null,
        null,
        null,
        null,
        Suppliers.BOOLEAN_TRUE,
        DefaultFrescoVitoConfig(),
        NoOpCallerContextVerifier.INSTANCE,
        BaseVitoImagePerfListener(),
        null)

    // beforeRegister runs before register. onDestroy mirrors this order with unregister followed
    // by afterUnregister.
    deviceLifecycleRepository.beforeRegister()
    deviceLifecycleManager.register(deviceLifecycleRepository)
    RemoteDesktopTelemetry.event("service_launch").log(TAG, Log.INFO)

    // With a SupervisorJob, a failure in one child, such as the network wait, does not cancel the
    // keep-active job.
    entryScope = CoroutineScope(SupervisorJob())
    BLog.i(TAG, "useRDPAOffline=${gateKeepers.useRDPAOffline}")

    if (gateKeepers.useRDPAOffline) {
      // Offline mode: initialize right away without waiting for the network
      featureAvailabilityRepository.init()
    } else {
      // Initialize once, as soon as the network becomes available
      entryScope.launch {
        // filter drops false values, onEach runs init for the first true value, and first then
        // stops collecting. For emissions false, true, true, init runs exactly once. If the
        // network never becomes available, init never runs, and the coroutine is cancelled with
        // entryScope.
        deviceLifecycleRepository.isNetworkAvailable.filter { it }.onEach {
          BLog.i(
              TAG,
              "Network availability changed to $it",
          )
          featureAvailabilityRepository.init()
        }.first()
      }
    }

    // Cancels any earlier keep-active job so only one runs.
    keepRDSSActiveJob?.cancel()
    keepRDSSActiveJob = entryScope.launch { rdssAPI.keepActive() }

    if (gateKeepers.enableDiscoUsbTransport) {
      // On a disco disconnect, the callback reports a disconnected error code through the same
      // error handler that RDSS uses, with an empty second argument.
      discoHeartbeatManager.start {
        BLog.i(TAG, "Disco disconnect happened")
        val res = RdssResult.from(RdssResultCode.ERROR_DISCO_SERVICE_DISCONNECTED)
        errorHandler.accept(res, "")
      }
    }

    // The receiver is kept so onDestroy can unregister it from the application context.
    val receiver = WorldChangeBroadcastReceiver()
    val context = AppContext.requireApplication()
    SecureContextHelper.get().registerBroadcastReceiver(context, receiver, null, null)
    worldChangeBroadcastReceiver = receiver

    if (gateKeepers.enableMRLinkUsbSupport) {
      networkInteractor.startUsbNetworkSettingMonitoring()
    }
    BLog.i(TAG, "onCreate finished")
    // This is always true at this point.
    return isInitialized
  }

  /**
   * Returns false when onCreate has not run. The discovery flag is read and logged before that
   * check, so it is logged on every call.
   */
  override fun onDestroy(): Boolean {
    val hasSomeDiscoveryStarted = deviceInteractor.hasDiscoveryStartedForMoriarty
    BLog.i(TAG, "onDestroy, hasDiscoveryStartedForMoriarty=$hasSomeDiscoveryStarted")
    if (!isInitialized) return false
    isInitialized = false

    // Discovery is stopped here only when the device interactor reports none started for Moriarty.
    if (!hasSomeDiscoveryStarted) {
      rdssAPI.discoveryService.stopDiscovery()
    }

    rdssAPI.removeErrorHandler(errorHandler)

    keepRDSSActiveJob?.cancel()
    keepRDSSActiveJob = null

    // Cancelling the scope also ends a network wait that is still pending. The keep-active job was
    // already cancelled just above.
    entryScope.cancel()

    deviceLifecycleManager.unregister(deviceLifecycleRepository)
    deviceLifecycleRepository.afterUnregister()
    worldChangeBroadcastReceiver?.let {
      AppContext.requireApplication().unregisterReceiver(it)
      worldChangeBroadcastReceiver = null
    }

    dialogContext.closeDialog()

    connectionInteractor.reset()

    // These gates are read again at teardown, and their current values decide what is stopped.
    if (gateKeepers.enableMRLinkUsbSupport) {
      networkInteractor.stopUsbNetworkSettingMonitoring()
    }

    if (gateKeepers.enableDiscoUsbTransport) {
      discoHeartbeatManager.stop()
    }
    return true
  }
}
