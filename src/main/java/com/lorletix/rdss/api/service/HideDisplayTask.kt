/*
 * Hides one remote display and records the outcome. On the Java-provider path, matching entries
 * leave the service's display list and the SDK hides the display, re-adding physical ones in its
 * onHidden callback; otherwise the native hide call runs. Either path's result is logged,
 * error-checked and sent as remove_monitor telemetry.
 */
package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.display.mutate
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry

internal class HideDisplayTask(
    private val displayId: Long,
    private val service: RDSSNativeService,
) : () -> Unit {
    override fun invoke() {
        BLog.i("RDSSNativeService", "hideDisplay for display [$displayId]")
        val result =
            if (service.shouldUseJavaProvider()) {
                val matchingDisplays = service.displaysList.filter { it.displayId == displayId }
                // Entries are removed before the SDK call; only the callback below can put any
                // back.
                matchingDisplays.forEach { service.displaysList.remove(it) }
                val hasPhysicalMatchingDisplays =
                    matchingDisplays.firstOrNull()?.isPhysical ?: false
                service.mrdsSDK.hideDisplay(displayId, hasPhysicalMatchingDisplays) {
                    BLog.i("RDSSNativeService", "onHidden for display [$displayId]")
                    matchingDisplays.forEach {
                        // Each match is rebuilt with mutate(false), and only physical ones return
                        // to the list.
                        val display = it.mutate(false)
                        if (display.isPhysical) service.displaysList.add(display)
                    }
                }
            } else {
                service.executeIntNativeMethod {
                    // A missing connection tracker passes false for the reconnect flag.
                    service.nativeHideDisplay(
                        service.nativeInstance,
                        displayId,
                        service.connectionTracker?.isReconnecting ?: false,
                    )
                }
            }
        BLog.i("RDSSNativeService", "hideDisplay result [$result]")
        service.logIfError(result, "RDSSNativeService::hideDisplay")
        RemoteDesktopTelemetry.userAction()
            .subcategory("remove_monitor")
            .success(result.isSuccess)
            .logServer()
    }
}
