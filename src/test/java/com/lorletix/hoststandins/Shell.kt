package com.lorletix.hoststandins

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import com.facebook.secure.trustedapp.signatures.AppSignatureHash
import com.lorletix.vrshell.compat.LaunchCompat
import com.lorletix.vrshell.privateipc.multilayer.IMultiLayerIPCService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemProperties

/**
 * Harness: installs the shell's multilayer service stand-in (ShellMultiLayerService) under
 * Robolectric, so that binding its action in the shell package reaches it; and the shell package
 * as the OS signs it, with the platform's key, for the secure intent checks.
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

  fun install(app: Application): ShellMultiLayerService {
    val service = ShellMultiLayerService()
    val action = IMultiLayerIPCService.DESCRIPTOR
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(LaunchCompat.SHELL_PACKAGE),
            ComponentName(LaunchCompat.SHELL_PACKAGE, action),
            service)
    return service
  }
}
