/*
 * Shuts a session down by first putting back the audio mute flag and volume held in the shared Ref
 * holders, then disconnecting and closing the service session, and finally stopping the session's
 * background thread. When the session supports disconnecting with a reason, a single
 * disconnectAndClose call carries the recorded disconnect text. Otherwise disconnect and close are
 * called one after the other. Each path logs a telemetry event before and after its calls.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import kotlin.jvm.internal.Ref

internal class SessionCloseAction(
    private val session: Session,
    private val audioOriginalState: Ref.BooleanRef,
    private val audioOriginalVolume: Ref.FloatRef
) : Function0<Unit> {
  override fun invoke() {
    BLog.i("MsftSession", "closing initiated")

    session.impl.isAudioMuted = audioOriginalState.element
    session.impl.audioVolume = audioOriginalVolume.element

    if (session.supportsDisconnectWithReason) {
      // When no disconnect reason was recorded on the session, the fixed text unknown_reason is
      // sent and logged instead.
      val disconnectReason = session.disconnectReason ?: "unknown_reason"

      StreamingEvent(session.context, StreamingEvent.Event.destroy_computer_connection)
          .log(
              message = "disconnectAndClose with reason initiated",
              errorMessage = disconnectReason,
              errorCode = "success",
              sessionId = session.sessionId)

      val args = IRemoteDesktopService.ISession.DisconnectAndCloseArgs()
      // Reason code stays 0; the detailed reason goes in the message.
      args.reason = 0
      args.message = disconnectReason

      BLog.i("MsftSession", "disconnecting with reason [$disconnectReason]")
      session.impl.disconnectAndClose(args)

      StreamingEvent(session.context, StreamingEvent.Event.destroy_computer_connection)
          .log(
              message = "disconnectAndClose with reason completed",
              errorMessage = disconnectReason,
              errorCode = "success",
              sessionId = session.sessionId)
    } else {
      StreamingEvent(session.context, StreamingEvent.Event.destroy_computer_connection)
          .log(message = "disconnect initiated", errorCode = "success", sessionId = session.sessionId)

      session.impl.disconnect()
      session.impl.close()

      StreamingEvent(session.context, StreamingEvent.Event.destroy_computer_connection)
          .log(message = "disconnect completed", errorCode = "success", sessionId = session.sessionId)
    }
    // Stopping the background thread comes last, after either close path has finished.
    session.bgThread.quitSafely()
    BLog.i("MsftSession", "closing completed")
  }
}
