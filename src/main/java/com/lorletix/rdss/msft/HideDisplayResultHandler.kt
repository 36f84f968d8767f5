/*
 * Bridges a hide-display callback into a suspended coroutine. A null error resumes the held
 * continuation with Success(Unit). Any other error resumes it with a Failure whose RdssResult
 * carries the error's code and message, or a fixed hideDisplay text when the message is null.
 * Invoke it at most once, since a continuation can resume only once.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.Failure
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class HideDisplayResultHandler(private val continuation: Continuation<Result<Unit, RdssResult>>) :
    (IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) -> Unit {
    override fun invoke(e: IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) {
        if (e != null) {
            continuation.resume(
                Failure(
                    RdssResult.from(
                        RdssResultCode.ERROR_REMOVE_VIRTUAL_DISPLAY_FAILED,
                        e.code,
                        e.message ?: "unknown message during hideDisplay"
                    )
                )
            )
        } else {
            continuation.resume(Success(Unit))
        }
    }
}
