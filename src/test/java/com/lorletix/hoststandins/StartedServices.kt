package com.lorletix.hoststandins

import android.app.Application
import android.app.Service
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Harness: the system's part in a program's starts of its own services: each start it asked for
 * reaches the service its manifest names (one instance a service, as long as the harness lives).
 */
class StartedServices(private val app: Application) {
  private val started = CopyOnWriteArrayList<Intent>()
  private val services = HashMap<String, ServiceController<out Service>>()

  /** Waits for the program's start of [action], then runs it. */
  fun run(action: String) {
    awaitOnMain(action, 30_000) {
      generateSequence { shadowOf(app).nextStartedService }.forEach { started += it }
      started.any { it.action == action }
    }
    val intent = started.first { it.action == action }
    val name = app.packageManager.resolveService(intent, 0)!!.serviceInfo.name
    val service =
        services.getOrPut(name) {
          Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create()
        }
    service.withIntent(intent).startCommand(0, started.indexOf(intent) + 1)
  }

  fun destroy() = services.values.forEach { it.destroy() }
}
