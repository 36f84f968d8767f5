/*
 * Tracks whether a nearby MR Link host has been found and publishes that as a replayed boolean
 * flow. The lazy nearbyDeviceFlow copies the private state into a shared flow and watches its
 * subscriber count. It starts discovery when the first subscriber arrives and stops it when the
 * last one leaves, but only if MR Link is supported. Results come back through the ResultReceiver.
 * startDiscovery and stopDiscovery are synchronized and reference counted so several callers share
 * one discovery session.
 */
package com.lorletix.remotedesktop.compose.interactor.device

import android.app.Application
import android.content.Context
import android.os.Binder
import android.os.Bundle
import android.os.ResultReceiver
import androidx.annotation.VisibleForTesting
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.rdlauncher.RDIntents
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private const val TAG = "MRLinkDeviceDiscovery"

@Suppress("DEPRECATION")
@ScopedOn(Application::class)
class MRLinkDeviceDiscovery @Inject constructor() {
  private val discoveryIdentifier = "MRLinkDeviceDiscovery"
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  /**
   * Reset to false when a real discovery starts or stops, so a result from an earlier session is
   * not kept.
   */
  private val _nearbyDeviceDetected = MutableStateFlow(false)
  /**
   * isActive and referenceCount are only changed inside the synchronized start and stop methods.
   */
  private var isActive = false
  private var referenceCount = 0

  @VisibleForTesting
  var coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  val nearbyDeviceFlow: SharedFlow<Boolean> by lazy {
    val sharedFlow = MutableSharedFlow<Boolean>(replay = 1)

    // With replay = 1, a late subscriber still gets the latest state value at once.
    coroutineScope.launch { _nearbyDeviceDetected.collect { sharedFlow.emit(it) } }

    // Discovery runs only while the shared flow has subscribers
    coroutineScope.launch {
      // distinctUntilChanged hides count changes such as 1 to 2, so start and stop run only when
      // the count moves between zero and non-zero.
      sharedFlow.subscriptionCount.map { it > 0 }.distinctUntilChanged().collect { hasSubscribers ->
        val appContext = AppContext.requireApplication()
        // On unsupported devices neither start nor stop runs, so the flow keeps its initial false.
        if (!Utils.isMRLinkSupported(appContext)) {
          return@collect
        }
        if (hasSubscribers) {
          startDiscovery(appContext)
        } else {
          stopDiscovery(appContext)
        }
      }
    }

    sharedFlow.asSharedFlow()
  }

  private val callerBinder: Binder = object : Binder() {}

  private val receiver: ResultReceiver =
      @Suppress("DEPRECATION")
      object : ResultReceiver(null) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
          BLog.i(TAG, "onReceiveResult: resultCode=$resultCode")
          when (resultCode) {
            1 -> {
              // Get the device address from the result data
              val machineAddress = resultData.getString("device_address")
              // A code-1 result without a "device_address" entry is ignored; the receiver never
              // sets the value back to false.
              machineAddress?.let {
                BLog.i(TAG, "Device discovered with address: $machineAddress")
                _nearbyDeviceDetected.value = true
              }
            }
          }
        }
      }

  @Synchronized
  internal fun startDiscovery(context: Context) {
    referenceCount++
    BLog.i(TAG, "Starting discovery (reference count: $referenceCount)")

    // A second start only raises the count, so two starts need two stops before the stop intent is
    // sent.
    if (isActive) {
      BLog.i(TAG, "Discovery already active, incrementing reference count only")
      return
    }

    BLog.i(TAG, "Starting actual discovery")
    _nearbyDeviceDetected.value = false
    isActive = true

    RDIntents.startMRLinkNearbyHostsDiscovery(
        context,
        discoveryIdentifier,
        gateKeepers.isMRLinkNearByFromRDPA(),
        receiver,
        callerBinder)
  }

  @Synchronized
  internal fun stopDiscovery(context: Context) {
    // Returning before the decrement keeps a stop on an inactive session from pushing the count
    // below zero.
    if (!isActive) {
      BLog.i(TAG, "Discovery is already stopped")
      return
    }

    referenceCount--
    BLog.i(TAG, "Stopping discovery (reference count: $referenceCount)")

    // Only stop discovery if reference count is 0 (no active callers)
    if (referenceCount > 0) {
      BLog.i(TAG, "Other callers still need discovery, not stopping")
      return
    }

    BLog.i(TAG, "Stopping actual discovery")
    // Reached only when the count has dropped to zero, for example 1 to 0 after the last caller's
    // stop.
    RDIntents.stopMRLinkNearbyHostsDiscovery(
        context, discoveryIdentifier, gateKeepers.isMRLinkNearByFromRDPA())
    isActive = false
    _nearbyDeviceDetected.value = false
  }
}
