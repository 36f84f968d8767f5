/*
 * Resumes a suspended disconnect call with Success(Unit) when invoked; it has no failure path and
 * must be invoked only once, since a second resume throws.
 */
package com.lorletix.rdss.msft

import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.rdssresult.RdssResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DisconnectFromServerCallback(private val continuation: Continuation<Result<Unit, RdssResult>>) : () -> Unit {
  override operator fun invoke() {
    continuation.resume(Success(Unit))
  }
}
