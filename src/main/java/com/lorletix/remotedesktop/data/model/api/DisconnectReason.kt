/*
 * Lists the reasons a session can disconnect as a closed sealed hierarchy, each with a fixed
 * snake_case reason string for logging; only the error-code case adds data per instance.
 */
package com.lorletix.remotedesktop.data.model.api

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

/**
 * The reason string is fixed per subclass, so every DisconnectWithErrorCode shares
 * "disconnect_due_to_error" whatever its code.
 */
sealed class DisconnectReason(val reason: String) {
  /**
   * Adds code and message only for DisconnectWithErrorCode, e.g. errorCode 5 and message "timeout"
   * give "disconnect_due_to_error (5) [timeout]"; all other cases return reason alone.
   */
  fun toLoggingString(): String {
    return when (this) {
      is DisconnectWithErrorCode -> "$reason ($errorCode) [$message]"
      else -> reason
    }
  }

  object UserCancelledConnectionAttempt : DisconnectReason("user_cancelled_connection_attempt")

  object DisconnectPeerRejectedChallenge : DisconnectReason("disconnect_peer_rejected_challenge")

  object DisconnectUponConnectionTimeout : DisconnectReason("disconnect_upon_connection_timeout")

  object DisconnectDueToClosingAppWindow : DisconnectReason("disconnect_due_to_closing_app_window")

  object DisconnectDueToStreamClosed : DisconnectReason("disconnect_due_to_stream_closed")

  @DataClassGenerate(equalsHashCode = Mode.OMIT, toString_uniqueJvmName = Mode.OMIT)
  data class DisconnectWithErrorCode(
      val errorCode: Int,
      val message: String,
  ) : DisconnectReason("disconnect_due_to_error")

  object UserPressedDisconnectButton : DisconnectReason("user_pressed_disconnect_button")

  object DebugDisconnectCommand : DisconnectReason("debug_disconnect_command")

  object DisconnectDueToHeadsetRemoval : DisconnectReason("disconnect_due_to_headset_removal")

  object DisconnectDueToNetworkAbsence : DisconnectReason("disconnect_due_to_network_absence")
}
