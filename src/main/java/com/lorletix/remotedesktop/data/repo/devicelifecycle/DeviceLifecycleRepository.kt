/*
 * Holds app-wide device state (network reachability, headset mount, idle, screen on) as read-only
 * StateFlows that DeviceLifecycleObserver callbacks update. Telemetry and the idle timer run on a
 * coroutine scope that exists only between beforeRegister and afterUnregister. Outside that
 * window, callbacks still update the flows but skip telemetry and never start the idle timer.
 * Network and mount changes are also logged to telemetry; screen changes only update their flow.
 */
package com.lorletix.remotedesktop.data.repo.devicelifecycle

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.common.devicelifecycle.DeviceLifecycleObserver
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.utils.wifi.NetworkInfoCollector
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val SUBCATEGORY_RUN = "run"

/**
 * 25,000 ms of continuous unmount before the device counts as idle.
 */
private const val IDLE_TIMEOUT = 25 * 1000L

@ScopedOn(Application::class)
class DeviceLifecycleRepository @Inject constructor() : DeviceLifecycleObserver {
  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)

  /**
   * Null before beforeRegister and after afterUnregister, so every scope?.launch below silently
   * does nothing then.
   */
  private var scope: CoroutineScope? = null
  /**
   * At most one idle countdown exists; cleared only by a mount, so it stays set after firing until
   * the next mount.
   */
  private var idleJob: Job? = null

  /**
   * Seeded from a direct system query at construction so collectors see a real value before the
   * first callback.
   */
  private val _isNetworkAvailable = MutableStateFlow(getInitialNetworkStatus())
  val isNetworkAvailable: StateFlow<Boolean> = _isNetworkAvailable.asStateFlow()

  private val _isIdle = MutableStateFlow(false)
  val isIdle: StateFlow<Boolean> = _isIdle

  private val _isHeadsetMounted = MutableStateFlow(false)
  val isHeadsetMounted: StateFlow<Boolean> = _isHeadsetMounted

  private val _isScreenOn = MutableStateFlow(true)
  val isScreenOn: StateFlow<Boolean> = _isScreenOn

  fun beforeRegister() {
    scope = CoroutineScope(EmptyCoroutineContext)
    // Re-read because connectivity may have changed while unregistered.
    _isNetworkAvailable.value = getInitialNetworkStatus()
  }

  fun afterUnregister() {
    // Cancelling also stops any pending idle countdown and in-flight telemetry launched on this
    // scope.
    scope?.cancel()
    scope = null
  }

  override fun getName(): String {
    return "DeviceLifecycleRepository"
  }

  override fun onNetworkAvailabilityChange(isAvailable: Boolean) {
    _isNetworkAvailable.value = isAvailable
    BLog.d(TAG, "onNetworkAvailabilityChange: isAvailable=$isAvailable")

    // The flow is updated synchronously above; only the telemetry work is moved to the IO
    // dispatcher.
    scope?.launch(dispatchers.io) {
      val eventBuilder =
          RemoteDesktopTelemetry.event("network_availability_change")
              .subcategory(if (isAvailable) "network_available" else "network_unavailable")

      // Collect network info for telemetry when network becomes available
      if (isAvailable) {
        // Extra network details are gathered only on the available transition; unavailable events
        // carry just the subcategory.
        val networkInfoJson =
            NetworkInfoCollector.collectNetworkInfoJson(AppContext.requireApplication())
        BLog.d(TAG, "Network info: $networkInfoJson")
        eventBuilder.message(networkInfoJson)
      }

      eventBuilder.logServer()
    }
  }

  override fun onNetworkBlockedStateChange(isBlocked: Boolean) {
    // NO-OP
  }

  override fun onDeviceMountedStateChange(isMounted: Boolean) {
    BLog.d(TAG, "onDeviceMountedStateChange: isMounted=$isMounted")

    _isHeadsetMounted.value = isMounted

    scope?.launch(dispatchers.io) {
      RemoteDesktopTelemetry.userAction()
          .subcategory(if (isMounted) "device_mounted" else "device_unmounted")
          .log(TAG)
    }

    // Unmount starts a timer only if none is pending, so repeated unmount events don't restart the
    // countdown: unmount at 0 s and again at 10 s still sets idle at 25 s. A mount before then
    // cancels it and idle stays false.
    if (isMounted) {
      idleJob?.cancel()
      idleJob = null
      _isIdle.value = false
    } else if (idleJob == null) {
      // Mark the device idle once it stays unmounted for IDLE_TIMEOUT
      idleJob =
          scope?.launch(dispatchers.io) {
            delay(IDLE_TIMEOUT)
            // Stays true until the next mount resets it.
            _isIdle.value = true
            RemoteDesktopTelemetry.event("idle_timeout")
                .subcategory(SUBCATEGORY_RUN)
                .success(true)
                .log(TAG)
          }
    }
  }

  override fun onUserPresent() {
    // NO-OP
  }

  override fun onScreenStateChange(isScreenOn: Boolean) {
    BLog.d(TAG, "onScreenStateChange: isScreenOn=$isScreenOn")
    _isScreenOn.value = isScreenOn
  }

  // Check network availability immediately, before any callback
  private fun getInitialNetworkStatus(): Boolean {
    val context = AppContext.requireApplication()

    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    // A missing service or no active network leaves this null, which the check below treats as
    // unavailable.
    val networkCapabilities = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)

    // Check if the active network has validated internet connectivity
    return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
  }

  companion object {
    private const val TAG = "DeviceLifecycleRepository"
  }
}
