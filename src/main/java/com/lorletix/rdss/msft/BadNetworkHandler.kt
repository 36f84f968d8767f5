/*
 * Turns each bad-network report into a BadNetworkQualityChangedEvent for one computer and pushes
 * it into the producer's flow, copying the route type, recovery flag and detection count
 * unchanged.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.lorletix.rdss.ConnectionEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class BadNetworkHandler(private val callbackFlow: ProducerScope<ConnectionEvent>, private val computerId:String) : (BadNetworkInfo) -> Unit {
  override operator fun invoke(info: BadNetworkInfo) {
    BLog.i("mrds.sdk.ServiceConnectionV2", "openSession, bad network info [$info]")
    // trySendBlocking blocks the calling thread until the flow's channel accepts the event or is
    // closed.
    callbackFlow.trySendBlocking(
            ConnectionEvent.BadNetworkQualityChangedEvent(
                    computerId,
                    info.routeType,
                    info.isNetworkRecovered,
                    info.numberOfBadNetworksDetected
            )
    )
  }
}
