/*
 * Binds to the service through the bindService flow on a one-thread IO scope, wraps each connected
 * binder in a ServiceImpl, calls create on it, and reports the result through a
 * CompletionCallback. unbind cancels that bind coroutine and waits for it to end, then runs its
 * callback.
 */
package com.lorletix.rdss.mrdsv2

import android.content.Context
import com.facebook.debug.log.BLog
import com.meta.rdss.IRDSSService
import com.lorletix.rdss.CompletionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

public class ServiceProxy(private val context: Context) {
  public lateinit var serviceImpl: ServiceImpl

  private lateinit var bindJob: Job
  /**
   * At most one coroutine of this scope runs at a time, so the collector and unbind never run in
   * parallel.
   */
  private val scope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

  public fun bind(bindCallback: (Boolean) -> Unit, bindingDeadCallback: () -> Unit) {
    BLog.i(TAG, "bind")

    BLog.i(TAG, "bind to [$RDSS_ACTION##$RDSS_PACKAGE_NAME]")
    bindJob =
        scope.launch {
          val completionCallback = CompletionCallback(bindCallback)
          bindService(context, RDSS_ACTION, RDSS_PACKAGE_NAME)
              .catch { cause ->
                BLog.e(TAG, "onServiceDisconnected: $cause")
                if (!completionCallback(false)) {
                  bindingDeadCallback()
                }
              }
              .onCompletion { cause -> completionCallback(false) }
              .collect { event ->
                BLog.i(TAG, "onServiceConnected")
                // Replaced on every connection event, so callers read the latest instance.
                serviceImpl = ServiceImpl(IRDSSService.Stub.asInterface(event.binder))
                serviceImpl.create()
                completionCallback(true)
              }
        }
  }

  public fun unbind(callback: () -> Unit) {
    BLog.i(TAG, "unbind")
    scope.launch {
      try {
        // If bind never ran, the lateinit read throws here, but the finally still runs callback.
        bindJob.cancelAndJoin()
      } finally {
        callback()
      }
    }
  }

  private companion object {
    const val TAG = "rdss.MrdsV2.ServiceProxy"
  }
}
