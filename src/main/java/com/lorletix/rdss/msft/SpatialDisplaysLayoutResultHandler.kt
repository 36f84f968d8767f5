/*
 * Turns the spatial displays layout callback into a coroutine result. A null error resumes the
 * stored continuation with Success(Unit). Otherwise it resumes with a Failure holding
 * ERROR_UPDATE_DISPLAYS_WINDOW_FAILED, the error's code, and its message, or a
 * spatialDisplaysLayout fallback text if the message is null. Invoke it no more than once, as a
 * continuation resumes only once.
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

internal class SpatialDisplaysLayoutResultHandler(private val continuation: Continuation<Result<Unit, RdssResult>>) :
    (IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) -> Unit {
    override fun invoke(e: IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) {
        if (e != null) {
            continuation.resume(
                Failure(
                    RdssResult.from(
                        RdssResultCode.ERROR_UPDATE_DISPLAYS_WINDOW_FAILED,
                        e.code,
                        e.message ?: "unknown message during spatialDisplaysLayout"
                    )
                )
            )
        } else {
            continuation.resume(Success(Unit))
        }
    }
}
