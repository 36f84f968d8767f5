/*
 * Shows the given platform setups as a list inside a dialog, with one PlatformPickerElement per
 * entry in list order. The list carries the test tag platform_picker so UI tests can find it.
 */
package com.lorletix.remotedesktop.compose.components.platformpicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.lorletix.ocui.compose.popup.DialogScope
import com.lorletix.remotedesktop.compose.components.platformpicker.platformsetup.PlatformSetup
import kotlinx.collections.immutable.ImmutableList

@Composable
fun DialogScope.PlatformPicker(platforms: ImmutableList<PlatformSetup>) {
  List(modifier = Modifier.testTag("platform_picker")) {
    items(platforms, null) { PlatformPickerElement(item = it) }
  }
}
