/*
 * Turns a flow of Compose interactions into calls to onInteraction, passing along the input
 * forwarding view model, the hover and press states, the settings screen holder, the
 * pointer-hiding flag and a source label. Each emitted interaction leads to exactly one
 * onInteraction call. Only the state holders and the source reach onInteraction, so it has to read
 * what it needs from them.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.InputForwardingStateViewModel

import kotlinx.coroutines.flow.FlowCollector

class InteractionFlowCollector(
    private val inputForwardingStateViewModel: InputForwardingStateViewModel,
    private val isSettingsBarHoveredDelegate: State<Boolean>,
    private val isPanelPressedDelegate: State<Boolean>,
    private val settingsScreenDelegate: MutableState<SettingsScreenState>,
    private val isAnyInputInhibitionZoneHoveredDelegate: State<Boolean>,
    private val shouldHideHzOsMousePointerDelegate: MutableState<Boolean>,
    val source: String
) : FlowCollector<Interaction> {
  /**
   * The collector calls emit one value at a time, so the next interaction waits until this call
   * returns.
   */
  override suspend fun emit(value: Interaction) {
    onInteraction(
        inputForwardingStateViewModel,
        isSettingsBarHoveredDelegate,
        isPanelPressedDelegate,
        settingsScreenDelegate,
        isAnyInputInhibitionZoneHoveredDelegate,
        shouldHideHzOsMousePointerDelegate,
        source)
  }
}
