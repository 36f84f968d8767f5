/*
 * Handles the result of an asynchronous monitor-layout request for a session. On success it
 * rebuilds the session's visible monitor list from the returned configs and emits each config on
 * the relayout flow. Both success and failure clear the session's updating flag, pass the
 * request's original monitors to the request callback, and then call sendLayoutRequest on the
 * session.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService

internal class ApplyMonitorLayoutCallback(
    private val layoutRequest: Session.LayoutRequest,
    private val session: Session,
    private val requestInfo: Session.RequestInfo
) : IRemoteDesktopService.ISession.IApplyMonitorLayoutCallback.Stub() {

  override fun onSuccess(layout: List<IRemoteDesktopService.ISession.MonitorConfig>) {
    BLog.i(
        "MsftSession",
        "applyMonitorLayoutAsync#onSuccess ${layoutRequest.requestType}, items [${layout.size}]")

    val updatedLayout = mutableListOf<VisibleMonitor>()

    // Keep only monitors that are already visible and still have a surface.
    layout.forEach { monitorConfig ->
      val vMonitor = session.visibleLayout.find { it.monitorConfig.id == monitorConfig.id }
      // A returned config whose id is not already in visibleLayout, or whose matching entry has no
      // surface, is dropped. For example, returned ids 1 and 2 with only 1 visible gives a single
      // entry.
      vMonitor?.surface?.let { surface -> updatedLayout.add(VisibleMonitor(monitorConfig, surface)) }

      // This emits every returned config, including the ones dropped above, and the Boolean result
      // of tryEmit is ignored.
      session.relayoutFlow.tryEmit(monitorConfig)
    }

    // The list is replaced in place rather than reassigned, so holders of the same list see the
    // new contents.
    session.visibleLayout.clear()
    session.visibleLayout.addAll(updatedLayout)

    session.isUpdatingLayout = false
    layoutRequest.callback.invoke(null, requestInfo.originalMonitors, layout)

    session.sendLayoutRequest()
  }

  override fun onFailure(error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError) {
    BLog.i(
        "MsftSession",
        "applyMonitorLayoutAsync#onFailure, requestType [${layoutRequest.requestType}]," +
            " reason[${error.message}] and code [${error.code.toInt()}]")

    session.isUpdatingLayout = false
    layoutRequest.callback.invoke(error, requestInfo.originalMonitors, null)

    session.sendLayoutRequest()
  }
}
