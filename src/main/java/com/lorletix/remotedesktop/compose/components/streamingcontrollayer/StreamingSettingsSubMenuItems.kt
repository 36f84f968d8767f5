/*
 * Builds rows for the streaming settings submenu and maps resolution levels to icons. SubMenuItem
 * is a fixed-size, clickable row whose corner shape depends on its place in the list.
 * AudioForwarding reads the audio state from its view model and shows a toggle row, plus a volume
 * row only while forwarding is enabled. It sets the first and last flags so the pair looks like
 * one grouped block, and it disables both rows while reconnecting.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioToggleViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioVolumeSliderViewModel
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel

/**
 * Draws a clickable row of 320 by 68 dp, with content centered vertically and starting at the
 * left. The row's shape comes from the two position flags, so a caller that adds or removes a
 * neighbor must update isFirstItem and isLastItem.
 */
@Composable
internal fun SubMenuItem(
    isFirstItem: Boolean,
    isLastItem: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    val shape =
        ShapeUtils.getMenuItemShape(
            isFirst = isFirstItem,
            isLast = isLastItem,
        )

    // The clip comes before clickable, so the press ripple and the background stay inside the
    // shape.
    Row(
        modifier =
            modifier
                .clip(shape)
                .height(68.dp)
                .clickable(onClick = onClick)
                .graphicsLayer(
                    shape = shape,
                    clip = false,
                ).background(
                    RdpaThemeUtils.resolveColorAttribute(
                        com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1,
                    ),
                ).width(320.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        content()
    }
}

@Composable
fun AudioForwarding(
    audioToggleViewModel: AudioToggleViewModel,
    audioVolumeSliderViewModel: AudioVolumeSliderViewModel,
    isReconnecting: Boolean,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and it
    // shows initialAudioInfo until the first value arrives.
    val audioForwardingState by audioToggleViewModel.forwardAudioInfo.collectAsStateWithLifecycle(
        initialValue = audioToggleViewModel.initialAudioInfo,
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val title = stringResource(audioToggleViewModel.titleResId)
        val subtitle = stringResource(audioToggleViewModel.subtitleResId)
        val icon = audioToggleViewModel.icon

        // Both rows use the same collected state, so the toggle and the slider never show
        // different audio info.
        AudioMenuItem(
            title = title,
            subtitle = subtitle,
            icon = icon,
            forwardAudioInfo = audioForwardingState,
            isFirst = true,
            // the toggle is the last item only while the volume slider is hidden
            isLast = audioForwardingState.enabled.not(),
            enabled = !isReconnecting,
            toggleStateChange = { audioToggleViewModel.onToggleStateChange() },
        )
        // When forwarding is off, only the toggle row exists, with both isFirst and isLast true.
        // When it is on, the slider is added below and takes over the last position.
        if (audioForwardingState.enabled) {
            AudioVolumeMenuItem(
                forwardAudioInfo = audioForwardingState,
                isFirst = false,
                isLast = true,
                enabled = !isReconnecting,
                volumeChanged = { progress -> audioVolumeSliderViewModel.onVolumeChanged(progress) },
            )
        }
    }
}

/**
 * The when has no else branch, so a new ResolutionLevel value will not compile until it gets a
 * drawable here.
 */
fun ResolutionLevel.getResolutionImageResId(): Int =
    when (this) {
        ResolutionLevel.LOW -> R.drawable.resolution_low
        ResolutionLevel.MEDIUM -> R.drawable.resolution_medium
        ResolutionLevel.HIGH -> R.drawable.resolution_high
    }
