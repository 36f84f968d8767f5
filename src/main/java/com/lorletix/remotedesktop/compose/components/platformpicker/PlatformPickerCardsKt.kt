/*
 * Shows a full-width row of two clickable OS tiles, each forwarding its tap to a caller-supplied
 * callback. Each tile takes weight 1f inside the row, so the two tiles split the width equally.
 * The row's padding is the caller's left padding for the current layout direction, minus 8dp,
 * applied to both sides. For example, a left padding of 24dp gives 16dp on each side, plus 16dp
 * above and below. OsTile draws an image card of fixed height whose footer has one text line per
 * string resource id.
 */
package com.lorletix.remotedesktop.compose.components.platformpicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorletix.ocui.compose.card.OCCardVertical
import com.lorletix.ocui.compose.card.OCCardVerticalMedia
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.screens.modal.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Invisible card container that will hold each OSTile besides each other horizontally. Meant to pad
 * OSTile within given unit of space.
 */
@Composable
fun PlatformPickerCards(
    paddingValues: PaddingValues,
    onMQRDClick: () -> Unit,
    onWindowsClick: () -> Unit,
): Unit =
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .padding(
                    horizontal =
                        paddingValues.calculateLeftPadding(LocalLayoutDirection.current) - 8.dp
                )
                .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
      // The Windows tile carries a single label. Its test tag "windows_11" is the handle UI tests
      // use to find it.
      OsTile(
          imageResId = R.drawable.windows,
          osTypeResIds =
              persistentListOf(R.string.remote_desktop_modal_microsoft_windows.toInt()),
          testTag = "windows_11",
          onClick = { onWindowsClick() },
      )

      // This one tile stands for two PC types, Mac and older Windows PCs, so it lists two labels.
      // Both types lead to the same onMQRDClick callback.
      OsTile(
          imageResId = R.drawable.mac,
          osTypeResIds =
              persistentListOf(
                  R.string.remote_desktop_modal_apple_mac.toInt(),
                  R.string.remote_desktop_modal_older_windows_pc.toInt(),
              ),
          testTag = "windows_10_or_mac",
          onClick = { onMQRDClick() },
      )
    }

/**
 * Card with an OS image and the names of the PC types it stands for, one line each.
 */
@Composable
fun RowScope.OsTile(
    imageResId: Int,
    osTypeResIds: ImmutableList<Int>,
    testTag: String,
    onClick: () -> Unit,
): Unit =
    OCCardVertical(
        media = OCCardVerticalMedia.Image(OCImageModel.Resource(imageResId)),
        modifier =
            Modifier.weight(1f)
                .height(146.0.dp)
                .testTag(testTag),
        onClick = onClick,
        footerContent = {
          Column(
              modifier = Modifier.padding(it),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start,
          ) {
            // Labels are stacked top to bottom in list order. An empty list leaves the footer
            // blank, and the card still keeps its fixed 146dp height.
            for (resId in osTypeResIds) {
              OCText(
                  text = stringResource(resId),
                  style = OCTypography.body2,
              )
            }
          }
        },
    )
