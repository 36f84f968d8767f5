/*
 * Composes the overlay drawn above a desktop stream. Inside the app theme, a full-size centered
 * Box may host an input-forwarding IME and always hosts one of two settings views. A flag picks
 * the settings view: the newer one is given the core SDK but not StreamingControlsViewModel, while
 * the older one gets that view model instead. The IME's text, key events and dismissal all go to
 * StreamingControlsViewModel.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorletix.remotedesktop.compose.components.inputforwarding.InputForwardingIME
import com.lorletix.remotedesktop.compose.theme.RdpaTheme
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.InputForwardViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.windowcontext.WindowContext

/** StreamingControlLayer is used to implement the streaming controls for the desktop streaming. */
@Composable
fun StreamingControlLayer(
    windowContext: WindowContext,
    viewModel: StreamingControlsViewModel,
    dpInViewModel: DPINViewModel,
    isSettingsBarOpenInitially: Boolean,
    settingsViewModelRefactor: Boolean,
    coreSDK: CoreSDK,
    onSettingsScreenChange: (SettingsScreenState) -> Unit = {}
) {

  // viewModel with this factory returns the instance scoped to the nearest ViewModelStoreOwner, so
  // recompositions reuse it instead of creating a new one.
  val inputForwardViewModel: InputForwardViewModel = viewModel(factory = InputForwardViewModel.Factory)
  // Collecting with the lifecycle pauses updates while the lifecycle is below STARTED, and the
  // delegate recomposes this layer when support changes.
  val isInputForwardingEnabled by inputForwardViewModel.isInputForwardingSupported.collectAsStateWithLifecycle()

  /* All components displayed on top of streaming go within a full-size, centered Box */
  RdpaTheme {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // When support is false, the IME is left out of composition entirely, so no forwarded
        // keyboard input reaches the view model.
        if (isInputForwardingEnabled) {
            // Dismissing the keyboard only sets virtual keyboard visibility to false on the view
            // model, while text and key events are forwarded as they arrive.
            InputForwardingIME(
                sendText = { viewModel.onRemoteInputText(it) },
                sendKeyEvent = { viewModel.onIMEInputKeyEvent(it) },
                onDismissKeyboard = { viewModel.setVirtualKeyboardVisibility(false) }
            )
        }

      // Box draws its children in order, so whichever settings view is chosen sits above the IME.
      if (settingsViewModelRefactor) {
        /* Sets up all settings and views using StreamingSettingsView */
        StreamingSettingsView(
          windowContext,
          dpInViewModel,
          isSettingsBarOpenInitially,
          coreSDK,
          onSettingsScreenChange)
      } else {
        StreamingSettingsViewDeprecated(
          windowContext,
          viewModel,
          dpInViewModel,
          isSettingsBarOpenInitially,
          onSettingsScreenChange)
      }
    }
  }
}
