/*
 * Builds the key/value rows of the debug overlay's info panel by combining five flows with values
 * read straight from the view model. As with the other combined flows, the caller must pass the
 * flows in the positional order of the casts. Only these five flows trigger a rebuild. View model
 * properties and getters are read at each emission, so a change in them shows up only when one of
 * the flows next emits. Rows about the selected display exist only for a valid display id, and
 * null rows are dropped before emission.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.util.Size
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsConnectionType
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectedDevice
import com.lorletix.remotedesktop.externalsdk.layer.LayerProperties
import com.lorletix.remotedesktop.utils.version.VersionUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Each collect call runs a fresh combine over the held array, so collectors do not share upstream
 * subscriptions.
 */
internal class DebugInfoFlow(
  private val flows: Array<out Flow<*>>,
  private val viewModel: DebugOverlayViewModel
) : Flow<List<DebugInfo>> {

  /**
   * No list is emitted until all five flows have produced a first value.
   */
  override suspend fun collect(collector: FlowCollector<List<DebugInfo>>) =
      combine(flows.asList()) { values ->
            // Values arrive in the order of the combined flows.
            val selectedDisplay = values[0] as MrdsDisplay
            val panelSize = values[1] as Size
            val defaultServer = values[2] as String
            val layerProperties = values[3] as LayerProperties
            // The connected device may be null; that case, like an invalid display, makes the
            // transport row read "N/A".
            val connectedDevice = values[4] as ConnectedDevice?
            val isValidDisplayId = isValidDisplayId(selectedDisplay.displayId)
            // A missing version name becomes the literal text "null", so the version row is always
            // present. The application context is resolved on every emission.
            val version = VersionUtils.getAppVersionName(AppContext.requireApplication()) ?: "null"
            // The two win app rows are omitted when the view model holds no version for them, so
            // the row count varies between emissions.
            listOf(
                    DebugInfo("RDPA Version", version),
                    DebugInfo("type", viewModel.buildingConfig.BUILD_TYPE),
                    DebugInfo("RDSS service", viewModel.mrdsVersion),
                    viewModel.winAppVersion?.let { DebugInfo("win app", it) },
                    viewModel.winDevAppVersion?.let { DebugInfo("win dev app", it) },
                    if (isValidDisplayId) DebugInfo("Display", "[${selectedDisplay.displayId}]") else null,
                    if (isValidDisplayId)
                        DebugInfo(
                            "Layer resolution",
                            viewModel.window.streamingLayer.resolution.toString())
                    else null,
                    if (isValidDisplayId)
                        DebugInfo(
                            "scale", "%.2f".format(layerProperties.scaleX) +
                                "x" +
                                "%.2f".format(layerProperties.scaleY))
                    else null,
                    if (isValidDisplayId) {
                      // Offsets are printed as their raw values. The scale row above uses
                      // two-decimal formatting in the default locale, so scaleX 1.5 and scaleY 2
                      // give "1.50x2.00".
                      DebugInfo(
                          "offset", "${layerProperties.offsetX}x${layerProperties.offsetY}")
                    } else null,
                    DebugInfo(
                        "Panel size",
                        "${panelSize.width}x${panelSize.height}"),
                    DebugInfo(
                        "streaming surface",
                        if (viewModel.useSurfaceControl) "surfacecontrol" else "multilayeripc"),
                    DebugInfo("ui surface", if (viewModel.spcEnabled) "spc" else "legacy"),
                    DebugInfo(
                        "defaultServer", if (defaultServer.isEmpty()) "not set" else "set"),
                    DebugInfo(
                        "sessionRestore",
                        buildList {
                              // The three flags are checked in a fixed order. With MrLink and Mac
                              // enabled the value is "enabled [MrLink, Mac]". With none enabled,
                              // takeIf yields null and the elvis gives "disabled".
                              if (viewModel.sessionRestoreManager.isSessionRestoreMrLinkEnabled())
                                  add("MrLink")
                              if (viewModel.sessionRestoreManager
                                  .isSessionRestoreEnabledMQRDWinEnabled()) add("Win")
                              if (viewModel.sessionRestoreManager
                                  .isSessionRestoreEnabledMQRDMacEnabled()) add("Mac")
                            }
                            .takeIf { it.isNotEmpty() }
                            ?.let { "enabled [${it.joinToString(", ")}]" } ?: "disabled"),
                    DebugInfo("windowId", viewModel.window.windowId),
                    DebugInfo(
                        "Streaming transport",
                        if (isValidDisplayId && connectedDevice != null)
                           connectedDevice.server?.let {
                             // A null server yields null here, which the elvis below turns into
                             // "N/A". Non-Disco types show their connectionType value directly.
                             when (it.connectionType) {
                               // Disco is split by medium, and any medium other than Usb or Lan
                               // falls back to plain "Disco".
                               MrdsConnectionType.Disco ->
                                   when (it.connectionMedium) {
                                     MrdsConnectionMedium.Usb -> "Disco USB"
                                     MrdsConnectionMedium.Lan -> "Disco LAN"
                                     else -> "Disco"
                                   }
                               else -> it.connectionType.value
                             }
                           }
                              ?: "N/A"
                        else "N/A"),
                    DebugInfo("Disco USB", viewModel.getDiscoUSB()),
                    DebugInfo("Disco Wireless", viewModel.getDiscoWireless()),
                    DebugInfo("RDSS Java", viewModel.getRDSSJavaStatus()),
                    DebugInfo("MSFT Java", viewModel.getMSFTJavaStatus()),
                    DebugInfo("HDMI", viewModel.getHDMIStatus()),
                    DebugInfo("DP-In", viewModel.getDPInStatus()))
                .filterNotNull()
          }
      .collect(collector)
}
