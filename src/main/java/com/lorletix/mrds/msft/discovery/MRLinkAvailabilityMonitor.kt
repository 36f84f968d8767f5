/*
 * Tracks which computers paired through the Windows app are reachable and feeds that into the
 * object detection repository. startPolling launches one coroutine in the shared scope that binds
 * to the app's remote desktop service through windowsAppServiceFlow. Each connected service first
 * supplies its full paired list, then getAvailabilityFlow streams per-computer availability
 * changes into the repository. pollingJob is the only mutable state: cancelling it in stopPolling
 * cancels both callback flows, whose awaitClose blocks unregister the callback and unbind the
 * service. refresh restarts that chain only when it is already running.
 */
package com.lorletix.mrds.msft.discovery

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.mrds.repository.ObjectDetectionRepository
import com.lorletix.mrds.repository.PairedComputerModel
import com.lorletix.mrds.repository.PairedComputerModelAvailability
import com.lorletix.mrds.repository.PairedComputerServerType
import com.lorletix.mrds.utils.ScopeManager
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.msft.telemetry.common.AppSessionManager
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.rdlauncher.RDPackages

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

class MRLinkAvailabilityMonitor : AvailabilityMonitor {

  /**
   * Supplies the coroutine scope that the polling job is launched in.
   */
  private val scopeManager: ScopeManager by
    ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID)
  private val repository: ObjectDetectionRepository by
    ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)

  // Binds to the Windows app's remote desktop service and emits it once connected
  private val windowsAppServiceFlow = callbackFlow {
    val callback =
      object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
          BLog.i(TAG, "onServiceConnected")
          val remoteService = IRemoteDesktopService.Stub.asInterface(service)
          // trySend does not suspend, which suits a framework callback; the raw binder is wrapped
          // as the service interface before it is emitted.
          trySend(remoteService)
        }

        override fun onServiceDisconnected(component: ComponentName) {
          BLog.i(TAG, "onServiceDisconnected")
          // Closing the channel ends this flow, so the collect in startPolling returns, the job
          // completes and awaitClose unbinds.
          val thisChannel = channel
          thisChannel.close()
        }
      }

      val windowsAppBindingSuccess: Boolean = AppContext.requireApplication().bindService(
        RDIntents.getMsftBindIntent(RDPackages.getInstalledWindowsAppPackage(AppContext.requireApplication())),
        callback,
        Context.BIND_AUTO_CREATE
      )

      if (windowsAppBindingSuccess) {
          BLog.i(TAG, "bindService success")
      } else {
          BLog.e(TAG, "bindService failure")
          PairingEvent(PairingEvent.Event.win_paired_device_polling_failed).log()
          // Cancelling the producer ends the flow without any emission, so the launched polling
          // job ends as well and isPolling becomes false.
          cancel(CancellationException("bindService failure"))
      }

    awaitClose {
      AppContext.requireApplication().unbindService(callback)
      BLog.i(TAG, "unbindService completed")
    }
  }

  private fun getAvailabilityFlow(service: IRemoteDesktopService): Flow<Pair<IRemoteDesktopService.PairedComputerInfo, IRemoteDesktopService.PairedComputerAvailability>> = callbackFlow {
    val callback =
      object : IRemoteDesktopService.IPairedComputerAvailabilityCallback.Stub() {
        override fun onAvailabilityChanged(
          computerInfo: IRemoteDesktopService.PairedComputerInfo,
          availability: IRemoteDesktopService.PairedComputerAvailability
        ) {
          BLog.d(TAG, "onAvailabilityChanged ${computerInfo.displayName} ${computerInfo.id} ${availability.availability}")
          trySend(Pair(computerInfo, availability))
        }

        override fun onEnumerationCompleted() {
          BLog.d(TAG, "onEnumerationCompleted")
        }
      }

    // Ends this flow when the service process dies, so the outer collect can finish too.
    val deathRecipient = IBinder.DeathRecipient { channel.close() }
    service.asBinder().linkToDeath(deathRecipient, 0)

    // availabilityOptions is declared further down but is only read here when the flow is
    // collected, after construction has finished.
    service.registerAvailabilityCallback(callback, availabilityOptions)

    awaitClose {
      // Calls into a binder that may already be dead can throw, so failures are logged instead of
      // escaping the cleanup.
      try {
        service.asBinder().unlinkToDeath(deathRecipient, 0)
        service.unregisterAvailabilityCallback(callback)
        BLog.i(TAG, "unregisterAvailabilityCallback completed")
      } catch (e: Exception) {
        BLog.e(TAG, "unregisterAvailabilityCallback has error [${e.message}]")
      }
    }
  }

  private var pollingJob: Job? = null

  private fun isPolling(): Boolean {
    // isActive is false once the job completes or is cancelled, so a job that ended on its own
    // counts as not polling.
    return pollingJob != null && pollingJob!!.isActive
  }

  override fun startPolling() {
    if (isPolling()) {
      return
    }

    if (!RDPackages.isWindowsAppInstalled(AppContext.requireApplication())) {
      BLog.i(TAG, "Windows app not installed, not polling for paired computers")
      // An empty list clears any computers registered earlier, since none can be reached without
      // the app.
      repository.registerPairedComputers(emptyList())
      return
    }

    BLog.d(TAG, "startPolling")
    PairingEvent(PairingEvent.Event.win_paired_device_polling_started).log()

    pollingJob =
      scopeManager.scope.launch {
        windowsAppServiceFlow.collect { service ->
          if (service.supportsMinorVersion(2)) {
            val binderId = service.getBinderInstanceId()
            BLog.i(TAG, "binderInstanceId [${binderId}]")
            if (binderId != null) {
              AppSessionManager.setBinderInstanceId(binderId)
            }
          }

          BLog.d(TAG, "getPairedComputers")
          // Every model built here starts as Unknown, so the list is registered before any
          // availability is known.
          val pairedComputerList = service.getPairedComputers()!!.map { it!!.toModel() }
          repository.registerPairedComputers(pairedComputerList)
          PairingEvent(PairingEvent.Event.win_paired_device_polling_list_results).log()

          BLog.d(TAG, "registerAvailabilityCallback")
          // This collect suspends until the availability flow closes through binder death or
          // cancellation, which keeps the outer collect on this service.
          getAvailabilityFlow(service).collect { (computerInfo, availability) ->
            val computerModel = computerInfo.toModel()
            val availabilityModel = availability.toModel()
            // Each callback updates just one computer, via a single-entry map keyed by its id.
            repository.updatePairedComputerAvailability(
              mapOf(computerModel.id to availabilityModel)
            )

            PairingEvent(PairingEvent.Event.win_paired_device_polling_availability_results).log(
              status = availabilityModel.toString(),
              serverName = computerModel.displayName,
            )
          }
        }
      }
  }

  override fun stopPolling() {
    if (!isPolling()) {
      return
    }

    BLog.d(TAG, "stopPolling")
    PairingEvent(PairingEvent.Event.win_paired_device_polling_stopped).log()
    pollingJob?.cancel()
    // Clearing the reference lets a following startPolling launch at once, without waiting for the
    // cancelled job to finish.
    pollingJob = null
  }

  override fun refresh() {
    if (!isPolling()) {
      return
    }

    BLog.d(TAG, "refresh")
    // Restarting rebinds the service and fetches the paired list again rather than only re-reading
    // availability.
    stopPolling()
    startPolling()
  }

  private fun IRemoteDesktopService.PairedComputerInfo.toModel() =
    PairedComputerModel(
      id = id,
      displayName = displayName,
      availability = PairedComputerModelAvailability.Unknown,
      serverType = PairedComputerServerType.MRLINK,
    )

  /**
   * Maps the service's numeric codes one to one, for example 6 gives ComputerSystemErrors; any
   * other value, such as 5, is logged and treated as Unknown.
   */
  private fun IRemoteDesktopService.PairedComputerAvailability.toModel(): PairedComputerModelAvailability =
    when (availability.toInt()) {
      0 -> PairedComputerModelAvailability.Unknown
      1 -> PairedComputerModelAvailability.Available
      2 -> PairedComputerModelAvailability.PairingExpired
      3 -> PairedComputerModelAvailability.ComputerAppOutdated
      4 -> PairedComputerModelAvailability.DeviceAppOutdated
      6 -> PairedComputerModelAvailability.ComputerSystemErrors
      else -> {
        BLog.w(TAG, "Unknown availability: $availability")
        PairedComputerModelAvailability.Unknown
      }
    }

  /**
   * One options object is built per monitor and passed to every availability registration.
   */
  private val availabilityOptions = IRemoteDesktopService.PairedComputerAvailabilityOptions().also {
    it.pollFrequency = 2
  }

  companion object {
    private const val TAG = "MRLinkAvailabilityMonitor"
  }
}
