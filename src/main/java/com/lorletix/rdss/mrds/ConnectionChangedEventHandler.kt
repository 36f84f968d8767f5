/*
 * Converts connection-changed notifications into ConnectionEvent.ConnectionChangedEvent and pushes
 * them onto the producer channel. Before sending, it writes a debug log and a telemetry record
 * that uses the shared connection's identifiers.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class ConnectionChangedEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCConnectionInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCConnectionInfo, clientId: Int) {
        val serviceConn = serviceConnection
        BLog.d(
            serviceConn.TAG,
            "OnConnectionChangedEvent: ${eventData.connectionEvent?.asInteger()}, handle event: $eventData"
        )
        Telemetry.logEvent(
            Params(
                eventType = "CONNECTION_CHANGED_EVENT",
                instanceId = eventData.instanceId.toString(),
                connectionId = serviceConn.connectionId,
                appBuildFlavor = serviceConn.appBuildFlavor,
                clientAppSessionId = serviceConn.clientAppSessionId
            )
        )
        // A null connectionEvent or result becomes 0, so a notification without them still yields
        // an event. The fourth argument is always the constant 0.
        val event = ConnectionEvent.ConnectionChangedEvent(
            eventData.remoteServerId,
            eventData.connectionEvent?.asInteger() ?: 0,
            (eventData.result?.asInteger() ?: 0),
            0,
            eventData.remoteServerError
        )
        // Blocks the calling thread until the channel accepts the event or is closed.
        scope.channel.trySendBlocking(event)
    }
}
