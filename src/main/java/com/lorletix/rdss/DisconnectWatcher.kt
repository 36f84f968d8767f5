/*
 * Reacts to one connection's state updates. On DISCONNECTED it removes the connection from the
 * manager's list, then reports a disconnect error specific to the connection type. Other states,
 * and types other than MQRD and MRLINK, lead to no error report.
 */
package com.lorletix.rdss

import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import kotlinx.coroutines.flow.FlowCollector

internal class DisconnectWatcher(private val manager: ServiceConnectionManager,
                                private val connection: IServiceConnection) :
    FlowCollector<IServiceConnection.State> {
  override suspend fun emit(value: IServiceConnection.State) {
    // The state is a StateFlow, so equal values in a row are not re-emitted; this fires once for
    // each transition into DISCONNECTED.
    if (value != IServiceConnection.State.DISCONNECTED) return

    manager.notifyServersUnavailable(connection)
    when (connection.connectionType) {
      ConnectionType.MQRD -> {
        manager.errorHandler.invoke(
            RdssResult.from(RdssResultCode.ERROR_SERVICE_SERVER_DISCONNECTED),
            "RIPC disconnect from RDSS",
            -1L)
      }
      ConnectionType.MRLINK -> {
        manager.errorHandler.invoke(
            RdssResult.from(RdssResultCode.ERROR_MR_LINK_SERVICE_SERVER_DISCONNECTED),
            "RIPC disconnect from Win app",
            -1L)
      }
      else -> {
        // safe to ignore
      }
    }
  }
}
