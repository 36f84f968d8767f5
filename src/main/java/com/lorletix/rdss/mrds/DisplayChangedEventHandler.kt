/*
 * Receives display-changed events from the service through the runtime IPC. For each event it logs
 * the data, records a telemetry event and converts it into a ConnectionEvent.DisplayChangedEvent.
 * That event is both stored on the ServiceConnection and sent into the producer's channel.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class DisplayChangedEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCDisplayInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCDisplayInfo, clientId: Int) {
        val serviceConn = serviceConnection
        BLog.d(serviceConn.TAG, "OnDisplayChangedEvent, handle event: $eventData")
        Telemetry.logEvent(
            Params(
                eventType = "DISPLAY_CHANGED_EVENT",
                instanceId = eventData.instanceId.toString(),
                connectionId = serviceConn.connectionId,
                appBuildFlavor = serviceConn.appBuildFlavor,
                clientAppSessionId = serviceConn.clientAppSessionId
            )
        )
        val event = ConnectionEvent.DisplayChangedEvent(
            serverId = eventData.remoteServerId,
            displayEvent = eventData.displayEvent?.asInteger() ?: 0,
            displayId = eventData.displayId.toLong(),
            name = eventData.name,
            isPhysical = eventData.isPhysical,
            resolution = ConnectionEvent.Resolution(
                eventData.resolutionInPixels.x.toInt(),
                eventData.resolutionInPixels.y.toInt()
            ),
            position = ConnectionEvent.Resolution(
                eventData.positionInPixels.x,
                eventData.positionInPixels.y
            ),
            supportedModes = eventData.supportedModes
                .map { ConnectionEvent.Resolution(it.resolution.x.toInt(), it.resolution.y.toInt()) }
                .toTypedArray(),
            totalDisplays = eventData.totalDisplays
        )
        // Kept before sending, so a createAndShowVirtualDisplay response that follows this event
        // resolves with it.
        serviceConn.displaysEvents.add(event)
        // trySendBlocking blocks this thread until the channel has room. Its result is not
        // checked, so when the channel is closed the event is kept only in displaysEvents.
        scope.channel.trySendBlocking(event)
    }
}
