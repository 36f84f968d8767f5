/*
 * Handles the detached settings bar's Disconnect button. The click is logged and reported, the
 * virtual keyboard is hidden, and the session may be stored for restore. Extra windows are then
 * closed and the connection is shut. Session handling reads the connected device before the
 * connection is closed, so the order of the calls in disconnect matters.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.featuremanager.SessionRestoreManager
import com.lorletix.remotedesktop.compose.interactor.sessionrestore.SessionRestoreInteractor
import com.lorletix.remotedesktop.data.model.api.DisconnectReason
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager

private const val TAG = "DisconnectViewModel"

// The viewmodel used by the settings bar detached panel to disconnect from the session when the
// disconnect button is clicked.
class DisconnectViewModel : ViewModel() {

  /**
   * Each dependency is a delegate resolved from the application scope, so the ViewModel takes no
   * constructor arguments.
   */
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  private val sessionRestoreInteractor: SessionRestoreInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_sessionrestore_SessionRestoreInteractor_ULSEP_BINDING_ID)
  private val sessionRestoreManager: SessionRestoreManager by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_BINDING_ID)
  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)

  companion object {
    // Because this is a getter, each access builds a new factory that creates a fresh
    // DisconnectViewModel.
    val Factory: ViewModelProvider.Factory
      get() = viewModelFactory { initializer { DisconnectViewModel() } }
  }

  fun disconnect(context: Context) {
    BLog.i(TAG, "disconnect")
    RemoteDesktopTelemetry.userAction()
        .subcategory("click_disconnect_button")
        .message("User clicked Disconnect button in detached Settings menu")
        .logServer()

    VirtualKeyboardInteractor.setVirtualKeyboardVisibility(false)

    // Called before closeConnection, so the connected device and server are read from the state
    // that exists before the close call.
    onDisconnectHandling(context)

    connectionInteractor.closeConnection(
        true, DisconnectReason.UserPressedDisconnectButton)
  }

  private fun onDisconnectHandling(context: Context) {
    val connectedDevice = connectionInteractor?.connectedDevice?.value
    val connectedServer = connectedDevice?.server
    var sessionSaved = false
    // A session is stored and the toast shown only when a server is connected and session restore
    // is enabled for it; otherwise sessionSaved stays false.
    connectedServer?.let { server ->
      if (sessionRestoreManager.isSessionRestoreEnabled(server)) {
        // An empty persistedServerId falls back to the server URI, so the session is keyed by the
        // URI instead.
        val serverId =
            server.persistedServerId.ifEmpty {
              server.serverUri
            }
        sessionRestoreInteractor?.storeSession(serverId)
        sessionRestoreInteractor?.showSavedToast(context, server.serverName)
        sessionSaved = true
      }
    }
    // Runs whether or not a session was stored.
    multiWindowManager?.closeWindowsExceptLast()
    if (sessionSaved) {
      // The last window's size is reset only after a session was stored.
      multiWindowManager?.resetLastWindowSize()
    }
  }
}
