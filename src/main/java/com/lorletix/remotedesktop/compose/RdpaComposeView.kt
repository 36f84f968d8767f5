package com.lorletix.remotedesktop.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorletix.ocui.compose.scaffold.OCScaffold
import com.lorletix.remotedesktop.compose.components.debugoverlay.DebugOverlay
import com.lorletix.remotedesktop.compose.components.loading.LoadingSpinner
import com.lorletix.remotedesktop.compose.components.streamcharacteristics.StreamCharacteristicsOverlay
import com.lorletix.remotedesktop.compose.dialogs.Dialog
import com.lorletix.remotedesktop.compose.screens.main.RdpaComposeRootView
import com.lorletix.remotedesktop.compose.theme.RdpaTheme
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogViewModel
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * The compose root of a main window: the navigation host of the screens, and above it the
 * overlays that live outside it (stream characteristics, the debug button, the dialog of the
 * shared dialog queue and the loading spinner, in that order from bottom to top). The OC scaffold
 * around them hosts the popups that the OC dialogs show.
 */
@Composable
fun RdpaComposeView(
    coreSDK: CoreSDK,
    windowContext: WindowContext,
    userSettingsStorage: UserSettingsStorage,
    toggleDebugPanel: () -> Unit,
) {
  RdpaTheme {
    OCScaffold(Modifier.fillMaxSize()) {
      Box(modifier = Modifier.fillMaxSize()) {
        RdpaComposeRootView(coreSDK = coreSDK, windowContext = windowContext)

        val isStreamCharacteristicsVisible by
            userSettingsStorage.isStreamCharacteristicsVisibleFlow().collectAsStateWithLifecycle()
        val display by windowContext.streamingLayer.displayStream.collectAsStateWithLifecycle()
        // Shown only while the window streams a display.
        if (isStreamCharacteristicsVisible && display.isValidDisplay) {
          StreamCharacteristicsOverlay(display)
        }

        DebugOverlay(windowContext, toggleDebugPanel)

        val dialogViewModel: DialogViewModel = viewModel()
        Dialog(dialogViewModel)

        LoadingSpinner(windowContext)
      }
    }
  }
}
