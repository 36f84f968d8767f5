/*
 * Backs the stop button of the settings bar: the icon and tooltip are fixed single-value flows,
 * visibility is the given DPINViewModel's isStreaming flow, and a click calls its
 * clickMediaKeyStop while ignoring the passed Context.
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

class MediaStopButtonViewModel(private val viewModel: DPINViewModel) :
    StreamingControlButtonViewModel() {
  override val icon: StateFlow<OCIconModel> =
      MutableStateFlow(
          OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_stop_filled_24))
  override val isVisible: StateFlow<Boolean> = viewModel.isStreaming
  override val tooltipPrimaryTextFlow: StateFlow<Int> =
      MutableStateFlow(R.string.media_control_stop_button)
  override val onClick: (context: Context) -> Unit = { _ -> viewModel.clickMediaKeyStop() }
  override val testTag: String = "settings_bar_media_stop"

  companion object {
    fun getFactory(
        viewModel: DPINViewModel
    ): ViewModelProvider.Factory =
        viewModelFactory {
          // The factory captures the given DPINViewModel, so every button built through it reads
          // that instance's streaming state and sends stop to it.
          initializer { MediaStopButtonViewModel(viewModel) }
        }
  }
}
