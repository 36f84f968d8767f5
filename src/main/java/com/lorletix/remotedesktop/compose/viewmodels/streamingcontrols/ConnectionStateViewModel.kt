/*
 * Tracks reconnecting and connected state for the streaming controls by collecting connection
 * server events in viewModelScope from construction on. Only the RECONNECTING,
 * FIRST_FRAME_RENDERED and STREAM_CLOSED statuses change the two flows. The other queries read the
 * connection interactor on each call, and the add-display and both education checks are simply the
 * negation of isConnectedToPlugPlay.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class ConnectionStateViewModel : ViewModel() {
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  private val _isReconnecting: MutableStateFlow<Boolean> = MutableStateFlow(false)
  val isReconnecting: StateFlow<Boolean> = _isReconnecting.asStateFlow()

  /**
   * Starts as true, so the controls treat the stream as connected until a STREAM_CLOSED status
   * arrives; a later FIRST_FRAME_RENDERED sets it back to true.
   */
  private val _isStreamConnected: MutableStateFlow<Boolean> = MutableStateFlow(true)
  val isStreamConnected: StateFlow<Boolean> = _isStreamConnected.asStateFlow()

  init {
    viewModelScope.launch {
      // The filter leaves the when below with three live branches; else only completes the when.
      // Example: RECONNECTING then FIRST_FRAME_RENDERED leaves isReconnecting false and
      // isStreamConnected true.
      connectionInteractor.serverEvents
          .filter {
            it.status == StreamingStatus.RECONNECTING ||
                it.status == StreamingStatus.FIRST_FRAME_RENDERED ||
                it.status == StreamingStatus.STREAM_CLOSED
          }
          .collect { status ->
            when (status.status) {
              StreamingStatus.RECONNECTING -> {
                _isReconnecting.value = true
              }
              StreamingStatus.FIRST_FRAME_RENDERED -> {
                _isReconnecting.value = false
                _isStreamConnected.value = true
              }
              StreamingStatus.STREAM_CLOSED -> {
                _isReconnecting.value = false
                _isStreamConnected.value = false
              }
              else -> {}
            }
          }
    }
  }

  fun isConnectedToPlugPlay(): Boolean {
    return connectionInteractor.isConnectedToPlugPlay()
  }

  fun isConnectedToHDMI(): Boolean {
    // False when there is no connected device or server.
    return connectionInteractor.connectedDevice.value?.server?.serverType == MrdsServiceType.HDMI
  }

  fun isAddDisplayEnabled(): Boolean {
    return !isConnectedToPlugPlay()
  }

  fun isInAppControlsEducationEnabled(): Boolean {
    return !isConnectedToPlugPlay()
  }

  fun isInputForwardingEducationEnabled(): Boolean {
    return !isConnectedToPlugPlay()
  }

  companion object {
    /**
     * Builds a fresh instance with no arguments, since its only dependency comes from
     * ApplicationScope.
     */
    fun getFactory(): ViewModelProvider.Factory =
          InitializerViewModelFactoryBuilder().run {
            addInitializer(ConnectionStateViewModel::class) { ConnectionStateViewModel() }
            build()
          }
  }
}
