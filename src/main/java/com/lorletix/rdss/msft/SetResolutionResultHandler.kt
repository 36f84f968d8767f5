/*
 * Completes a suspended setResolution call from its callback. No error resumes the continuation
 * with Success(Unit). An error resumes it with a Failure built from
 * ERROR_SET_DISPLAYS_RESOLUTION_FAILED, the error's code, and its message, or a setResolution
 * fallback text when the message is null. Each instance may be invoked only once.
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

internal class SetResolutionResultHandler(private val continuation: Continuation<Result<Unit, RdssResult>>) :
    (IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) -> Unit {
    override fun invoke(e: IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) {
        if (e != null) {
            continuation.resume(
                Failure(
                    RdssResult.from(
                        RdssResultCode.ERROR_SET_DISPLAYS_RESOLUTION_FAILED,
                        e.code,
                        e.message ?: "unknown message during setResolution"
                    )
                )
            )
        } else {
            continuation.resume(Success(Unit))
        }
    }
}
