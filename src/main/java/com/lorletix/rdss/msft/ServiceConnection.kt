/*
 * Turns an Android service binding into a cold Flow: each collection binds to the action within
 * the given package, emits the binder when the service connects, and fails with
 * BindServiceException on disconnect or bind failure. Ending collection unbinds.
 */
package com.lorletix.rdss.msft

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

private const val TAG = "MsftServiceConnection"

fun bindService(
    context: Context,
    action: String,
    packageName: String
): Flow<ServiceConnectedEvent> = callbackFlow {
    val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            BLog.i(TAG, "onServiceConnected: $name")
            // trySendBlocking blocks this callback's thread if the channel buffer is full rather
            // than dropping the binder.
            channel.trySendBlocking(ServiceConnectedEvent(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            BLog.e(TAG, "onServiceDisconnected: $name")
            // Closing with an exception makes collectors throw BindServiceException, and the
            // awaitClose block below then runs.
            channel.close(BindServiceException("onServiceDisconnected"))
        }
    }

    val ok = context.bindService(
        /* service = */ Intent(action).setPackage(packageName),
        /* conn = */ serviceConnection,
        /* flags = */ Context.BIND_AUTO_CREATE
    )

    if (!ok) {
        BLog.e(TAG, "bindService failed")
        // A false return means no connection callback will come, so the flow fails now instead of
        // suspending forever.
        channel.close(BindServiceException("bindService"))
    }

    // Keeps the producer suspended until the channel is closed or the collector cancels, then runs
    // the block.
    awaitClose {
        BLog.i(TAG, "close: start")
        context.unbindService(serviceConnection)
        BLog.i(TAG, "close: done")
    }
}
