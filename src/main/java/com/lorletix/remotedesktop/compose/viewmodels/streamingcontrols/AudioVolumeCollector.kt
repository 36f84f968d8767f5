package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for the audio volume.
 * Changes the audio volume when a new volume value is emitted.
 */
// Responsible for listening for changes in audio volume and changing the audio volume
private class AudioVolumeCollector(private val viewModel: StreamingControlsViewModel) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        // Connection state is read on every emission rather than cached, so each volume change
        // uses the current value.
        viewModel.audioInteractor.changeAudioVolume(
            value,
            viewModel.connectionInteractor.hasEstablishedConnection(),
        )
    }
}
