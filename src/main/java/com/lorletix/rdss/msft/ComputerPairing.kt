/*
 * Wraps the asynchronous remove-paired-computer call as a suspending function that returns null on
 * success or the reported error on failure.
 */
package com.lorletix.rdss.msft

import com.microsoft.windowsapp.IRemoteDesktopService
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun IRemoteDesktopService.unpairComputer(
    localComputerId: String
): IRemoteDesktopService.RemovePairedComputerError? = suspendCoroutine {
  // Not cancellable: the caller stays suspended until the service invokes one of the two
  // callbacks.
  removePairedComputerAsync(
      localComputerId,
      object : IRemoteDesktopService.IRemovePairedComputerCallback.Stub() {
        override fun onSuccess() {
          it.resume(null)
        }

        override fun onFailure(error: IRemoteDesktopService.RemovePairedComputerError) {
          it.resume(error)
        }
      },
  )
}
