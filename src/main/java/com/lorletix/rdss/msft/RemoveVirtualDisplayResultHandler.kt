/*
 * Resumes a suspended removeVirtualDisplay call from its callback. A null error yields
 * Success(Unit). A non-null error yields a Failure with ERROR_REMOVE_VIRTUAL_DISPLAY_FAILED, the
 * error's code, and its message or a fixed fallback text when that message is null. One instance
 * must fire at most once, because its continuation cannot be resumed twice.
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

internal class RemoveVirtualDisplayResultHandler(private val continuation: Continuation<Result<Unit, RdssResult>>) :
    (IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) -> Unit {
    override fun invoke(e: IRemoteDesktopService.ISession.ApplyMonitorLayoutError?) {
        if (e != null) {
            continuation.resume(
                Failure(
                    RdssResult.from(
                        RdssResultCode.ERROR_REMOVE_VIRTUAL_DISPLAY_FAILED,
                        e.code,
                        e.message ?: "unknown message during removeVirtualDisplay"
                    )
                )
            )
        } else {
            continuation.resume(Success(Unit))
        }
    }
}
