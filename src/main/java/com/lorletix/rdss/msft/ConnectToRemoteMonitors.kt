/*
 * Reports a monitor list to the producer's flow: for every monitor it emits a display-added event
 * built by the service, followed by an audio-added event, so a list of n monitors yields 2n events
 * in alternating display and audio order.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.model.audio.MrdsAudioEvent
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import kotlin.math.abs
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

internal class ConnectToRemoteMonitors(private val callbackFlow: ProducerScope<ConnectionEvent>, private val service:ServiceConnectionV2, private val computerId:String) : (List<IRemoteDesktopService.ISession.MonitorConfig>) -> Unit {
  override operator fun invoke(monitors: List<IRemoteDesktopService.ISession.MonitorConfig>) {
    BLog.i("mrds.sdk.ServiceConnectionV2", "openSession, monitors [$monitors]")
    // An empty list logs and emits nothing.
    monitors.forEach { m ->
      val x = m.bounds.left
      val y = m.bounds.top
      val width = abs(m.bounds.left - m.bounds.right)
      val height = abs(m.bounds.bottom - m.bounds.top)
      // Each display event carries the full list size as its count, so with three monitors every
      // event says 3.
      callbackFlow.trySendBlocking(
              service.toDisplayChangeEvent(
                      computerId,
                      m,
                      monitors.size,
                      MrdsDisplayEvent.DISPLAY_EVENT_ADDED
              )
      )

      // Report an added audio stream for each monitor

      callbackFlow.trySendBlocking(
              ConnectionEvent.AudioChangedEvent(
                      computerId,
                      1,
                      1f,
                      MrdsAudioEvent.AUDIO_EVENT_ADDED.value,
                      1
              )
      )
    }
  }
}
