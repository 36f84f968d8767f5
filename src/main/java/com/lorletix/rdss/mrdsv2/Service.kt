package com.lorletix.rdss.mrdsv2

import com.facebook.debug.log.BLog
import com.lorletix.rdss.IService
import com.lorletix.rdss.IServiceConnection
import com.lorletix.rdss.model.rdssresult.RdssResult
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "rdss.MrdsV2"

/** The MRDS v2 implementation of [IService]. */
internal class Service : IService {
  /**
   * Suspends until bindCallback fires. The continuation may be resumed only once, so a second
   * bindCallback call would throw IllegalStateException.
   */
  override suspend fun bind(
      options: IService.BindOptions,
      onConnectionStateChanged: (RdssResult, String, Long) -> Unit,
  ): IServiceConnection? = suspendCoroutine { cont ->
    BLog.d(TAG, "bind")
    // Each bind call creates its own proxy.
    val proxy = ServiceProxy(options.context)
    proxy.bind(
        bindCallback = { success ->
          BLog.i(TAG, "bindCallback: success=$success")
          // Start using the connection to issue commands to the remote service.
          cont.resume(if (success) ServiceConnection(proxy.serviceImpl, proxy) else null)
        },
        bindingDeadCallback = {
          // Connection was established, but subsequently died.
          BLog.i(TAG, "bindingDeadCallback")
        },
    )
  }
}
