/*
 * Relays link statistics IPC events (round-trip time, route type and normalized quality) to the
 * connection's event channel, logging each raw event first.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class StatisticsChangedEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCStatisticsInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCStatisticsInfo, clientId: Int) {
        BLog.d(serviceConnection.TAG, "OnStatisticsChangedEvent, handle event: $eventData")
        // The payload's remoteServerId becomes the event's serverId, and every other field is
        // copied as is, so units and ranges are whatever the IPC side reports.
        scope.channel.trySendBlocking(
            ConnectionEvent.StatisticsChangedEvent(
                serverId = eventData.remoteServerId,
                avgRttMs = eventData.avgRttMs,
                routeType = eventData.routeType,
                normalizedQuality = eventData.normalizedQuality
            )
        )
    }
}
