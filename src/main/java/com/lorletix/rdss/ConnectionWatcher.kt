/*
 * Collects one connection's state forever, passing each value to a DisconnectWatcher; it ends only
 * through cancellation.
 */
package com.lorletix.rdss

internal class ConnectionWatcher(private val connection: IServiceConnection,
                                private val manager: ServiceConnectionManager) {

  suspend operator fun invoke(): Nothing =
      connection.state.collect(DisconnectWatcher(manager, connection))

}
