/*
 * Holds shared constants and maps a GenericError, first by category and then by byte code, to the
 * RdssResultCode reported to callers.
 */
@file:JvmName("ServiceConnectionV2Kt")

package com.lorletix.rdss.msft

import com.lorletix.rdss.model.rdssresult.RdssResultCode

private const val CONNECTION_CLOSED = 2;

private const val TAG = "mrds.sdk.ServiceConnectionV2"

private const val SERVER_TYPE = "mrlink";

private const val CONNECTION_TYPE = "mrlink";

private const val OS_NAME = "windows";

private const val OS_VERSION = "10.0 (22000)";

private const val DISCONNECTION_RESULT = 0

private const val UDP_BLOCKED_ERROR_MESSAGE = "UDP traffic blocked."

/**
 * Translates a [GenericError] into a [RdssResultCode].
 * Maps general errors (connection, remote, cancellation) to RdssResultCode values.
 * Handles disconnection reasons and specific error categories.
 */
internal fun toRdssResultCode(e: GenericError): RdssResultCode {
  val code = e.code
  val category = e.category
  // There is no else branch, so this expression compiles only while these five branches cover
  // every ErrorCategory; a new category needs a branch here.
  return when (category) {
    ErrorCategory.REMOTE_EXCEPTION -> {
      RdssResultCode.ERROR_MR_LINK_SERVICE_SERVER_DISCONNECTED
    }

    ErrorCategory.SESSION_DISCONNECT_REASON -> {
      // Order matters here. Code 4 maps to the blocked-UDP result only when the message equals
      // UDP_BLOCKED_ERROR_MESSAGE exactly. Code 4 with any other message falls through, like 3 and
      // 5, to the remote-error result.
      when {
        (code == 4.toByte() &&
            e.message == UDP_BLOCKED_ERROR_MESSAGE) -> {
          RdssResultCode.ERROR_MR_LINK_CONNECTION_CANNOT_ESTABLISH_DUE_TO_BLOCKED_UDP
        }

        (code == 1.toByte()) -> {
          RdssResultCode.ERROR_CONNECTION_CLOSED_BY_PEER
        }

        (code == 2.toByte()) -> {
          RdssResultCode.ERROR_MR_LINK_SOFTWARE_OUTDATED
        }

        (code in 3..5) -> {
          RdssResultCode.ERROR_CONNECTION_CLOSED_BY_REMOTE_ERROR
        }

        else -> RdssResultCode.ERROR_UNKNOWN
      }
    }

    ErrorCategory.SESSION_CONNECT_ERROR -> {
      RdssResultCode.ERROR_REMOTE_SERVER_CONNECT_FAILED
    }

    ErrorCategory.SESSION_CREATE_ERROR -> {
      // Code 2 is the only client-limit case, and 1, 3, 4 and 5 share one result. Code 0, negative
      // codes and anything above 8 become ERROR_UNKNOWN.
      when (code) {
        2.toByte() -> {
          RdssResultCode.ERROR_CLIENT_LIMIT_REACHED
        }

        1.toByte(),
        3.toByte(),
        4.toByte(),
        5.toByte() -> {
          RdssResultCode.ERROR_MR_LINK_REMOTE_SERVER_UNAVAILABLE
        }

        // This gives the same outdated-software result as disconnect code 2.
        6.toByte() -> {
          RdssResultCode.ERROR_MR_LINK_SOFTWARE_OUTDATED
        }

        7.toByte() -> {
          RdssResultCode.ERROR_HEADSET_SOFTWARE_OUTDATED
        }

        8.toByte() -> {
          RdssResultCode.ERROR_MR_LINK_HARDWARE_NOT_SUPPORTED
        }

        else -> {
          RdssResultCode.ERROR_UNKNOWN
        }
      }
    }

    ErrorCategory.CANCELLATION_EXCEPTION -> {
      RdssResultCode.ERROR_CANCELED
    }

    ErrorCategory.UNKNOWN -> {
      RdssResultCode.ERROR_UNKNOWN
    }
  }
}
