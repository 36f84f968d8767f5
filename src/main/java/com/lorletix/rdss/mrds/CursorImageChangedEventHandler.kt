/*
 * Copies cursor image updates into a ConnectionEvent and sends them on the producer channel.
 * Unlike the other handlers, it writes no telemetry record.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class CursorImageChangedEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCCursorImageInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCCursorImageInfo, clientId: Int) {
        BLog.d(serviceConnection.TAG, "OnCursorImageChangedEvent, handle event: $eventData")
        // toByte keeps only the low 8 bits of each pixel value as a signed byte, so 200 becomes
        // -56. Width and height are converted to Int.
        scope.channel.trySendBlocking(
            ConnectionEvent.CursorImageChangedEvent(
                width = eventData.width.toInt(),
                height = eventData.height.toInt(),
                hotspotX = eventData.hotspotX,
                hotspotY = eventData.hotspotY,
                pixels = eventData.pixels.map { it.toByte() }
            )
        )
    }
}
