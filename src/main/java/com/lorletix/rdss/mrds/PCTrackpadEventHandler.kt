/*
 * Forwards PC trackpad touch IPC events to the connection's event channel as PcTrackpadEvent
 * values, one per call. Each event carries the pointer id, position, pressure and contact size.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class PCTrackpadEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCPCTrackpadEventInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCPCTrackpadEventInfo, clientId: Int) {
        // A null action or tool type is sent as 0, and the other fields pass through unchanged.
        // The call waits while the channel is full.
        scope.channel.trySendBlocking(
            ConnectionEvent.PcTrackpadEvent(
                pointerId = eventData.pointerId,
                action = eventData.action?.asInteger() ?: 0,
                toolType = eventData.toolType?.asInteger() ?: 0,
                x = eventData.x,
                y = eventData.y,
                pressure = eventData.pressure,
                majorAxisSize = eventData.majorAxisSize,
                timestamp = eventData.timestamp
            )
        )
    }
}
