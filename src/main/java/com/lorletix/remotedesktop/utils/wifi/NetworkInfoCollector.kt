package com.lorletix.remotedesktop.utils.wifi

import android.content.Context
import android.net.ConnectivityManager
import com.facebook.debug.log.BLog
import com.facebook.wifiscan.WifiScanConfig
import com.facebook.wifiscan.WifiScannerFactory
import java.net.Inet4Address
import org.json.JSONObject

/**
 * Collects local network information for telemetry.
 * Returns a JSON string with local_ip, prefix_length, and other network info.
 */
object NetworkInfoCollector {
  private const val TAG = "NetworkInfoCollector"
  private const val KEY_LOCAL_IP = "local_ip"
  private const val KEY_PREFIX_LENGTH = "prefix_length"
  private const val KEY_GATEWAY_IP = "gateway_ip"
  private const val KEY_INTERFACE_NAME = "interface_name"
  private const val KEY_BSSID = "bssid"

  /**
   * Every key is optional and present only when its value is available; any exception yields "{}".
   */
  fun collectNetworkInfoJson(context: Context): String {
    return try {
      val json = JSONObject()

      // Get IPv4 address and prefix length
      val connectivityManager =
          context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
      val network = connectivityManager?.activeNetwork
      val linkProperties = connectivityManager?.getLinkProperties(network)

      // Extract local IPv4 and prefix length
      linkProperties?.linkAddresses?.firstOrNull { it.address is Inet4Address }?.let {
        linkAddress ->
        json.put(KEY_LOCAL_IP, linkAddress.address.hostAddress)
        json.put(KEY_PREFIX_LENGTH, linkAddress.prefixLength)
      }

      // Extract gateway IP
      linkProperties?.routes?.firstOrNull { it.isDefaultRoute && it.gateway is Inet4Address }?.let {
          route ->
        json.put(KEY_GATEWAY_IP, route.gateway?.hostAddress)
      }

      // Get interface name
      linkProperties?.interfaceName?.let { ifName -> json.put(KEY_INTERFACE_NAME, ifName) }

      // Get BSSID (WiFi access point identifier)
      val wifiScanner =
          WifiScannerFactory.getWifiScannerForConfig(
              context,
              WifiScanConfig())
      val wifiInfo = wifiScanner.getConnectionInfo()
      wifiInfo?.bssid?.let { bssid ->
        // Filter out default "02:00:00:00:00:00" MAC
        if (bssid != "02:00:00:00:00:00") {
          json.put(KEY_BSSID, bssid)
        }
      }

      json.toString()
    } catch (e: Exception) {
      BLog.e(TAG, "Failed to collect network info", e)
      "{}"
    }
  }
}
