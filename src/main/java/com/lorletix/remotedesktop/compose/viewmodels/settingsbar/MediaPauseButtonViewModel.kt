/*
 * Adds a pause button for the settings bar that forwards its click to a shared DPINViewModel. It
 * is visible only while that model reports streaming. The icon and tooltip flows hold one value
 * that nothing here ever changes.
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

class MediaPauseButtonViewModel(
    private val viewModel: DPINViewModel,
) : StreamingControlButtonViewModel() {
    /**
     * The flow is exposed only as StateFlow, so the pause icon stays fixed for the life of the
     * instance.
     */
    override val icon: StateFlow<OCIconModel> =
        MutableStateFlow(
            OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_pause_filled_24),
        )

    override val isVisible: StateFlow<Boolean> = viewModel.isStreaming

    override val tooltipPrimaryTextFlow: StateFlow<Int> =
        MutableStateFlow(
            com.lorletix.remotedesktop.R.string.media_control_pause_button,
        )

    /**
     * The Context is not used, because pausing needs nothing beyond the DPINViewModel call.
     */
    override val onClick: (Context) -> Unit = { _: Context ->
        viewModel.clickMediaKeyPause()
    }
    override val testTag: String = "settings_bar_media_pause"

    companion object {
        /**
         * The initializer captures the given DPINViewModel, so the ViewModelProvider builds the
         * button with that instance.
         */
        fun getFactory(viewModel: DPINViewModel): ViewModelProvider.Factory =
            viewModelFactory {
                initializer { MediaPauseButtonViewModel(viewModel) }
            }
    }
}
