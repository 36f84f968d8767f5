/*
 * Supplies the Danger-styled disconnect button of the settings bar. A click logs telemetry, hides
 * the virtual keyboard, may save the session for later restore, closes every window but the last,
 * and finally closes the connection with DisconnectReason.UserPressedDisconnectButton. Its
 * collaborators are delegated properties resolved from ApplicationScope by binding id, which is
 * why the factory takes no arguments. The tooltip text is chosen once at construction from the
 * plug-and-play state.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.featuremanager.SessionRestoreManager
import com.lorletix.remotedesktop.compose.interactor.sessionrestore.SessionRestoreInteractor
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DisconnectButtonViewModel : StreamingControlButtonViewModel() {

  private val connectionInteractor: ConnectionInteractor by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  private val sessionRestoreInteractor: SessionRestoreInteractor by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_sessionrestore_SessionRestoreInteractor_ULSEP_BINDING_ID)
  private val sessionRestoreManager: SessionRestoreManager by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_BINDING_ID)
  private val multiWindowManager: MultiWindowManager by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)

  override val icon: StateFlow<OCIconModel> = MutableStateFlow(
      OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_computer_disconnect_filled_24)
  )
  override val style: OCButtonStyle = OCButtonStyle.Danger
  /**
   * This initializer reads connectionInteractor, so that delegated property must stay declared
   * above this line; otherwise its delegate is still null when the tooltip is initialized.
   */
  override val tooltipPrimaryTextFlow: StateFlow<Int> = MutableStateFlow(
      if (connectionInteractor.isConnectedToPlugPlay())
        R.string.streaming_control_close
      else
        R.string.streaming_control_disconnect)
  /**
   * onDisconnectHandling runs before closeConnection because it reads connectedDevice, so it needs
   * the connection to still be open.
   */
  override val onClick: (Context) -> Unit = {
    BLog.i(TAG, "disconnect")
    RemoteDesktopTelemetry.userAction()
        .subcategory("click_disconnect_button")
        .message("User clicked Disconnect button in detached Settings menu")
        .logServer()

    VirtualKeyboardInteractor.setVirtualKeyboardVisibility(false)

    onDisconnectHandling(it)

    connectionInteractor.closeConnection(
        true,
        DisconnectReason.UserPressedDisconnectButton,
    )
  }
  override val testTag: String = "settings_bar_disconnect"

  private fun onDisconnectHandling(context: Context) {
    // The window size is reset only when a session was actually stored.
    var shouldUpdateWindowSize = false

    // With no connected device, or no server on it, nothing is stored and no toast appears, but
    // the windows beyond the last one are still closed below.
    connectionInteractor.connectedDevice.value?.server?.let { server ->
      if (sessionRestoreManager.isSessionRestoreEnabled(server)) {
        // Falls back to the server URI when there is no persisted server id
        val identifier =
            server.persistedServerId.ifEmpty {
              server.serverUri
            }
        sessionRestoreInteractor.storeSession(identifier)
        // The toast names the server by serverName, even when the stored identifier fell back to
        // serverUri.
        sessionRestoreInteractor.showSavedToast(context, server.serverName)

        shouldUpdateWindowSize = true
      }
    }

    // This step runs on every disconnect, whether or not session restore is enabled.
    multiWindowManager.closeWindowsExceptLast()

    // Resets the window size after closing all windows except the last one
    if (shouldUpdateWindowSize) {
      multiWindowManager.resetLastWindowSize()
    }
  }

  companion object {
    fun getFactory(): ViewModelProvider.Factory {
      return viewModelFactory { initializer { DisconnectButtonViewModel() } }
    }
  }
}

/**
 * This tag is private to the file and is used only for the BLog call in onClick.
 */
private const val TAG = "DisconnectButtonViewModel"
