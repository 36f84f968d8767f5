/*
 * Backs the forward-audio toggle in the settings submenu. It exposes a fixed icon and title and
 * subtitle string resources, passes through the audio interactor's state flow, and offers a
 * synchronous snapshot of that state. Each toggle change becomes a switch request on the
 * interactor, together with whether a connection is established at that moment.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.compose.interactor.audio.AudioInteractor
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.model.audio.AudioInfo
import kotlinx.coroutines.flow.Flow

class AudioToggleViewModel : ViewModel() {
  private val audioInteractor: AudioInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioInteractor_ULSEP_BINDING_ID)
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  val icon: OCIconModel = OCIconModel.IconRes(R.drawable.oc_icon_volume_on_filled_24)
  val titleResId = com.lorletix.remotedesktop.R.string.streaming_control_forward_audio_title
  val subtitleResId = com.lorletix.remotedesktop.R.string.streaming_control_forward_audio_subtitle

  /**
   * The interactor's flow as is; initialAudioInfo is a synchronous snapshot for use before the
   * first emission arrives.
   */
  val forwardAudioInfo: Flow<AudioInfo> = audioInteractor.audioInfo
  /**
   * Because this is a getter, each read returns the interactor's latest snapshot rather than a
   * value captured at construction.
   */
  val initialAudioInfo: AudioInfo
      get() = audioInteractor.currentAudioInfo

  // Called when the toggle state changes
  fun onToggleStateChange() {
    BLog.i("AudioToggleViewModel", "switchForwardAudioControl")
    // The connection flag is sampled at the time of the toggle, so the interactor sees the
    // connection state current at that point.
    audioInteractor.switchForwardAudioControl(connectionInteractor.hasEstablishedConnection())
  }

  companion object {
    /**
     * Builds the view model with no arguments; its interactors come from the delegated properties.
     */
    fun getFactory(): ViewModelProvider.Factory =
      viewModelFactory {
        initializer { AudioToggleViewModel() }
      }
  }
}
