package com.lorletix.hoststandins

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import org.robolectric.Shadows.shadowOf

/**
 * Harness: installs the Windows client app's stand-in (WindowsClientService) under Robolectric,
 * so the package counts as installed and binding its service action (or its permissions service)
 * reaches the stand-in.
 */
object WindowsClientApp {
  fun install(app: Application, versionName: String = "11.0.0"): WindowsClientService {
    val service = WindowsClientService()
    shadowOf(app.packageManager)
        .installPackage(
            PackageInfo().apply {
              packageName = WindowsClientService.PACKAGE
              this.versionName = versionName
            })
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            Intent(WindowsClientService.BIND_ACTION).setPackage(WindowsClientService.PACKAGE),
            ComponentName(WindowsClientService.PACKAGE, WindowsClientService.SERVICE_CLASS),
            service)
    val permissions = ComponentName(WindowsClientService.PACKAGE, WindowsClientService.PERMISSIONS_SERVICE_CLASS)
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            Intent().setComponent(permissions), permissions, service.permissions)
    // As on a device, unbinding does not call onServiceDisconnected.
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
    return service
  }
}
