package com.lorletix.hoststandins

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.IBinder
import com.facebook.secure.trustedapp.signatures.AppSignatureHash
import com.lorletix.vrshell.compat.LaunchCompat
import com.lorletix.vrshell.privateipc.IResizeIPCService
import com.lorletix.vrshell.privateipc.multilayer.IMultiLayerIPCService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

/**
 * Harness: installs the shell's multilayer service stand-in (ShellMultiLayerService), and with
 * installResize its resize service (ShellResizeService), under Robolectric, so that binding their
 * actions in the shell package reaches them; and the shell package as the OS signs it, with the
 * platform's key, for the secure intent checks.
 */
object Shell {
  const val PLATFORM_SIGNATURES = "debug.secure.signatures.platform_prod"

  /** The shell package, signed with the platform's key (reset [PLATFORM_SIGNATURES] after). */
  fun installSignedPackage(app: Application) {
    val key = Signature("5a5a")
    shadowOf(app.packageManager)
        .installPackage(
            PackageInfo().apply {
              packageName = LaunchCompat.SHELL_PACKAGE
              applicationInfo = ApplicationInfo().apply { packageName = LaunchCompat.SHELL_PACKAGE }
              signatures = arrayOf(key)
            })
    ShadowSystemProperties.override(PLATFORM_SIGNATURES, AppSignatureHash.of(key).toString())
  }

  fun install(app: Application): ShellMultiLayerService =
      serve(app, IMultiLayerIPCService.DESCRIPTOR, ShellMultiLayerService())

  fun installResize(app: Application): ShellResizeService =
      serve(app, IResizeIPCService.DESCRIPTOR, ShellResizeService())

  private fun <T : IBinder> serve(app: Application, action: String, service: T): T {
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(LaunchCompat.SHELL_PACKAGE),
            ComponentName(LaunchCompat.SHELL_PACKAGE, action),
            service)
    return service
  }
}
