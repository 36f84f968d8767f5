/*
 * Shows a borderless icon button at the bottom start of the enclosing box, only while the view
 * model's showOverlay flow is true. The button's hover state is read from a shared interaction
 * source and sent to the view model on every change.
 */
package com.lorletix.remotedesktop.compose.components.debugoverlay

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCIconButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.compose.viewmodels.debugoverlay.DebugOverlayViewModel
import com.lorletix.remotedesktop.windowcontext.WindowContext

/** Overlay with a button that toggles the debug panel; reports to the view model while it is hovered */
@Composable
fun BoxScope.DebugOverlay(window: WindowContext, onToggleDebugPanel: () -> Unit) {
  // The factory is only used when the current owner has no view model of this type yet.
  val debugOverlayViewModel: DebugOverlayViewModel =
      viewModel(factory = DebugOverlayViewModel.getFactory(window))
  // Collected only while the lifecycle is at least started.
  val isOverlayShown = debugOverlayViewModel.showOverlay.collectAsStateWithLifecycle()
  // Remembered so the button's hoverable and the hover state below share one source across
  // recompositions.
  val overlayInteractionSource = remember { MutableInteractionSource() }
  val isDebugMenuHovered = overlayInteractionSource.collectIsHoveredAsState()
  // Keyed on the hover value, so it reruns on each change and once at first composition with
  // false; entering then leaving the button sends true, then false.
  LaunchedEffect(isDebugMenuHovered.value) {
    debugOverlayViewModel.updateUserInDebugMenuState(isDebugMenuHovered.value)
  }
  if (isOverlayShown.value) {
    Column(
        modifier = Modifier.align(Alignment.BottomStart),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      Row(
          modifier = Modifier.align(Alignment.CenterHorizontally),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically,
      ) {
        // A click only calls the caller's callback; no toggle state is kept here.
        OCIconButton(
            modifier = Modifier.hoverable(interactionSource = overlayInteractionSource),
            model = OCIconModel.IconRes(R.drawable.oc_icon_concepts_filled_24),
            onClick = onToggleDebugPanel,
            style = OCButtonStyle.Borderless,
            contentDescription = "Toggle Debug Panel",
        )
      }
    }
  }
}
