/*
 * Builds a floating audio settings card from two view models. The toggle view model supplies the
 * collected audio info (enabled flag and volume) plus the title, subtitle and icon, and both rows
 * read from that one state. The toggle row is always shown. The volume slider row appears only
 * while audio is enabled, and it sends slider changes to the volume view model. getMenuItemShape
 * picks each row's corners, so the card's rounded outline depends on whether the slider row is
 * present.
 */
package com.lorletix.remotedesktop.compose.components.settingsbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.input.OCSlider
import com.lorletix.ocui.compose.input.OCSliderState
import com.lorletix.ocui.compose.input.OCToggle
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioToggleViewModel
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.AudioVolumeSliderViewModel

/**
 * Shared width for the card and both rows, so the row backgrounds line up with the card's edges.
 */
private val SUBMENU_WIDTH = 300.dp

/** Composable submenu for streaming audio settings. Includes toggle and volume controls. */
@Composable
fun AudioSubmenuChildView(
    audioToggleViewModel: AudioToggleViewModel,
    audioVolumeSliderViewModel: AudioVolumeSliderViewModel,
    onSizeChanged: (Int, Int) -> Unit = { _, _ -> },
) {
  // Collect audio info state
  val audioInfo by
      audioToggleViewModel.forwardAudioInfo.collectAsStateWithLifecycle(
          initialValue = audioToggleViewModel.initialAudioInfo)

  // The size callback gets pixel width and height after each layout pass where the size changes.
  // For example, it fires again when the slider row appears or disappears after a toggle.
  Column(
      modifier =
          Modifier.width(SUBMENU_WIDTH)
              .shadow(
                  elevation = 12.dp,
                  shape = RoundedCornerShape(16.dp),
                  ambientColor = Color.Black.copy(alpha = 0.4f),
                  spotColor = Color.Black.copy(alpha = 0.4f),
              )
              .clip(RoundedCornerShape(16.dp))
              .background(
                  RdpaThemeUtils.resolveColorAttribute(
                      com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1))
              .width(SUBMENU_WIDTH)
              .onSizeChanged { size -> onSizeChanged(size.width, size.height) },
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // isLast is the inverse of enabled. When audio is off, this row is alone and gets all four
    // corners rounded. When audio is on, it keeps only the top corners and the slider row takes
    // the bottom ones.
    AudioToggleMenuItem(
        title = stringResource(id = audioToggleViewModel.titleResId),
        subtitle = stringResource(id = audioToggleViewModel.subtitleResId),
        icon = audioToggleViewModel.icon,
        isToggled = audioInfo.enabled,
        isFirst = true,
        isLast = !audioInfo.enabled,
        onToggleStateChange = { audioToggleViewModel.onToggleStateChange() },
    )

    // The slider shows audioInfo.volume from the toggle view model's flow but writes through the
    // volume view model. A new position therefore shows up here only once it comes back through
    // forwardAudioInfo.
    if (audioInfo.enabled) {
      AudioVolumeMenuItem(
          volume = audioInfo.volume,
          isFirst = false,
          isLast = true,
          onVolumeChanged = { audioVolumeSliderViewModel.onVolumeChanged(it) },
      )
    }
  }
}

/**
 * Renders the toggle row: an icon, the title with an optional one-line subtitle, and a switch.
 * Tapping the row and flipping the switch both call onToggleStateChange without a value, so the
 * caller decides the new state.
 */
@Composable
private fun AudioToggleMenuItem(
    title: String,
    subtitle: String,
    icon: OCIconModel,
    isToggled: Boolean,
    isFirst: Boolean = false,
    isLast: Boolean = false,
    onToggleStateChange: () -> Unit,
) {
  // Remembered so the row's click source survives recomposition. It is paired with a null
  // indication, so tapping the content area shows no ripple.
  val interactionSource = remember { MutableInteractionSource() }
  val shape = getMenuItemShape(isFirst, isLast)

  val modifier =
      Modifier.width(SUBMENU_WIDTH)
          .padding(1.dp)
          .clip(shape)
          .background(
              RdpaThemeUtils.resolveColorAttribute(
                  com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1))

  // The first clickable has an empty handler and covers the padding margins. Taps there do
  // nothing, while taps inside the 14dp/8dp padded content reach the inner clickable and toggle.
  Row(
      modifier =
          modifier
              .clickable(onClick = {})
              .heightIn(min = 68.dp)
              .padding(1.dp)
              .clip(shape)
              .padding(horizontal = 14.dp, vertical = 8.dp)
              .clickable(
                  interactionSource = interactionSource,
                  indication = null,
                  onClick = { onToggleStateChange() },
              )
              .testTag("settings_submenu_audio_toggle"),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top,
  ) {
    // Icon
    OCTintedIcon(
        model = icon,
        tint =
            RdpaThemeUtils.resolveColorAttribute(
                com.lorletix.common.ocui.R.attr.ocSemanticTextSecondary),
        modifier = Modifier.size(width = 24.dp, height = 24.dp).align(Alignment.CenterVertically),
    )

    // Title and description
    Column(
        modifier =
            Modifier.weight(1f)
                .padding(horizontal = 12.dp, vertical = 5.dp)
                .align(Alignment.CenterVertically),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      OCText(
          title,
          style = OCTypography.body1,
          color = OCTextColor.Primary,
      )
      // An empty subtitle drops the second line entirely instead of leaving a blank text line.
      if (subtitle.isNotEmpty()) {
        OCText(
            subtitle,
            style = OCTypography.body2,
            color = OCTextColor.Secondary,
            maxLines = 1,
        )
      }
    }

    // The title doubles as the switch's content description, so accessibility services announce
    // the switch by the row's label.
    OCToggle(
        selected = isToggled,
        onSelectedStateChanged = { onToggleStateChange() },
        modifier = Modifier.align(Alignment.CenterVertically),
        contentDescription = title,
    )
  }
}

/**
 * Renders the volume row. The incoming volume seeds the slider state, and every slider change is
 * handed to onVolumeChanged.
 */
@Composable
private fun AudioVolumeMenuItem(
    volume: Float,
    isFirst: Boolean = false,
    isLast: Boolean = false,
    onVolumeChanged: (Float) -> Unit,
) {
  val shape = getMenuItemShape(isFirst, isLast)

  val modifier =
      Modifier.width(SUBMENU_WIDTH)
          .padding(1.dp)
          .clip(shape)
          .background(
              RdpaThemeUtils.resolveColorAttribute(
                  com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1))
          .heightIn(min = 56.dp)
          .padding(1.dp)
          .clip(shape)
          .fillMaxWidth()
          .padding(horizontal = 14.dp, vertical = 8.dp)
          .testTag("settings_submenu_audio_volume_slider")

  // Recreate the slider state whenever the incoming volume changes
  val sliderState =
      key(volume) {
        // Because the state is keyed on volume, a volume pushed from outside replaces the slider's
        // position instead of being ignored by remember. The slider is configured with 10 steps.
        OCSliderState.rememberSliderState(
            value = volume,
            steps = 10,
            onValueChange = { onVolumeChanged(it) })
      }

  OCSlider(
      state = sliderState,
      modifier = modifier,
      contentDescription =
          stringResource(
              id = R.string.streaming_control_audio_volume_slider,
          ),
  )
}

/**
 * Picks corners so the row clips match the card's 16dp outline. First and last gives four rounded
 * corners; first only gives the top two; last only gives the bottom two; neither gives square
 * corners.
 */
private fun getMenuItemShape(isFirst: Boolean, isLast: Boolean): RoundedCornerShape =
    when {
      isFirst && isLast -> RoundedCornerShape(16.dp)
      isFirst -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
      isLast -> RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)
      else -> RoundedCornerShape(0.dp)
    }
