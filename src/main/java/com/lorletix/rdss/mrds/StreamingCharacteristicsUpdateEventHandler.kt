/*
 * Converts a streaming-characteristics IPC event into a StreamCharacteristicsEvent and sends it on
 * the connection's event channel. The payload holds a list of per-display video timing items plus
 * one set of cursor and remote-input timing fields. The list is mapped item by item into
 * StreamCharacteristicsDisplayInfo values, while the cursor and input fields are copied to the top
 * level of the event. No state is kept between calls.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class StreamingCharacteristicsUpdateEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCStreamCharacteristicsEventInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCStreamCharacteristicsEventInfo, clientId: Int) {
        // The whole payload, per-display list included, goes into the debug log on each update.
        BLog.d(serviceConnection.TAG, "OnStreamingCharacteristicsUpdateEvent, handle event: $eventData")
        // An empty item list yields an event with an empty displayInfos list, and the cursor and
        // input fields are still sent.
        scope.channel.trySendBlocking(
            ConnectionEvent.StreamCharacteristicsEvent(
                displayInfos = eventData.streamCharacteristicsItems.map {
                    // One display info is built per item, in the payload's order. displayId is
                    // converted with toLong(), and the video stage timings are copied one to one.
                    ConnectionEvent.StreamCharacteristicsDisplayInfo(
                        displayId = it.displayId.toLong(),
                        fps = it.fps,
                        e2eLatencyMs = it.e2eLatencyMs,
                        e2eDiscoLatencyMs = it.e2eDiscoLatencyMs,
                        videoCaptureMs = it.videoCaptureMs,
                        videoEncodingMs = it.videoEncodingMs,
                        videoPacketizationMs = it.videoPacketizationMs,
                        videoNetworkMs = it.videoNetworkMs,
                        videoReceiveMs = it.videoReceiveMs,
                        videoDecodingMs = it.videoDecodingMs,
                        videoEnqueueMs = it.videoEnqueueMs,
                        videoBufferingMs = it.videoBufferingMs,
                        videoDequeueMs = it.videoDequeueMs,
                        videoCompositionMs = it.videoCompositionMs,
                        videoDisplayMs = it.videoDisplayMs,
                        videoOtherMs = it.videoOtherMs,
                        captureFps = it.captureFps
                    )
                },
                cursorE2eMs = eventData.cursorE2eMs,
                cursorCaptureMs = eventData.cursorCaptureMs,
                cursorNetworkMs = eventData.cursorNetworkMs,
                cursorWaitingMs = eventData.cursorWaitingMs,
                cursorCompositionMs = eventData.cursorCompositionMs,
                cursorDisplayMs = eventData.cursorDisplayMs,
                remoteInputE2eMs = eventData.remoteInputE2eMs,
                remoteInputVrOsMs = eventData.remoteInputVrOsMs,
                remoteInputRdpaMs = eventData.remoteInputRdpaMs,
                remoteInputTransportMs = eventData.remoteInputTransportMs,
                remoteInputServerMs = eventData.remoteInputServerMs
            )
        )
    }
}
