/*
 * Forwards PC keyboard IPC events into the connection's event channel as PcKeyboardEvent values,
 * one per call, without logging them.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class PCKeyboardEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCPCKeyboardEventInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCPCKeyboardEventInfo, clientId: Int) {
        // A null press action or key code becomes 0, so collectors receive 0 rather than null for
        // a missing field.
        scope.channel.trySendBlocking(
            ConnectionEvent.PcKeyboardEvent(
                timestamp = eventData.timestamp,
                action = eventData.keyboardPressAction?.asInteger() ?: 0,
                keycode = eventData.keyboardKeyCode?.asInteger() ?: 0
            )
        )
    }
}
