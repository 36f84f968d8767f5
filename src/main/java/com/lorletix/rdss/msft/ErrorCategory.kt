/*
 * Sources of failure that a GenericError can be tagged with.
 */
package com.lorletix.rdss.msft

enum class ErrorCategory {
  UNKNOWN,
  CANCELLATION_EXCEPTION,
  REMOTE_EXCEPTION,
  SESSION_CREATE_ERROR,
  SESSION_CONNECT_ERROR,
  SESSION_DISCONNECT_REASON,
}
