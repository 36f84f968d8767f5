/*
 * Builds Compose pieces for a streaming settings submenu: a fixed-size, clickable row whose
 * rounded shape depends on its position in the list, an audio-forwarding section, and a drawable
 * lookup for resolution levels. The audio section stacks a toggle item and, only while forwarding
 * is enabled, a volume item beneath it, handing the last-item position to whichever comes last.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.data.model.audio.AudioInfo
import com.lorletix.remotedesktop.data.model.resolution.ResolutionLevel

/**
 * The caller's modifier comes first, so its padding or size sits outside the clip. Clipping before
 * clickable keeps the press ripple inside the shape chosen from isFirstItem and isLastItem.
 */
@Composable
internal fun SubMenuItemDeprecated(
    isFirstItem: Boolean,
    isLastItem: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
  Row(
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,
      modifier =
          modifier
              .clip(ShapeUtils.getMenuItemShape(isFirstItem, isLastItem))
              .height(68.dp)
              .clickable(onClick = onClick)
              .graphicsLayer(shape = ShapeUtils.getMenuItemShape(isFirstItem, isLastItem))
              .background(
                  RdpaThemeUtils.resolveColorAttribute(
                      com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1))
              .width(320.dp),
      content = content,
  )
}

/**
 * The volume value from the volume item is passed to onAudioVolumeChanged unchanged. While
 * isReconnecting is true, both the toggle and the volume item are disabled.
 */
@Composable
internal fun AudioForwardingDeprecated(
    isReconnecting: Boolean,
    forwardAudioInfo: AudioInfo,
    switchForwardAudioControl: () -> Unit,
    onAudioVolumeChanged: (Float) -> Unit,
) {
  Column(
      modifier = Modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    val title = stringResource(id = R.string.streaming_control_forward_audio_title)
    val subtitle = stringResource(id = R.string.streaming_control_forward_audio_subtitle)
    val icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_volume_on_filled_24)

    // isLast follows the forwarding state. With forwarding off, the toggle is the only item and is
    // marked last. With it on, the volume row below takes the last position instead.
    AudioMenuItem(
        title = title,
        subtitle = subtitle,
        icon = icon,
        forwardAudioInfo = forwardAudioInfo,
        isLast = !forwardAudioInfo.enabled,
        enabled = !isReconnecting,
        toggleStateChange = { switchForwardAudioControl() },
    )
    // Display volume row if forwarding is on
    if (forwardAudioInfo.enabled) {
      // Locked while reconnecting.
      AudioVolumeMenuItem(
          forwardAudioInfo = forwardAudioInfo,
          isLast = true,
          enabled = !isReconnecting,
          volumeChanged = { onAudioVolumeChanged(it) },
      )
    }
  }
}

/**
 * The when has no else branch, so a new ResolutionLevel constant will not compile until it is
 * mapped to a drawable here.
 */
internal fun resolutionImageResIdDeprecated(level: ResolutionLevel): Int {
  return when (level) {
    ResolutionLevel.LOW -> R.drawable.resolution_low
    ResolutionLevel.MEDIUM -> R.drawable.resolution_medium
    ResolutionLevel.HIGH -> R.drawable.resolution_high
  }
}
