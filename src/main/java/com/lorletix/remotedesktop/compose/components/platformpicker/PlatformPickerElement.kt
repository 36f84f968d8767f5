package com.lorletix.remotedesktop.compose.components.platformpicker

import androidx.compose.runtime.Composable
import com.lorletix.ocui.compose.popup.OcDialogListItemScope
import com.lorletix.remotedesktop.compose.components.platformpicker.platformsetup.PlatformSetup

/** One platform's row of the platform picker: the list item of ComposableSingletons. */
@Composable
internal fun OcDialogListItemScope.PlatformPickerElement(item: PlatformSetup) {
  ComposableSingletonsPlatformPickerKt.platformItem(this, item)
}
