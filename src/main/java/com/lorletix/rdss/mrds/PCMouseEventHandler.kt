/*
 * Copies each PC mouse IPC event field by field into a PcMouseEvent and sends it on the
 * connection's event channel. The handler keeps no state between calls.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class PCMouseEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCPCMouseEventInfo> {
    /**
     * Both the raw x/y and normalizedX/normalizedY are forwarded, so collectors can choose either
     * coordinate space. displayId is converted with toLong() to fit the event's field, and the
     * send blocks this thread while the channel is full.
     */
    override fun handle(eventData: MrdsTypes.MrdsIPCPCMouseEventInfo, clientId: Int) {
        // A missing action or button is sent as 0.
        scope.channel.trySendBlocking(
            ConnectionEvent.PcMouseEvent(
                timestamp = eventData.timestamp,
                type = eventData.cursorAction?.asInteger() ?: 0,
                button = eventData.cursorButton?.asInteger() ?: 0,
                x = eventData.x,
                y = eventData.y,
                hScroll = eventData.hScroll,
                vScroll = eventData.vScroll,
                index = eventData.index,
                displayId = eventData.displayId.toLong(),
                normalizedX = eventData.normalizedX,
                normalizedY = eventData.normalizedY
            )
        )
    }
}
