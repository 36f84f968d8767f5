package com.lorletix.hoststandins

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import com.lorletix.vrshell.compat.LaunchCompat
import com.lorletix.vrshell.privateipc.IResizeIPCService
import com.lorletix.vrshell.privateipc.multilayer.IMultiLayerIPCService
import org.robolectric.Shadows.shadowOf

/**
 * Harness: installs the shell's multilayer service stand-in (ShellMultiLayerService), and with
 * installResize its resize service (ShellResizeService), under Robolectric, so that binding their
 * actions in the shell package reaches them.
 */
object Shell {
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
