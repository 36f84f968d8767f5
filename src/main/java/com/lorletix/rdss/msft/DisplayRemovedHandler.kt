/*
 * Emits a display-removed event for the given display id, filling the fields that describe the
 * display with an empty name, a false flag, zero resolutions and an empty array.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class DisplayRemovedHandler(private val callbackFlow: ProducerScope<ConnectionEvent>, private val computerId:String) : (String) -> Unit {
  override operator fun invoke(id: String) {
    BLog.i("mrds.sdk.ServiceConnectionV2", "openSession, display removed")
    // id.toLong() throws NumberFormatException for a non-numeric id such as "main", so ids must be
    // decimal strings like "3".
    callbackFlow.trySendBlocking(
            ConnectionEvent.DisplayChangedEvent(
                    computerId,
                    MrdsDisplayEvent.DISPLAY_EVENT_REMOVED.value,
                    id.toLong(),
                    "",
                    false,
                    ConnectionEvent.Resolution(0, 0),
                    ConnectionEvent.Resolution(0, 0),
                    arrayOf(),
                    1
            )
    )
  }
}
