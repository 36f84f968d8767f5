/*
 * Creates one virtual display. It first registers a shown listener that forwards to the caller's
 * callback, then creates the display through either the SDK or the native layer, depending on the
 * service's provider choice. It logs the result and sends a telemetry event carrying the success
 * flag. On the SDK path, the completion lambda puts the shown display into the service's display
 * list by id and fires both the single-display and the generic shown notifications. The native
 * path instead receives target coordinates, resolution pairs, the current layouts and a restore
 * id.
 */
package com.lorletix.rdss.api.service

import android.view.Surface
import com.facebook.debug.log.BLog
import com.lorletix.rdss.api.StreamingAPI
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.DisplayLayoutArray
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.mutate
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry

/**
 * Action that executes virtual display creation and tracks telemetry.
 * Registers display shown callback, routes to SDK or native, and updates state on success.
 */
private class CreateAndShowVirtualDisplayAction(
    private val service: RDSSNativeService,
    private val newDisplay: DisplayLayout?,
    private val width: Int,
    private val height: Int,
    private val surface: Surface,
    private val displayWindow: MrdsDisplayWindow,
    private val displays: List<DisplayLayout>,
    private val supportedResolutions: List<MrdsStreamResolution>,
    private val displayCallback: (MrdsDisplay) -> Unit,
) : () -> Unit {

  override fun invoke() {
    // With no newDisplay the restore id is 0L, and the native call receives that value.
    val restoreDisplayId = newDisplay?.displayId ?: 0L
    BLog.i(
        "RDSSNativeService",
        "createAndShowVirtualDisplay, width [$width], height [$height]" +
            ", restoreDisplayId [$restoreDisplayId]",
    )
    // This is registered before the create call, so a shown event triggered by that call can reach
    // displayCallback.
    service.setVirtualDisplayShownListener(
        object : StreamingAPI.VirtualDisplayListener {
          override fun onShown(display: MrdsDisplay) {
            displayCallback(display)
          }
        },
    )
    val result =
        if (service.shouldUseJavaProvider()) {
          service.mrdsSDK.createAndShowVirtualDisplay(
              width,
              height,
              surface,
              displayWindow,
              newDisplay,
              displays,
              supportedResolutions,
          ) { display: MrdsDisplay ->
            val shownDisplay = display.mutate(true)
            // Replace any existing entry with the same display id
            service.displaysList
                .filter { it.displayId == shownDisplay.displayId }
                .forEach { service.displaysList.remove(it) }
            // filter builds a separate list, so removing during forEach does not walk the list
            // being changed. Re-showing id 7, for example, leaves a single id-7 entry, now at the
            // end.
            service.displaysList.add(shownDisplay)
            service.onVirtualDisplayShown(shownDisplay)
            service.onDisplayShown(shownDisplay)
          }
        } else {
          val nativeResult =
              service.executeIntNativeMethod {
                // A missing layout or position gives -1 on both axes, so the native side receives
                // (-1, -1) when there is no target.
                val targetX: Int = newDisplay?.position?.x ?: -1
                val targetY: Int = newDisplay?.position?.y ?: -1
                // Supported resolutions become [width, height] pairs, and the layouts are wrapped
                // in a DisplayLayoutArray.
                service.nativeCreateAndShowVirtualDisplay(
                    service.nativeInstance,
                    width,
                    height,
                    surface,
                    displayWindow,
                    supportedResolutions.map { res -> res.let { arrayOf(it.width, it.height) } }
                        .toTypedArray(),
                    targetX,
                    targetY,
                    DisplayLayoutArray(displays.toTypedArray()),
                    restoreDisplayId,
                )
              }
          nativeResult
        }
    BLog.i("RDSSNativeService", "createAndShowVirtualDisplay result [$result]")
    // The same error check applies to either path's result, and telemetry is logged whether or not
    // the call succeeded.
    service.logIfError(result, "RDSSNativeService::createAndShowVirtualDisplay")
    RemoteDesktopTelemetry.userAction()
        .subcategory("add_monitor_virtual")
        .success(result.isSuccess)
        .logServer()
  }
}
