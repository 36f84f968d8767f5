package com.lorletix.remotedesktop.testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import com.lorletix.mrds.MrdsService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The streaming service app (com.lorletix.mrds) as the panel reaches it: binding its
 * feature-availability action reaches that app's own MrdsService.
 */
object ServiceApp {
  fun install(app: Application) {
    val intent =
        Intent("com.lorletix.mrds.action.FEATURE_AVAILABILITY_ACTION").setPackage("com.lorletix.mrds")
    val service = Robolectric.buildService(MrdsService::class.java, intent).get()
    shadowOf(app)
        .setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName("com.lorletix.mrds", MrdsService::class.java.name), service.onBind(intent))
  }
}
