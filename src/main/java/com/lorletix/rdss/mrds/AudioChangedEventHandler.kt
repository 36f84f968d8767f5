/*
 * Turns an audio-changed notification from the IPC layer into a ConnectionEvent on the producer's
 * channel. Each call writes a debug log and a telemetry record tagged with the shared connection's
 * ids. It then stores the new audio id on the ServiceConnection and sends the event.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class AudioChangedEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCAudioInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCAudioInfo, clientId: Int) {
        val serviceConn = serviceConnection
        BLog.d(serviceConn.TAG, "OnAudioChangedEvent, handle event: $eventData")
        // instanceId is unsigned, so it is logged in unsigned decimal form
        Telemetry.logEvent(
            Params(
                eventType = "AUDIO_CHANGED_EVENT",
                instanceId = eventData.instanceId.toString(),
                connectionId = serviceConn.connectionId,
                appBuildFlavor = serviceConn.appBuildFlavor,
                clientAppSessionId = serviceConn.clientAppSessionId
            )
        )
        // The id is stored before the send, so a consumer reacting to the event already sees it on
        // the connection. It is widened to Long both here and in the event.
        serviceConnection.audioChannelId = eventData.audioId.toLong();
        // trySendBlocking can block this handler's thread while the channel buffer is full. A null
        // audioEvent is sent as 0.
        scope.channel.trySendBlocking(
            ConnectionEvent.AudioChangedEvent(
                serverId = eventData.remoteServerId,
                audioId = eventData.audioId.toLong(),
                volume = eventData.volume,
                audioEvent = eventData.audioEvent?.asInteger() ?: 0,
                totalAudioSources = eventData.totalAudioSources
            )
        )
    }
}
