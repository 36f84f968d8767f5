/*
 * Draws seven compact tiles for playback and volume, each a tap target whose click lambda calls
 * one DPINViewModel media-key method, with icons from the shared ocui drawables and titles from
 * this module's strings. The composable keeps no state; each tap goes straight to the view model.
 */
package com.lorletix.remotedesktop.compose.screens.streaming

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.ocui.compose.button.OCCompactTile
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.compose.viewmodels.dpin.DPINViewModel

/**
 * Media control buttons laid out in a row at the bottom center of the screen. Each button sends the
 * corresponding media key through the [DPINViewModel].
 */
@Composable
fun TvMediaControls(modifier: Modifier = Modifier, viewModel: DPINViewModel) {
  // The Box fills all the space it is given so the Row can be pinned to its bottom center, and the
  // caller's modifier applies to this Box, not to the Row.
  Box(modifier = modifier.fillMaxSize()) {
    // Tiles run left to right in the order they are declared here, so reordering the calls below
    // reorders the buttons on screen.
    Row(
        modifier = Modifier.align(Alignment.BottomCenter),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
      // Only the icon, title and click lambda differ between tiles, so adding a control means
      // adding one more OCCompactTile with its own view model call.
      OCCompactTile(
          iconModel = OCIconModel.IconRes(OcuiR.drawable.oc_icon_play_filled_24),
          title = stringResource(id = R.string.media_control_play_button),
          onClick = { viewModel.clickMediaKeyPlay() },
      )

      OCCompactTile(
          iconModel = OCIconModel.IconRes(OcuiR.drawable.oc_icon_pause_filled_24),
          title = stringResource(id = R.string.media_control_pause_button),
          onClick = { viewModel.clickMediaKeyPause() },
      )

      OCCompactTile(
          iconModel = OCIconModel.IconRes(OcuiR.drawable.oc_icon_stop_filled_24),
          title = stringResource(id = R.string.media_control_stop_button),
          onClick = { viewModel.clickMediaKeyStop() },
      )

      // Next track is declared before previous track, so it sits to the left of it.
      OCCompactTile(
          iconModel = OCIconModel.IconRes(OcuiR.drawable.oc_icon_play_next_filled_24),
          title = stringResource(id = R.string.media_control_next_button),
          onClick = { viewModel.clickMediaKeyNextTrack() },
      )

      OCCompactTile(
          iconModel = OCIconModel.IconRes(OcuiR.drawable.oc_icon_play_prev_filled_24),
          title = stringResource(id = R.string.media_control_previous_button),
          onClick = { viewModel.clickMediaKeyPreviousTrack() },
      )

      OCCompactTile(
          iconModel = OCIconModel.IconRes(OcuiR.drawable.oc_icon_volume_on_filled_24),
          title = stringResource(id = R.string.media_control_volume_up_button),
          onClick = { viewModel.clickMediaKeyVolumeUp() },
      )

      // The volume-down tile reuses the volume-off icon.
      OCCompactTile(
          iconModel = OCIconModel.IconRes(OcuiR.drawable.oc_icon_volume_off_filled_24),
          title = stringResource(id = R.string.media_control_volume_down_button),
          onClick = { viewModel.clickMediaKeyVolumeDown() },
      )
    }
  }
}
