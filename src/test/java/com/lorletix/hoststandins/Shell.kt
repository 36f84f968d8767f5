package com.lorletix.hoststandins

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.lorletix.vrshell.compat.LaunchCompat
import com.lorletix.vrshell.privateipc.multilayer.IMultiLayerIPCService
import org.robolectric.Shadows.shadowOf

/**
 * Harness: installs the shell's multilayer service stand-in (ShellMultiLayerService) under
 * Robolectric, so that binding its action in the shell package reaches it.
 */
object Shell {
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
