/*
 * Tells every registered remote-computer events listener that discovery stopped, in list order.
 */
package com.lorletix.rdss.api.service

internal class StopDiscoveryListeners(private val service: RDSSNativeService) {
    operator fun invoke() {
        service.remoteComputerEventsListeners.forEach {
            it.onDiscoveryStopped()
        }
    }
}
