/*
 * Provides a composable lambda that renders one PlatformSetup as a row inside an
 * OcDialogListItemScope dialog list, always with a trailing chevron.
 */
package com.lorletix.remotedesktop.compose.components.platformpicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OcDialogListItemScope
import com.lorletix.ocui.compose.popup.OcDialogListItemTrailingContent
import com.lorletix.remotedesktop.compose.components.platformpicker.platformsetup.PlatformSetup

/** List item shown for each platform in the platform picker. */
object ComposableSingletonsPlatformPickerKt {
  /**
   * Title and subtitle strings are resolved during composition. A null subtitleResId leaves out
   * the subtitle. Whether the item is enabled, and its click action, come straight from the
   * PlatformSetup.
   */
  internal val platformItem: @Composable OcDialogListItemScope.(PlatformSetup) -> Unit =
      { platform: PlatformSetup ->
        Item(
          /* title = */ stringResource(platform.titleResId),
          /* modifier = */ Modifier.testTag(platform.testTag),
          /* subtitle = */
          platform.subtitleResId?.let { stringResource(id = it) },
          /* leadingContent = */ image(OCImageModel.Resource(platform.imageResId), null),
          /* trailingContent = */ OcDialogListItemTrailingContent.Chevron,
          /* enabled = */ platform.enabled,
          /* onClick = */ platform.onClick,
        )
      }
}
