/*
 * Listens for app-removal broadcasts and runs one stored callback when either of two hardcoded
 * package names is removed. startListening saves the callback and registers the receiver. That
 * saved callback also serves as the "registered" flag, so a second callback is ignored until
 * stopListening clears it. The instance is scoped to the Application, so every caller shares this
 * one receiver and callback.
 */
package com.lorletix.mrds.repository

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.secure.receiver.BroadcastReceiverLike
import com.facebook.secure.receiver.PublicStaticBroadcastReceiver
import com.facebook.ultralight.Inject
import com.lorletix.remotedesktop.installutil.InstallUtil

private const val TAG = "WinAppStatusRepository"

@ScopedOn(Application::class)
class WinAppStatusRepository @Inject constructor() {

  private var uninstallCallback: (() -> Unit)? = null

  private val packageReceiver =
      object : PublicStaticBroadcastReceiver() {
        override fun doReceive(
            context: Context,
            intent: Intent,
            receiver: BroadcastReceiverLike
        ) {
          BLog.i(TAG, "PackageReceiver onReceive")

          // Removal broadcasts carry a URI such as "package:com.example.app", and the
          // scheme-specific part is the bare name "com.example.app".
          val packageName = intent.data?.schemeSpecificPart
          if (packageName == null) {
            BLog.e(TAG, "package name not available, skipping")
            return
          }

          when (intent.action) {
            Intent.ACTION_PACKAGE_REMOVED -> {
              BLog.d(TAG, "Package removed [$packageName]")
              if (packageName == "com.microsoft.rdc.androidx.dev" ||
                  packageName == "com.microsoft.rdc.androidx") {
                // This check's result is only logged, and the callback below runs either way.
                val isUninstalled = !InstallUtil.isAppInstalled(context, packageName)
                BLog.i(TAG, "Windows app is being uninstalled [$isUninstalled]")
                uninstallCallback?.invoke()
              }
            }
          }
        }
      }

  fun startListening(context: Context, uninstallCallback: () -> Unit) {
    BLog.i(TAG, "startListening")

    // Register receiver at most once for this scope
    if (this.uninstallCallback != null) {
      BLog.i(TAG, "Listener already registered")
      return
    }

    // Stored before registering, so a broadcast that arrives right after registration already
    // finds the callback.
    this.uninstallCallback = uninstallCallback

    val intentFilter = IntentFilter()
    intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
    // Package broadcasts carry "package:" data URIs, so without this scheme the filter would not
    // match them.
    intentFilter.addDataScheme("package")

    context.registerReceiver(packageReceiver, intentFilter)
  }

  fun stopListening(context: Context) {
    if (uninstallCallback == null) {
      BLog.i(TAG, "Listener already unregistered")
      return
    }

    try {
      context.unregisterReceiver(packageReceiver)
      BLog.i(TAG, "stopListening completed")
    } catch (e: Exception) {
      BLog.e(TAG, "Failed to unregister package receiver", e)
    } finally {
      // Cleared in finally so that even after a failed unregister, a later startListening can
      // register again.
      uninstallCallback = null
    }
  }
}
