/*
 * Builds the request for adding one more monitor to a session. The request pairs the current
 * visible monitor configs plus a new config with a null id with the current surfaces plus the new
 * surface. The new config uses the given resolution when no new display layout is supplied, and
 * that layout otherwise. The full config list is pushed to the session through
 * updateMonitorsLayout before the RequestInfo is returned.
 */
package com.lorletix.rdss.msft

import android.graphics.Rect
import android.view.Surface
import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.ConnectionEvent.Resolution
import com.lorletix.rdss.model.display.DisplayLayout

internal class ShowMonitorRequestInfo(
    private val newDisplay: DisplayLayout?,
    private val session: Session,
    private val resolution: Resolution,
    private val surface: Surface,
    private val displays: List<DisplayLayout>
) : Function0<Session.RequestInfo> {
  override fun invoke(): Session.RequestInfo {
    // Without a new display the existing monitor configs are kept as they are;
    // otherwise their bounds are updated from the matching display layout.
    val list =
        if (newDisplay == null) {
          session.visibleLayout.map { it.monitorConfig }
        } else {
          session.visibleLayout.map { monitor ->
            val display = displays.firstOrNull { it.displayId.toString() == monitor.monitorConfig.id }
            display?.let {
              // The existing config's bounds are changed in place. For example, a display at
              // position (1920, 0) with a 1280x720 resolution gets Rect(1920, 0, 3200, 720), while
              // monitors with no matching display keep their old bounds.
              monitor.monitorConfig.bounds =
                  Rect(
                      display.position.x,
                      display.position.y,
                      display.position.x + display.resolution.width,
                      display.position.y + display.resolution.height)
            }
            monitor.monitorConfig
          }
        }
    val existingSurfaces = session.visibleLayout.map { it.surface }

    val configs = ArrayList<IRemoteDesktopService.ISession.MonitorConfig>()
    configs.addAll(list)
    if (newDisplay == null) {
      configs.add(session.createMonitorConfigWithNullId(resolution))
    } else {
      configs.add(session.createMonitorConfigWithNullId(newDisplay))
    }

    val surfaces = ArrayList(existingSurfaces).apply { add(surface) }

    session.updateMonitorsLayout(configs)

    BLog.i("MsftSession", "createAndShowMonitor, configs.size [${configs.size}], surfaces.size [${surfaces.size}]")

    return Session.RequestInfo(list, configs, surfaces, true)
  }
}
