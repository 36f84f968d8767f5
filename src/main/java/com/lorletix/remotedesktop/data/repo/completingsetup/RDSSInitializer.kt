/*
 * Declares file-private constants: a 2000 ms poll interval and a log tag.
 */
package com.lorletix.remotedesktop.data.repo.completingsetup

import com.facebook.debug.log.BLog
import com.lorletix.rdss.api.InitListener
import com.lorletix.rdss.api.RDSSAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

// Wait after the partial destroy before asking the service to recover
private const val EXTRA_DELAY_FOR_DESTROY = 3000L

private const val TAG = "RDSSInitializer"

class RDSSInitializer(
    private val rdssAPI: RDSSAPI,
    private val coroutineContext: CoroutineContext,
) {
  suspend fun reinitialize(): Result<Boolean> {
    return withContext(coroutineContext) {
      BLog.i(TAG, "reinitialize started")
      rdssAPI.partialDestroy()
      BLog.i(TAG, "reinitialize, destroy completed")
      // delay is cancellable, so cancelling the caller during this pause returns before recover is
      // requested.
      delay(EXTRA_DELAY_FOR_DESTROY)
      // Cancelling here ends the wait, but nothing tells the recover call, which keeps running.
      suspendCancellableCoroutine { continuation -> reinitializeInternal(continuation) }
    }
  }

  /**
   * Takes a plain Continuation so the listener callback can resume the suspended reinitialize
   * call.
   */
  private fun reinitializeInternal(continuation: Continuation<Result<Boolean>>) {
    BLog.i(TAG, "reinitializeInternal")
    rdssAPI.recover(
        object : InitListener {
          override fun onInitialized() {
            BLog.i(TAG, "reinitializeInternal, onInitialized")
            continuation.resume(Result.success(true))
          }
        })
  }
}
