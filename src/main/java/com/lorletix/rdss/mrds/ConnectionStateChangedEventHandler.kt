/*
 * Forwards connection state transitions from the IPC layer to the ConnectionEvent channel. The old
 * and new states both appear in the debug log, and one telemetry record is written per call. Only
 * the server id and the new state go into the emitted event.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class ConnectionStateChangedEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCConnectionStateChangedInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCConnectionStateChangedInfo, clientId: Int) {
        val serviceConn = serviceConnection
        BLog.d(
            serviceConn.TAG, "OnConnectionStateChangedEvent: "
                + "${eventData.oldState?.asInteger()} -> ${eventData.newState?.asInteger()}, "
                + "handle event: $eventData"
        )
        Telemetry.logEvent(
            Params(
                eventType = "CONNECTION_STATE_CHANGED_EVENT",
                instanceId = eventData.instanceId.toString(),
                connectionId = serviceConn.connectionId,
                appBuildFlavor = serviceConn.appBuildFlavor,
                clientAppSessionId = serviceConn.clientAppSessionId
            )
        )
        // A null newState is sent as 0. The old state is not included, so a consumer sees only
        // where the connection ended up.
        scope.channel.trySendBlocking(
            ConnectionEvent.ConnectStateChangedEvent(
                eventData.remoteServerId,
                eventData.newState?.asInteger() ?: 0
            )
        )
    }
}
