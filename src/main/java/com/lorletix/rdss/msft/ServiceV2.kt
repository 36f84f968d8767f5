/*
 * Binds to a remote service through a ServiceProxy and suspends until the proxy's bind callback
 * reports, then returns a ServiceConnectionV2 wrapping that proxy. On success with USB support
 * enabled, the proxy starts watching the Ethernet-over-USB system setting with the supplied flow,
 * and a later binding-dead callback marks that same connection disconnected.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.lorletix.rdss.IService
import com.lorletix.rdss.IServiceConnection
import com.lorletix.rdss.model.rdssresult.RdssResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "mrds.sdk.MsftService"

class ServiceV2(
    private val enableMRLinkUsbSupport: Boolean = false,
    private val ethernetOverUsbAllowedFlow: Flow<Boolean> = flowOf(false),
) : IService {
  override suspend fun bind(
      options: IService.BindOptions,
      errorHandler: (RdssResult, String, Long) -> Unit
  ): IServiceConnection {
    BLog.d(TAG, "bind")

    val serviceProxy = ServiceProxy(options.context)
    val serviceConnection = ServiceConnectionV2(serviceProxy, enableMRLinkUsbSupport)
    // The caller stays suspended until the bind callback runs, and a second resume of this
    // continuation would throw IllegalStateException.
    return suspendCoroutine { continuation ->
      serviceProxy.bind(
          options.appBuildFlavor,
          { success ->
            BLog.i(TAG, "bindCallback: success=$success")
            if (success && enableMRLinkUsbSupport) {
              startMonitoringEthernetOverUsbSetting(serviceProxy)
            }
            // The connection is handed back whether or not the bind succeeded.
            continuation.resume(serviceConnection)
          },
          {
            BLog.i(TAG, "bindingDeadCallback")
            // This can run long after bind has returned, so the lost binding is reported through
            // the connection instead of the continuation.
            serviceConnection.emitDisconnectedState()
          })
    }
  }

  private fun startMonitoringEthernetOverUsbSetting(serviceProxy: ServiceProxy) {
    BLog.i(TAG, "startMonitoringEthernetOverUsbSetting")
    serviceProxy.startMonitoringSystemSetting(
        SYSTEM_SETTING_ETHERNET_OVER_USB, ethernetOverUsbAllowedFlow)
  }
}
