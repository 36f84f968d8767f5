/*
 * Builds the debug overlay's action list from eleven upstream flows and emits a new list whenever
 * any of them emits, but only once every flow has emitted at least once. collect hands the
 * supplied array to combine, and the lambda reads the values by position. So the caller must pass
 * the flows in exactly the order of the casts below; a shorter array or a different order fails at
 * the first combined emission. Each entry pairs a label with a handler built around the view
 * model. Optional entries start as null and are removed by filterNotNull before the list is
 * emitted.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay

import android.graphics.Bitmap
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.remotedesktop.data.repo.usersettings.WhiteDotVisibility
import com.lorletix.remotedesktop.externalsdk.layer.LayerProperties
import com.lorletix.remotedesktop.externalsdk.layer.StereoMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * The array is combined anew on every collect call, so each collector gets its own subscriptions
 * to the upstream flows.
 */
internal class DebugActionsFlow(
  private val flows: Array<out Flow<*>>,
  private val viewModel: DebugOverlayViewModel
) : Flow<List<DebugAction>> {

  /**
   * Suspends until all combined flows complete or the collector is cancelled, forwarding each
   * rebuilt list to the collector.
   */
  override suspend fun collect(collector: FlowCollector<List<DebugAction>>) =
      combine(flows.asList()) { values ->
            // Values arrive in the order of the combined flows.
            val isJoystick = values[0] as Boolean
            // The casts to non-null types throw if their flow emits null or a value of another
            // type.
            val layerProperties = values[1] as LayerProperties
            val isStatsOverlayEnabled = values[2] as Boolean
            val selectedDisplay = values[3] as MrdsDisplay
            val whiteDotVisibility = values[4] as WhiteDotVisibility
            val isScaleEnabled = values[5] as Boolean
            // Only the cursor image is cast to a nullable type, so a null bitmap from its flow is
            // accepted and passed into CursorInfo.
            val cursorImage = values[6] as Bitmap?
            val cursorPosition = values[7] as CursorPosition
            val scrollSpeed = values[8] as Float
            val layoutInfo = values[9] as MonitorLayoutInfo
            val showMinimizedUI = values[10] as Boolean
            // This result decides whether the Stereo Mode dropdown is included in the list.
            val isValidDisplayId = isValidDisplayId(selectedDisplay.displayId)

            // The list holds 17 entries in fixed display order. With an invalid display id and
            // streaming characteristics disabled, both conditional slots are null, so
            // filterNotNull leaves 15.
            listOf(
                    DebugAction.CursorDisplay("Cursor Debug", CursorInfo(cursorImage, cursorPosition)),
                    DebugAction.MonitorLayout("Monitor Layout", layoutInfo),
                    DebugAction.Increment(
                        "Scroll Speed",
                        scrollSpeed,
                        0.5f,
                        5f,
                        0.5f,
                        MultiplierFormatter,
                        UpdateJoystickScrollMultiplierAction(viewModel)),
                    DebugAction.SimpleButton("Do Network Off", DoNetworkOffAction(viewModel)),
                    DebugAction.SimpleButton("Reset NUX", ResetAction(viewModel)),
                    DebugAction.SimpleButton(
                        "Reset Default Server Settings", ResetDefaultServerSettingsAction(viewModel)),
                    DebugAction.SimpleButton("Reset Theater Modal", DisableAutoOpenTheaterViewAction(viewModel)),
                    DebugAction.SimpleButton("Reset Education", ResetEducationsAction(viewModel)),
                    DebugAction.SimpleButton("Reset USB Banner", ResetUsbBannerAction(viewModel)),
                    DebugAction.SimpleButton(
                        "Toggle debug image", ToggleDebugImageAction(viewModel)),
                    if (isValidDisplayId)
                        DebugAction.Dropdown(
                            "Stereo Mode",
                            when (layerProperties.stereo) {
                              // This when is an expression without else, so it must cover every
                              // StereoMode constant. Each label it yields is one of the five
                              // option strings passed next, which keeps the current mode matching
                              // a dropdown entry.
                              StereoMode.NONE -> "None"
                              StereoMode.SIDE_BY_SIDE_HALF -> "SBS Half"
                              StereoMode.SIDE_BY_SIDE_FULL -> "SBS Full"
                              StereoMode.TOP_BOTTOM_HALF -> "TB Half"
                              StereoMode.TOP_BOTTOM_FULL -> "TB Full"
                            },
                            listOf("None", "SBS Half", "SBS Full", "TB Half", "TB Full"),
                            SetStereoModeAction(viewModel))
                    else null,
                    DebugAction.SimpleButton(
                        "Toggle hide white dot: ${when (whiteDotVisibility) {
                          WhiteDotVisibility.DEFAULT -> "Default"
                          WhiteDotVisibility.HIDDEN -> "Hidden"
                          WhiteDotVisibility.SHOWN -> "Shown"
                        }}",
                        ToggleHideWhiteDotAction(viewModel)),
                    DebugAction.SimpleButton(
                        "Toggle Detached Menu: ${if (isJoystick) "ON" else "OFF"}",
                        ToggleDetachedSettingsAction(viewModel)),
                    DebugAction.SimpleButton(
                        "Toggle Minimized Menu: ${if (showMinimizedUI) "ON" else "OFF"}",
                        ToggleMinimizedMenuAction(viewModel)),
                    DebugAction.SimpleButton(
                        "Toggle Counter Scale: ${if (isScaleEnabled) "ON" else "OFF"}",
                        ToggleCounterScaleAction(viewModel)),
                    if (viewModel.config.isStreamingCharacteristicsEnabled())
                        DebugAction.SimpleButton(
                            "Toggle stream characteristics overlay: ${if (isStatsOverlayEnabled) "ON" else "OFF"}",
                            ToggleStreamCharacteristicsOverlayAction(viewModel))
                    else null,
                    DebugAction.SimpleButton("Open Debug Activity", LaunchDebugActivityAction))
                .filterNotNull()
          }
      .collect(collector)
}
