/*
 * Watches the runtime IPC connection to the Highwind DAP service and reports when it drops. start
 * creates a client, initializes it against the fixed package, process, service and server names
 * below, then installs a system-event handler that calls onDisconnected on ClientDisconnected and
 * only logs other events. stop detaches the handler, shuts the client down and clears the field,
 * so start and stop are meant to be paired.
 */
package com.lorletix.remotedesktop.disco.heartbeat

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.lorletix.disco.dap.ipc.HighwindDapHeadsetRipcClients.HighwindDapHeadsetRipcClient
import com.lorletix.runtimeipc.RuntimeIPCClientBaseJava.ISystemEventHandler
import com.lorletix.runtimeipc.SystemEvent

private const val TAG = "DiscoHeartbeatManager"
private const val HWS_DAP_CLIENT_SERVICE_PACKAGE_NAME = "com.lorletix.highwindservice"
private const val HWS_DAP_CLIENT_SERVICE_PROCESS_NAME = "com.lorletix.highwindservice.highwind"
private const val HWS_DAP_CLIENT_SERVICE_NAME = "com.lorletix.highwindservice.HighwindService"
private const val HWS_DAP_CLIENT_SERVICE_SERVER_NAME = "highwind_dap_server"

@ScopedOn(Application::class)
class DiscoHeartbeatManager @Inject constructor() {
  private var dapClient: HighwindDapHeadsetRipcClient? = null

  /**
   * @param onDisconnected is invoked when the client gets disconnected
   */
  fun start(onDisconnected: () -> Unit) {

    BLog.i(TAG, "start")

    // Call stop before starting again: start overwrites dapClient without shutting down or
    // detaching a previous client.
    dapClient = HighwindDapHeadsetRipcClient()
    val initResult =
      dapClient?.initClient(
        null,
        HWS_DAP_CLIENT_SERVICE_PACKAGE_NAME,
        HWS_DAP_CLIENT_SERVICE_PROCESS_NAME,
        HWS_DAP_CLIENT_SERVICE_NAME,
        HWS_DAP_CLIENT_SERVICE_SERVER_NAME)

    // The init result is only logged; the handler is installed whatever initClient returned.
    BLog.i(TAG, "dapClient.initClient() result : $initResult")

    dapClient?.setSystemEventHandler(
      object : ISystemEventHandler {
        override fun onSystemEvent(event: SystemEvent) {
          when (event) {
            is SystemEvent.ClientDisconnected -> {
              BLog.e(
                TAG, "onSystemEvent() disconnected from HighwindDapHeadsetRipcClients")
              onDisconnected()
            }
            else -> {
              BLog.i(TAG, "onSystemEvent(), event [$event]")
            }
          }
        }
      })
  }

  fun stop() {
    BLog.i(TAG, "stop")
    // Detaching first means a ClientDisconnected raised during shutdown finds no handler here to
    // call onDisconnected.
    dapClient?.setSystemEventHandler(null)
    dapClient?.shutdown()
    dapClient = null
  }
}
