/*
 * Turns a PC input-focus IPC event into a PcInputFocusEvent and pushes it into the connection's
 * event channel, logging the raw event first under the service connection's tag. The handler holds
 * no state, and each call builds one event from the payload alone.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsTypes
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.model.remoteinput.InputFocusType
import com.lorletix.runtimeipc.IEventHandler
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class PCInputFocusEventHandler(
    private val serviceConnection: ServiceConnection,
    private val scope: ProducerScope<ConnectionEvent>
) : IEventHandler<MrdsTypes.MrdsIPCPCInputFocusEventInfo> {
    override fun handle(eventData: MrdsTypes.MrdsIPCPCInputFocusEventInfo, clientId: Int) {
        BLog.d(serviceConnection.TAG, "OnPCInputFocusEvent, handle event: $eventData")
        // trySendBlocking blocks the calling thread while the channel is full. A missing focusType
        // is mapped as 0 before InputFocusType.fromInt picks the focus type.
        scope.channel.trySendBlocking(
            ConnectionEvent.PcInputFocusEvent(
                timestamp = eventData.timestamp,
                focusType = InputFocusType.fromInt(eventData.focusType?.asInteger() ?: 0),
                pcKeyboardPresent = eventData.pcKeyboardPresent,
                vrCursorClickMs = eventData.vrCursorClickMs,
                pcUserActionMs = eventData.pcUserActionMs,
                vrClickCorrelationWindowSuggestionMs = eventData.vrClickCorrelationWindowSuggestionMs.toInt()
            )
        )
    }
}
