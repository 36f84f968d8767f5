/*
 * Adds a settings-bar button that, while streaming, sends a next-track media key through a shared
 * DPINViewModel. Icon and tooltip are fixed values held in flows. Visibility follows the shared
 * streaming flow. The companion factory passes the DPINViewModel into the constructor.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow

class MediaNextButtonViewModel(
    private val viewModel: DPINViewModel,
) : StreamingControlButtonViewModel() {
    override val icon: StateFlow<OCIconModel> =
        MutableStateFlow(
            OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_play_next_filled_24),
        )

    /**
     * Visibility is the DPINViewModel's isStreaming flow itself, so the button changes as soon as
     * that flow emits.
     */
    override val isVisible: StateFlow<Boolean> = viewModel.isStreaming

    override val tooltipPrimaryTextFlow: StateFlow<Int> =
        MutableStateFlow(
            com.lorletix.remotedesktop.R.string.media_control_next_button,
        )

    /**
     * The Context argument is ignored and the click goes straight to the shared DPINViewModel.
     */
    override val onClick: (Context) -> Unit = { _: Context ->
        viewModel.clickMediaKeyNextTrack()
    }
    override val testTag: String = "settings_bar_media_next"

    companion object {
        fun getFactory(viewModel: DPINViewModel): ViewModelProvider.Factory =
            viewModelFactory {
                initializer { MediaNextButtonViewModel(viewModel) }
            }
    }
}
