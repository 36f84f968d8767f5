/*
 * Adds a settings-bar button that asks a shared DPINViewModel to send a previous-track media key.
 * The button appears only while that model reports streaming. A companion factory lets a
 * ViewModelProvider build it with the given DPINViewModel.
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

class MediaPreviousButtonViewModel(
    private val viewModel: DPINViewModel,
) : StreamingControlButtonViewModel() {
    override val icon: StateFlow<OCIconModel> =
        MutableStateFlow(
            OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_play_prev_filled_24),
        )

    /**
     * Visibility uses the same isStreaming flow as the other media buttons, so none of them appear
     * unless streaming is true.
     */
    override val isVisible: StateFlow<Boolean> = viewModel.isStreaming

    override val tooltipPrimaryTextFlow: StateFlow<Int> =
        MutableStateFlow(
            com.lorletix.remotedesktop.R.string.media_control_previous_button,
        )

    /**
     * The click handler ignores its Context and calls clickMediaKeyPreviousTrack on the shared
     * model.
     */
    override val onClick: (Context) -> Unit = { _: Context ->
        viewModel.clickMediaKeyPreviousTrack()
    }
    override val testTag: String = "settings_bar_media_previous"

    companion object {
        /**
         * Each call returns a new factory bound to the given DPINViewModel.
         */
        fun getFactory(viewModel: DPINViewModel): ViewModelProvider.Factory =
            viewModelFactory {
                initializer { MediaPreviousButtonViewModel(viewModel) }
            }
    }
}
