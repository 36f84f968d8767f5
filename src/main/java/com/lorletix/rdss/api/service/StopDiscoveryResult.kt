/*
 * Wraps the native stop-discovery call as a callable that returns its integer status.
 */
package com.lorletix.rdss.api.service

internal class StopDiscoveryResult(
    private val service: RDSSNativeService,
) : () -> Int {
    override fun invoke(): Int = service.nativeStopDiscovery(service.nativeInstance)
}
