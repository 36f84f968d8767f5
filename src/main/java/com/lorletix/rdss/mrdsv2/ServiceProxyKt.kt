@file:JvmName("ServiceProxyKt")

package com.lorletix.rdss.mrdsv2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.facebook.debug.log.BLog
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal const val RDSS_ACTION = "com.lorletix.mrds.action.RDSS_V2"

internal const val RDSS_PACKAGE_NAME = "com.lorletix.mrds"

private const val TAG = "rdss.MrdsV2.ServiceProxy"

/**
 * [Flow] of connection to a service.
 *
 * This will [Context.bindService] and return a cold flow that emits a [ServiceConnectedEvent]
 * when/if onServiceConnected is called.
 *
 * If the flow / client coroutine is cancelled or completed, the bound service is unbound.
 *
 * If bindService returns false, the flow will throw a [BindServiceException] when collected.
 *
 * If the service is disconnected, the flow will throw a [BindServiceException] with the message
 * "onServiceDisconnected".
 *
 * @param context context to bind service.
 * @param action intent action of the service to connect.
 * @param packageName package of the service to connect.
 * @return the cold flow.
 * @throws BindServiceException when bindService fails, or the service is disconnected.
 */
internal fun bindService(
    context: Context,
    action: String,
    packageName: String
): Flow<ServiceConnectedEvent> =
    callbackFlow {
      // The same connection object must be passed to unbindService, so it is kept for awaitClose.
      val conn =
          object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {
              BLog.e(TAG, "onServiceDisconnected: $name")
              channel.close(BindServiceException("onServiceDisconnected"))
            }

            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
              BLog.i(TAG, "onServiceConnected: $name")
              // Blocks this callback thread until the channel has room, rather than dropping the
              // event.
              channel.trySendBlocking(ServiceConnectedEvent(binder))
            }
          }
      // The package makes the intent explicit, which bindService requires on current Android
      // versions.
      val valid =
          context.bindService(Intent(action).setPackage(packageName), conn, Context.BIND_AUTO_CREATE)
      // Falls through to awaitClose, so unbindService still runs after a failed bind.
      if (!valid) {
        BLog.e(TAG, "bindService failed")
        channel.close(BindServiceException("bindService"))
      }
      // Runs when the collector is cancelled or the channel is closed; callbackFlow throws if this
      // suspension is missing.
      awaitClose {
        BLog.i(TAG, "close: start")
        context.unbindService(conn)
        BLog.i(TAG, "close: done")
      }
    }
