/*
 * Backs the volume-up button of the settings bar: the icon and tooltip never change, visibility
 * follows the DPINViewModel's isStreaming flow, and a click calls its clickMediaKeyVolumeUp.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MediaVolumeUpButtonViewModel(private val viewModel: DPINViewModel) :
    StreamingControlButtonViewModel() {
  override val icon: StateFlow<OCIconModel> =
      MutableStateFlow(
          OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_volume_on_filled_24))
  override val isVisible: StateFlow<Boolean> = viewModel.isStreaming
  override val tooltipPrimaryTextFlow: StateFlow<Int> =
      MutableStateFlow(R.string.media_control_volume_up_button)
  override val onClick: (context: Context) -> Unit = { _ -> viewModel.clickMediaKeyVolumeUp() }
  override val testTag: String = "settings_bar_media_volume_up"

  companion object {
    fun getFactory(
        viewModel: DPINViewModel
    ): ViewModelProvider.Factory =
        viewModelFactory {
          // Each view model built by this factory wraps the DPINViewModel passed in here, so its
          // clicks and visibility come from that instance.
          initializer { MediaVolumeUpButtonViewModel(viewModel) }
        }
  }
}
