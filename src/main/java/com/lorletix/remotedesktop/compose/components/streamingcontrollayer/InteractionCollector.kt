/*
 * Turns a flow of Compose interactions into calls to onInteraction: each emitted Interaction, of
 * any kind, triggers one call with the view model, the hover, press and settings-screen states and
 * the source label held since construction.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import kotlinx.coroutines.flow.FlowCollector

class InteractionCollector(
    private val viewModel: StreamingControlsViewModel,
    private val isSettingsBarHovered: State<Boolean>,
    private val isPanelPressed: State<Boolean>,
    private val settingsScreen: MutableState<SettingsScreenState>,
    private val isAnyInputInhibitionZoneHovered: State<Boolean>,
    private val shouldHideHzOsMousePointer: MutableState<Boolean>,
    val source: String,
) : FlowCollector<Interaction> {
    /**
     * The interaction value is never read, and the states go in as State holders, so each call
     * sees their values at the moment of emission.
     */
    override suspend fun emit(value: Interaction) {
      onInteraction(
          viewModel,
          isSettingsBarHovered,
          isPanelPressed,
          settingsScreen,
          isAnyInputInhibitionZoneHovered,
          shouldHideHzOsMousePointer,
          source,
      )
    }
}
