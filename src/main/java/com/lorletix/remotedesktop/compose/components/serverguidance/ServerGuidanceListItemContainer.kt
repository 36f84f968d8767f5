/*
 * Stacks guidance rows in one column clipped to 12dp rounded corners, so only the block's outer
 * corners are rounded and 2dp gaps separate the rows. An empty list draws an empty column.
 */
package com.lorletix.remotedesktop.compose.components.serverguidance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun ServerGuidanceListItemContainer(serverGuidance: List<ServerGuidanceType>) {
  Column(
      modifier = Modifier.clip(RoundedCornerShape(CornerSize(12.dp))),
      verticalArrangement = Arrangement.spacedBy(2.dp),
      horizontalAlignment = Alignment.Start
  ) {
    // Every row here passes true as the third argument to ServerGuidanceListItem, unlike the info
    // row in ServerGuidance.
    serverGuidance.forEach { ServerGuidanceListItem(it.icon, stringResource(it.textResId), true) }
  }
}
