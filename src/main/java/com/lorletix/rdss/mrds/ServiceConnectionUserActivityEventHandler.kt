package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Event handler for user activity updates from the MRDS client.
 * Each update is forwarded to the connection's event channel as a [ConnectionEvent.UserActivityEvent].
 */
class ServiceConnectionUserActivityEventHandler(private val connection: ServiceConnection, eventPublisher: ProducerScope<ConnectionEvent>) : IEventHandler<MrdsTypes.MrdsIPCUserActivityEventInfo> {

    private val scope = eventPublisher

    override fun handle(eventData: MrdsTypes.MrdsIPCUserActivityEventInfo, clientId: Int) {
        BLog.d(connection.TAG, "OnUserActivityEvent, handle event: $eventData")

        // A missing activity type is sent as 0.
        val userActivityEvent = ConnectionEvent.UserActivityEvent(
            eventData.remoteServerId,
            eventData.activityType?.asInteger() ?: 0
        )
        // Blocks the IPC thread until the channel has room. The returned result is ignored, so an
        // event sent after the channel closes is dropped.
        scope.channel.trySendBlocking(userActivityEvent)
    }
}
