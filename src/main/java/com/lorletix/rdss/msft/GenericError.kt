/*
 * Error carrying a category and a byte code; its factory normalizes any Throwable into one, giving
 * cancellation and remote exceptions their own categories.
 */
package com.lorletix.rdss.msft

import android.os.RemoteException
import java.util.concurrent.CancellationException

class GenericError(val category: ErrorCategory, val code: Byte, message: String?) :
    Throwable(message) {
  /**
   * An existing GenericError is returned as is; any other throwable gets code 0 and keeps its
   * message, but not the original throwable as a cause.
   */
  companion object Factory {
    /**
     * Creates a [GenericError] from a [Throwable].
     */
    fun create(cause: Throwable): GenericError =
        when (cause) {
          is GenericError -> cause
          is CancellationException ->
              GenericError(
                  ErrorCategory.CANCELLATION_EXCEPTION,
                  0,
                  cause.message,
              )
          is RemoteException ->
              GenericError(
                  ErrorCategory.REMOTE_EXCEPTION,
                  0,
                  cause.message,
              )
          else ->
              GenericError(
                  ErrorCategory.UNKNOWN,
                  0,
                  cause.message,
              )
        }
  }
}
