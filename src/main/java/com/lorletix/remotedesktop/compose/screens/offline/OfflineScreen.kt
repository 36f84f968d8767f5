/*
 * Shows a no-network screen with a wifi image, a title and a message from string resources, and a
 * button that opens the system Wi-Fi settings. The offlineScreen extension registers OfflineScreen
 * under the Offline route name, so navigating to that name is what brings it up. The screen keeps
 * no state of its own.
 */
package com.lorletix.remotedesktop.compose.screens.offline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.components.appscreenbackground.AppScreenBackground
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.rdlauncher.RDIntents

/**
 * Adds the destination to the caller's navigation graph. The route string comes from
 * RdpaScreenId.Offline, so callers must navigate with that same name.
 */
fun NavGraphBuilder.offlineScreen() {
  composable(RdpaScreenId.Offline.screenName) { OfflineScreen() }
}

@Composable
fun OfflineScreen() {
  // Read during composition because a composition local cannot be read from inside the onClick
  // lambda, which captures this value instead.
  val context = LocalContext.current
  AppScreenBackground {
    // The column is fixed at 386 dp wide and centered in the background's content. Its children
    // default to start alignment, so the texts and the button each center themselves.
    Column(
        modifier = Modifier.width(386.dp).align(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      // Spans the full 386 dp column width.
      OCImage(
          model = OCImageModel.Resource(resId = R.drawable.wifi_empty_state),
          contentDescription = "No internet connection",
          modifier = Modifier.fillMaxWidth(1f),
      )

      // Texts
      Column(
          modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp),
          verticalArrangement = Arrangement.spacedBy(8.dp),
          horizontalAlignment = Alignment.Start,
      ) {
        // Offline Hint.
        OCText(
            text = stringResource(id = R.string.offline_hint),
            style = OCTypography.h3,
            textAlign = TextAlign.Center,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
        // Offline Message.
        OCText(
            text = stringResource(id = R.string.offline_message),
            style = OCTypography.body1,
            textAlign = TextAlign.Center,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        )
      }
      // Connect button.
      OCLabelButton(
          text = stringResource(id = R.string.connect_wifi_button),
          onClick = { RDIntents.launchWifiSettings(context) },
          style = OCButtonStyle.Primary,
          modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 24.dp),
      )
    }
  }
}
