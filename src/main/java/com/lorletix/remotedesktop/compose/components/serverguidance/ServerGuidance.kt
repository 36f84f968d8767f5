/*
 * Builds the body of the server-not-found guidance: a subtitle, then a rounded block of guidance
 * rows, then an optional info row. Each ServerGuidanceType supplies an icon and a string resource,
 * which is resolved here before being passed to ServerGuidanceListItem.
 */
package com.lorletix.remotedesktop.compose.components.serverguidance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.dialogs.servernotfounderror.R

@Composable
fun ServerGuidance(
    serverGuidanceTypes: List<ServerGuidanceType>,
    infoGuidance: ServerGuidanceType? = null
) {
  // The 20dp spacing separates the subtitle, the list block and the info row. Rows inside the
  // block use their own tighter spacing.
  Column(
      modifier = Modifier.padding(vertical = 16.dp),
      horizontalAlignment = Alignment.Start,
      verticalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    OCText(
        text = stringResource(R.string.remote_desktop_server_error_subtitle),
        style = OCTypography.body1,
        color = OCTextColor.Primary,
    )
    ServerGuidanceListItemContainer(serverGuidanceTypes)
    // The info row is drawn only when infoGuidance is non-null. It sits outside the clipped block
    // and omits the third argument that the block's rows pass.
    infoGuidance?.let { ServerGuidanceListItem(it.icon, stringResource(it.textResId)) }
  }
}
