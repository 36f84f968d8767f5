/*
 * Tracks the device's default network and an optional USB Ethernet link. networkState is a cold
 * flow: each collector registers a default-network callback, gets NetworkStatus values built from
 * network capabilities, and unregisters when collection stops. The USB side keeps shared state.
 * startUsbNetworkSettingMonitoring follows the user's Ethernet-over-USB setting and calls
 * requestUsbNetwork or releaseUsbNetwork, which start or cancel a job that writes the USB
 * request's availability into _usbNetworkAvailable. usbNetworkStatus pairs that value with the
 * setting, and every change to the job fields happens under usbNetworkLock.
 */
package com.lorletix.remotedesktop.compose.interactor.network

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.data.model.networkstatus.EthernetUsbStatus
import com.lorletix.remotedesktop.data.model.networkstatus.NetworkStatus
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.utils.wifi.NetworkInfoCollector
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

@ScopedOn(Application::class)
class NetworkInteractor
@Inject
constructor() {
  private val context = AppContext.requireApplication()
  private val connectivityManager =
      context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  // Each collector gets its own callback, and awaitClose keeps it registered until that collector
  // cancels.
  val networkState: Flow<NetworkStatus> = callbackFlow {
    val networkCallback =
        object : ConnectivityManager.NetworkCallback() {
          override fun onAvailable(network: Network) {
            // Uses the capabilities of whichever network is active when the callback runs, then
            // logs the collected network info and reports it to the server each time a default
            // network becomes available.
            trySend(
                getNetworkStatus(
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)))
            // Collect network info
            val networkInfoJson = NetworkInfoCollector.collectNetworkInfoJson(context)
            BLog.d(TAG, "Network info: $networkInfoJson")
            // Send collected network info to server
            RemoteDesktopTelemetry.event("network_availability_change")
                .subcategory("network_available")
                .message(networkInfoJson)
                .logServer()
          }

          override fun onCapabilitiesChanged(
              network: Network,
              networkCapabilities: NetworkCapabilities
          ) {
            trySend(getNetworkStatus(networkCapabilities))
          }

          override fun onLost(network: Network) {
            // A lost network is reported as an empty name with both flags false.
            trySend(NetworkStatus("", hasWifi = false, hasInternet = false))
          }
        }
    connectivityManager.registerDefaultNetworkCallback(networkCallback)
    // Emits once right away so collectors have a value before any callback fires; with no active
    // network the capabilities are null and both flags come out false.
    trySend(getCurrentNetworkStatus())

    awaitClose { connectivityManager.unregisterNetworkCallback(networkCallback) }
  }

  fun getCurrentNetworkStatus(): NetworkStatus {
    return getNetworkStatus(
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork))
  }

  // hasWifi only reflects whether capabilities were returned, and hasInternet whether the network
  // is validated: validated gives true/true, present but unvalidated gives true/false, null gives
  // false/false.
  private fun getNetworkStatus(networkCapabilities: NetworkCapabilities?): NetworkStatus =
      NetworkStatus(
          getNetworkName(),
          hasWifi = networkCapabilities != null,
          hasInternet =
              networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                  ?: false)

  // Null means no USB request job is running; releaseUsbNetwork puts it back to null.
  private val _usbNetworkAvailable = MutableStateFlow<Boolean?>(null)
  // Null availability is dropped, so nothing is emitted until a request reports; for example,
  // available true with the setting off emits isAvailable = true, isAllowed = false.
  val usbNetworkStatus: Flow<EthernetUsbStatus> = combine(
      _usbNetworkAvailable,
      userSettingsStorage.ethernetOverUsbAllowedFlow
  ) { isAvailable, isEnabled ->
      isAvailable?.let { available ->
          EthernetUsbStatus(isAvailable = available, isAllowed = isEnabled)
      }
  }.filterNotNull()

  private var usbNetworkJob: Job? = null
  private var usbSettingMonitoringJob: Job? = null
  // SupervisorJob keeps one failed job from cancelling the other job launched in this scope.
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  private val usbNetworkLock = Any()

  @SuppressLint("MissingPermission")
  private fun usbNetworkFlow(): Flow<Boolean> = callbackFlow {
    val callback =
        object : ConnectivityManager.NetworkCallback() {
          override fun onAvailable(network: Network) {
            BLog.i(TAG, "USB network available: $network")
            trySend(true)
          }

          override fun onLost(network: Network) {
            BLog.i(TAG, "USB network lost: $network")
            trySend(false)
          }

          override fun onUnavailable() {
            BLog.w(TAG, "USB network unavailable")
            trySend(false)
          }
        }

    // Asks only for USB transport and drops the default internet and trusted requirements, so a
    // USB link with no internet access can still match.
    val ethernetUsbRequest =
        NetworkRequest.Builder()
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
            .addTransportType(NetworkCapabilities.TRANSPORT_USB)
            .build()

    // Set only after requestNetwork returns, so awaitClose unregisters a callback only if it was
    // actually registered.
    var isRequesting = false
    try {
      connectivityManager.requestNetwork(ethernetUsbRequest, callback)
      isRequesting = true
      BLog.i(TAG, "USB network requested")
    } catch (e: SecurityException) {
      BLog.e(TAG, "USB network request denied: ${e.message}")
      // The flow ends with this exception, so the collecting job ends and usbNetworkJob goes
      // inactive, letting a later request retry.
      close(e)
    }

    awaitClose {
      if (isRequesting) {
        connectivityManager.unregisterNetworkCallback(callback)
        BLog.i(TAG, "USB network released")
      }
    }
  }

  fun startUsbNetworkSettingMonitoring() {
    synchronized(usbNetworkLock) {
      // Repeated calls while monitoring is active do nothing.
      if (usbSettingMonitoringJob?.isActive == true) return

      BLog.i(TAG, "Started monitoring Ethernet over USB setting changes")
      usbSettingMonitoringJob =
          scope.launch {
            try {
              // collectLatest cancels the handling of the previous value when the setting changes:
              // true requests the USB network and false releases it.
              userSettingsStorage.ethernetOverUsbAllowedFlow.collectLatest { enabled ->
                if (enabled) {
                  requestUsbNetwork()
                } else {
                  releaseUsbNetwork()
                }
              }
            } catch (e: CancellationException) {
              // Releases any held request when monitoring is cancelled, then rethrows so the
              // cancellation still propagates.
              releaseUsbNetwork()
              throw e
            }
          }
    }
  }

  fun stopUsbNetworkSettingMonitoring() {
    synchronized(usbNetworkLock) {
      BLog.i(TAG, "Stopping monitoring Ethernet over USB setting changes")
      usbSettingMonitoringJob?.cancel()
      usbSettingMonitoringJob = null
      // Releases the USB network even if monitoring was never started.
      releaseUsbNetwork()
    }
  }

  fun requestUsbNetwork() {
    synchronized(usbNetworkLock) {
      // Only an active job blocks a new request, so a job that ended after a SecurityException
      // lets this call try again.
      if (usbNetworkJob?.isActive == true) return

      BLog.i(TAG, "Requesting USB network")
      usbNetworkJob =
          scope.launch {
            try {
              // The SecurityException passed to close in usbNetworkFlow is rethrown by collect;
              // catching it here ends the job with a log entry.
              usbNetworkFlow().collect { _usbNetworkAvailable.value = it }
            } catch (e: SecurityException) {
              BLog.e(TAG, "USB network request ended: ${e.message}")
            }
          }
    }
  }

  fun releaseUsbNetwork() {
    synchronized(usbNetworkLock) {
      // Checks for null rather than isActive, so a job that has already ended is still cleared and
      // availability is reset to null.
      if (usbNetworkJob == null) return

      BLog.i(TAG, "Releasing USB network")
      usbNetworkJob?.cancel()
      usbNetworkJob = null
      _usbNetworkAvailable.value = null
    }
  }

  private fun getNetworkName(): String {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
    val info = (wifiManager as? WifiManager)?.connectionInfo
    // Strips quotes from the SSID, so a quoted "Home" becomes Home; with no WifiManager or
    // connection info the result is an empty string.
    return info?.ssid?.replace("\"", "") ?: ""
  }

  companion object {
    private const val TAG = "NetworkInteractor"
  }
}
