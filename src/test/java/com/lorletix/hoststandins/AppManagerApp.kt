package com.lorletix.hoststandins

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.Looper
import com.meta.libraries.appmanager.aidl.IAppManager
import org.robolectric.Shadows.shadowOf

/**
 * Harness: serves the OS app manager's stand-in (AppManagerService) under Robolectric for its bind
 * intent; a package it installs is installed with [installs] (by default the Windows client app,
 * on the main thread as the package manager would announce it).
 */
object AppManagerApp {
  fun install(
      app: Application,
      installs: AppManagerService.Installs = 
          AppManagerService.Installs { Handler(Looper.getMainLooper()).post { WindowsClientApp.install(app) } },
  ): AppManagerService {
    val service = AppManagerService(installs)
    val binder = Binder().apply { attachInterface(service, IAppManager.DESCRIPTOR) }
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            Intent(AppManagerService.BIND_ACTION).setClassName(AppManagerService.PACKAGE, AppManagerService.SERVICE_CLASS),
            ComponentName(AppManagerService.PACKAGE, AppManagerService.SERVICE_CLASS),
            binder)
    return service
  }
}
