/*
 * Drives the settings bar's audio button. Its visibility combines the audio interactor's audioInfo
 * flow with a one-time check of whether audio streaming is enabled, while the icon and tooltip are
 * fixed flows. A click runs the action passed in by the caller. The submenu's starting height is
 * read from the interactor's current snapshot each time it is asked for. The companion factory
 * lets the lifecycle library build the view model with that action.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.compose.interactor.audio.AudioInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AudioButtonViewModel(private val onClickAction: () -> Unit) : StreamingControlButtonViewModel() {
  private val audioInteractor: AudioInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioInteractor_ULSEP_BINDING_ID)

  /**
   * This is read once at construction, so later changes to isAudioEnabled never change this
   * button's visibility.
   */
  internal val isAudioStreamingEnabled: Boolean = audioInteractor.isAudioEnabled()

  override val testTag: String = "settings_bar_audio"
  override val icon: StateFlow<OCIconModel> =
      MutableStateFlow(
          OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_volume_on_filled_24))

  /**
   * Eager sharing starts collecting at once in viewModelScope. Until the first audioInfo emission,
   * the button stays hidden because the initial value is false.
   */
  override val isVisible: StateFlow<Boolean> =
      audioInteractor.audioInfo
          .map { isAudioStreamingEnabled && it.available }
          .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

  override val tooltipPrimaryTextFlow: StateFlow<Int> =
      MutableStateFlow(com.lorletix.remotedesktop.R.string.streaming_control_forward_audio_title)

  override val onClick: (context: Context) -> Unit = { onClickAction() }

  // The slider is shown below the toggle while audio is enabled
  override val submenuInitialHeightDp: Int get() {
    // When enabled, the height is 58 + 70 = 128 dp; otherwise it is 70 dp, the toggle alone.
    return if (audioInteractor.currentAudioInfo.enabled)
        AUDIO_SLIDER_HEIGHT_DP + AUDIO_TOGGLE_HEIGHT_DP
    else AUDIO_TOGGLE_HEIGHT_DP
  }

  companion object {
    private const val AUDIO_TOGGLE_HEIGHT_DP = 70
    private const val AUDIO_SLIDER_HEIGHT_DP = 58
    /**
     * The action is captured in the initializer, so each view model the factory creates gets the
     * same callback.
     */
    fun getFactory(onClickAction: () -> Unit): ViewModelProvider.Factory =
        viewModelFactory {
          initializer { AudioButtonViewModel(onClickAction) }
        }
  }
}
