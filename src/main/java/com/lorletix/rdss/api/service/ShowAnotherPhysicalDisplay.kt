/*
 * Shows one more physical display and records the outcome. Depending on
 * service.shouldUseJavaProvider(), it either calls the SDK's showDisplay with a
 * ShowDisplayMutateResult callback, or runs ShowPhysicalDisplayResult through
 * executeIntNativeMethod. Both paths yield an RdssResult, which is then logged, passed to
 * logIfError and reported as a user-action telemetry event.
 */
package com.lorletix.rdss.api.service

import android.view.Surface

import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry

internal class ShowAnotherPhysicalDisplay(
    private val displayId: Long,
    private val service: RDSSNativeService,
    private val width: Int,
    private val height: Int,
    private val surface: Surface,
    private val displayWindow: MrdsDisplayWindow,
    private val displays: List<DisplayLayout>
) : () -> Unit {

    override fun invoke() {
        BLog.i("RDSSNativeService", "showAnotherPhysicalDisplay for display [$displayId]")
        // Both branches must produce an RdssResult so the logging and telemetry below treat them
        // alike; only the SDK branch hands over a callback that updates the service's display
        // list.
        val result: RdssResult = if (service.shouldUseJavaProvider()) {
            service.mrdsSDK.showDisplay(
                displayId,
                width,
                height,
                surface,
                displayWindow,
                displays,
                ShowDisplayMutateResult(service = service, displayId = displayId)
            )
        } else {
            service.executeIntNativeMethod(
                ShowPhysicalDisplayResult(
                    service = service,
                    displayId = displayId,
                    width = width,
                    height = height,
                    surface = surface,
                    displayWindow = displayWindow,
                    displays = displays
                )
            )
        }
        BLog.i("RDSSNativeService", "showAnotherPhysicalDisplay result [$result]")
        service.logIfError(result, "RDSSNativeService::showAnotherPhysicalDisplay")
        // Sent for failures as well as successes, with success taken from result.isSuccess.
        RemoteDesktopTelemetry.userAction()
            .subcategory("add_monitor_physical")
            .success(result.isSuccess)
            .logServer()
    }
}
