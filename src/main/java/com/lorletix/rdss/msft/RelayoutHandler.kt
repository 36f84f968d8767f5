/*
 * Forwards a changed monitor configuration to the flow as a relayout display event built by the
 * service for one computer.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class RelayoutHandler(private val callbackFlow: ProducerScope<ConnectionEvent>, private val service:ServiceConnectionV2, private val computerId:String) : (IRemoteDesktopService.ISession.MonitorConfig) -> Unit {
  override operator fun invoke(new: IRemoteDesktopService.ISession.MonitorConfig) {
    BLog.i("mrds.sdk.ServiceConnectionV2", "openSession, relayout")
    // The count is passed as 1 because each call reports a single monitor config, not the whole
    // layout.
    callbackFlow.trySendBlocking(
            service.toDisplayChangeEvent(
                    computerId,
                    new,
                    1,
                    MrdsDisplayEvent.DISPLAY_EVENT_RELAYOUT
            )
    )
  }
}
