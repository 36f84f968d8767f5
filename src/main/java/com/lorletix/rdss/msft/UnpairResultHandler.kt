/*
 * Bridges an unpair callback into a suspended coroutine. It first logs the raw error, then resumes
 * the held continuation with Success(Unit) on a null error. Any other error gives a Failure
 * carrying ERROR_REMOTE_SERVER_UNREGISTER_FAILED and the error's message but, unlike the display
 * handlers, no error code. Call it at most once per instance.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.Failure
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UnpairResultHandler(private val continuation: Continuation<Result<Unit, RdssResult>>) :
    (IRemoteDesktopService.RemovePairedComputerError?) -> Unit {
  override fun invoke(e: IRemoteDesktopService.RemovePairedComputerError?) {
    BLog.i("mrds.sdk.ServiceConnectionV2", "unpair, result [$e]")
    if (e == null) {
      continuation.resume(Success(Unit))
    } else {
      continuation.resume(
          Failure(
              RdssResult.from(
                  RdssResultCode.ERROR_REMOTE_SERVER_UNREGISTER_FAILED,
                  message = e.message
              )
          )
      )
    }
  }
}
