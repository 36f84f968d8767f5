/*
 * Bridges the remote desktop service's connection callbacks into a coroutine channel of
 * Session.ConnectionEvent values. On connect it logs telemetry, sends one Connected event holding
 * a single 1920x1080 monitor config, and then saves the current mute flag and volume into the
 * shared Ref holders before forcing audio muted at full volume. Statistics updates are forwarded
 * as they arrive. A disconnect records the reason text on the session, logs it, and closes the
 * channel with a GenericError, which ends the stream.
 */
package com.lorletix.rdss.msft

import com.lorletix.rdss.ConnectionEvent.Resolution
import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class ConnectionEventCallback internal constructor(
    private val session: Session,
    private val scope: ProducerScope<Session.ConnectionEvent>,
    private val audioOriginalState: Ref.BooleanRef,
    private val audioOriginalVolume: Ref.FloatRef
) : IRemoteDesktopService.ISession.IConnectionEventHandler.Stub() {
  override fun onConnected(layout: MutableList<IRemoteDesktopService.ISession.MonitorConfig>) {
    BLog.i("MsftSession", "onConnected, layout size [${layout.size}]")

    StreamingEvent(session.context, StreamingEvent.Event.create_computer_connection)
        .log("connect completed", errorCode = "success", sessionId = session.sessionId)

    // The id comes from the first entry of the reported layout, so an empty layout leaves this
    // config with a null id.
    val config =
        session
            .createMonitorConfigWithNullId(Resolution(1920, 1080))
            .apply { this.id = layout.firstOrNull()?.id }

    scope.channel.trySendBlocking(Session.ConnectionEvent.Connected(listOf(config)))

    // Saved so that closing the session can restore them.
    audioOriginalState.element = session.impl.isAudioMuted
    audioOriginalVolume.element = session.impl.audioVolume
    session.impl.apply {
      isAudioMuted = true
      audioVolume = 1f
    }
  }

  override fun onDisconnected(reason: IRemoteDesktopService.ISession.DisconnectReason) {
    BLog.e("MsftSession", "onDisconnected[${reason.code.toInt()}]: ${reason.message}")
    val disconnectReason = "message=${reason.message}, code=${reason.code.toInt()}"
    session.disconnectReason = disconnectReason

    StreamingEvent(session.context, StreamingEvent.Event.disconnected)
        .log(
            errorMessage = disconnectReason,
            sessionId = session.sessionId)

    // Closing with a cause makes the channel's consumer see the GenericError as a failure rather
    // than a normal end.
    scope.channel.close(
        GenericError(ErrorCategory.SESSION_DISCONNECT_REASON, reason.code, reason.message))
  }

  override fun onStatisticsChanged(statistics: IRemoteDesktopService.ISession.Statistics) {
    scope.channel.trySendBlocking(Session.ConnectionEvent.StatisticsChanged(statistics))
  }

  override fun onRequestNewCursorCoordinateReference(
      eventArgs: IRemoteDesktopService.ISession.IConnectionEventHandler
          .RequestNewCursorCoordinateReferenceEventArgs
  ) {
    BLog.d(
        "MsftSession",
        "onRequestNewCursorCoordinateReference called with parameter: ${eventArgs.isAbsolute}." +
            " Feature not supported yet.")
  }
}
