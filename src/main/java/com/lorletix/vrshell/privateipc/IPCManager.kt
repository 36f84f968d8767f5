package com.lorletix.vrshell.privateipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import com.lorletix.vrshell.compat.LaunchCompat
import com.lorletix.vrshell.privateipc.telemetry.IPCStats
import horizonos.app.ActivityExt
import horizonos.view.VolumetricWindowToken

/**
 * Base of the clients of the shell's private IPC services. connect binds the service named by
 * serviceName in the shell's package; calls made through callOrQueue run at once while the service
 * is bound and wait in a queue until then. Calls name the app's window by its volumetric window
 * token. destroy lets the subclass clean up (onDestroy), then unbinds and drops what is queued.
 */
abstract class IPCManager(private var context: Context?) {
  /** The bind action of the shell service. */
  abstract val serviceName: String

  /** The service interface from onServiceConnected; null while not bound. */
  @Volatile
  var ipcService: Any? = null
    private set

  /** The token of the window the context belongs to; null when it has none. */
  var volumetricWindowToken: VolumetricWindowToken? = null
    private set

  val mainHandler: Handler = Handler(Looper.getMainLooper())

  val stats: IPCStats = IPCStats()

  private val pending = ArrayDeque<() -> Unit>()
  private var bound = false

  private val connection =
      object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
          if (service == null) {
            // A binding that hands over no binder serves nothing; calls keep waiting.
            Log.w(TAG, "$serviceName: no binder")
            return
          }
          val queued: List<() -> Unit>
          synchronized(this@IPCManager) {
            ipcService = this@IPCManager.onServiceConnected(service)
            stats.connSuccess.incrementAndGet()
            queued = pending.toList()
            pending.clear()
          }
          queued.forEach { run(it) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
          synchronized(this@IPCManager) { ipcService = null }
        }
      }

  /** Turns the bound binder into the service interface the calls use. */
  abstract fun onServiceConnected(service: IBinder): Any

  /** Runs before the service is let go, so that last calls can be made. */
  open fun onDestroy() {}

  /** True when calls cannot go without the window token, so no token means no connection. */
  open fun shouldOnlyUseToken(): Boolean = false

  fun connect() {
    val ctx = context ?: return
    synchronized(this) {
      if (bound) {
        return
      }
      volumetricWindowToken = ActivityExt.getVolumetricWindowToken(ctx)
      if (volumetricWindowToken == null && shouldOnlyUseToken()) {
        Log.w(TAG, "$serviceName: no window token, not connecting")
        return
      }
      stats.connAttempts.incrementAndGet()
      val intent = Intent(serviceName).setPackage(LaunchCompat.SHELL_PACKAGE)
      bound =
          try {
            ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE)
          } catch (e: SecurityException) {
            Log.w(TAG, "$serviceName: bind refused", e)
            false
          }
      if (!bound) {
        stats.connFail.incrementAndGet()
        // A failed bind still has to be released.
        ctx.unbindService(connection)
      }
    }
  }

  /** Runs the call now when the service is bound, else keeps it for when it is. */
  fun callOrQueue(action: () -> Unit) {
    stats.callAttempts.incrementAndGet()
    synchronized(this) {
      if (ipcService == null) {
        pending.addLast(action)
        stats.queued.incrementAndGet()
        stats.maxQueue.accumulateAndGet(pending.size) { a, b -> maxOf(a, b) }
        return
      }
    }
    run(action)
  }

  fun destroy() {
    onDestroy()
    val ctx = context
    synchronized(this) {
      pending.clear()
      if (bound && ctx != null) {
        ctx.unbindService(connection)
      }
      bound = false
      ipcService = null
      context = null
    }
  }

  private fun run(action: () -> Unit) {
    stats.ipcCalls.incrementAndGet()
    try {
      action()
    } catch (e: RemoteException) {
      stats.errors.incrementAndGet()
      Log.w(TAG, "$serviceName: call failed", e)
    } catch (e: RuntimeException) {
      stats.errors.incrementAndGet()
      Log.w(TAG, "$serviceName: call failed", e)
    }
  }

  private companion object {
    const val TAG = "IPCManager"
  }
}
