/*
 * Relays bad-network-quality notifications from the IPC layer into the ConnectionEvent channel.
 * For each event it writes a debug log and one telemetry record carrying the connection's id,
 * build flavor and session id. It then forwards the server id, route type, recovery flag and
 * detection count.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class BadNetworkChangedEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCBadNetworkQualityInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCBadNetworkQualityInfo, clientId: Int) {
        val serviceConn = serviceConnection
        BLog.d(serviceConn.TAG, "OnBadNetworkQualityEvent, handle event: $eventData")
        Telemetry.logEvent(
            Params(
                eventType = "BAD_NETWORK_QUALITY_EVENT",
                instanceId = eventData.instanceId.toString(),
                connectionId = serviceConn.connectionId,
                appBuildFlavor = serviceConn.appBuildFlavor,
                clientAppSessionId = serviceConn.clientAppSessionId
            )
        )
        // None of these four values gets a default, so each passes through as received. The send
        // can block this thread while the channel buffer is full.
        scope.channel.trySendBlocking(
            ConnectionEvent.BadNetworkQualityChangedEvent(
                serverId = eventData.remoteServerId,
                routeType = eventData.routeType,
                isNetworkRecovered = eventData.isNetworkRecovered,
                numberOfBadNetworksDetected = eventData.numberOfBadNetworksDetected
            )
        )
    }
}
