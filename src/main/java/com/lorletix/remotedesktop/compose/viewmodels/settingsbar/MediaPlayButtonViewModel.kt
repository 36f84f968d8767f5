/*
 * Adds a play button for the settings bar whose click calls clickMediaKeyPlay on a shared
 * DPINViewModel. Its visibility comes from that model's isStreaming flow. The icon, tooltip and
 * test tag are constants.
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

class MediaPlayButtonViewModel(
    private val viewModel: DPINViewModel,
) : StreamingControlButtonViewModel() {
    override val icon: StateFlow<OCIconModel> =
        MutableStateFlow(
            OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_play_filled_24),
        )

    /**
     * The flow is shared, not copied, so every media button built from one DPINViewModel shows and
     * hides together.
     */
    override val isVisible: StateFlow<Boolean> = viewModel.isStreaming

    /**
     * The flow holds a string resource id, not text, so the caller must resolve it to a string.
     */
    override val tooltipPrimaryTextFlow: StateFlow<Int> =
        MutableStateFlow(
            com.lorletix.remotedesktop.R.string.media_control_play_button,
        )

    /**
     * The Context parameter is ignored, and the click only forwards the play key request.
     */
    override val onClick: (Context) -> Unit = { _: Context ->
        viewModel.clickMediaKeyPlay()
    }
    override val testTag: String = "settings_bar_media_play"

    companion object {
        fun getFactory(viewModel: DPINViewModel): ViewModelProvider.Factory =
            viewModelFactory {
                initializer { MediaPlayButtonViewModel(viewModel) }
            }
    }
}
