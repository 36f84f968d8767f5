/*
 * Relays volume slider changes to the audio interactor, adding whether a connection is currently
 * established. It holds no state of its own and is built through its no-argument factory.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.compose.interactor.audio.AudioInteractor
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor

class AudioVolumeSliderViewModel : ViewModel() {
  private val audioInteractor: AudioInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioInteractor_ULSEP_BINDING_ID)
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  /**
   * Each call forwards the slider value unchanged, with no clamping or debouncing here. The
   * connection flag is sampled again on every call.
   */
  fun onVolumeChanged(volume: Float) {
    audioInteractor.changeAudioVolume(volume, connectionInteractor.hasEstablishedConnection())
  }

  companion object {
    fun getFactory(): ViewModelProvider.Factory =
      viewModelFactory {
        initializer { AudioVolumeSliderViewModel() }
      }
  }
}
