/*
 * Defines the fixed set of platform choices the picker can show. Each subclass sets its own title
 * string, tile image and test tag, and leaves only the subtitle, the enabled state and the click
 * handler to the caller. The picker reads all of these through the shared base-class fields.
 */
package com.lorletix.remotedesktop.compose.components.platformpicker.platformsetup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorletix.remotedesktop.compose.screens.modal.R

/**
 * The subtitle defaults to null and enabled defaults to true. onClick has no default, so every
 * entry must supply its own action.
 */
sealed class PlatformSetup(
    @StringRes val titleResId: Int,
    @DrawableRes val imageResId: Int,
    @StringRes val subtitleResId: Int? = null,
    val testTag: String,
    val enabled: Boolean = true,
    val onClick: () -> Unit
) {
  /**
   * Titles come from the modal module's R, while images come from the platformpicker R, which is
   * why that one is fully qualified. MRLink and NearbyMRLink share the same title, windows_tile
   * image and windows_11 test tag, so the tag alone cannot tell them apart.
   */
  class MRLink(
      @StringRes subtitleResId: Int? = null,
      enabled: Boolean = true,
      onClick: () -> Unit,
  ) :
      PlatformSetup(
          R.string.remote_desktop_modal_microsoft_windows,
          com.lorletix.remotedesktop.compose.components.platformpicker.R.drawable.windows_tile,
          subtitleResId,
          "windows_11",
          enabled,
          onClick
      )

  /**
   * Unlike MRLink, the subtitle here defaults to the select-to-start-pairing string. Passing null
   * explicitly removes it.
   */
  class NearbyMRLink(
      @StringRes subtitleResId: Int? = R.string.remote_desktop_modal_select_to_start_pairing,
      enabled: Boolean = true,
      onClick: () -> Unit,
  ) :
      PlatformSetup(
          R.string.remote_desktop_modal_microsoft_windows,
          com.lorletix.remotedesktop.compose.components.platformpicker.R.drawable.windows_tile,
          subtitleResId,
          "windows_11",
          enabled,
          onClick
      )

  /**
   * Uses the earlier-Windows title and older_windows_tile image under the windows_10 tag.
   */
  class EarlierWindows(
      @StringRes subtitleResId: Int? = null,
      enabled: Boolean = true,
      onClick: () -> Unit,
  ) :
      PlatformSetup(
          R.string.remote_desktop_modal_earlier_windows_pc,
          com.lorletix.remotedesktop.compose.components.platformpicker.R.drawable.older_windows_tile,
          subtitleResId,
          "windows_10",
          enabled,
          onClick
      )

  class Mac(
      @StringRes subtitleResId: Int? = null,
      enabled: Boolean = true,
      onClick: () -> Unit,
  ) :
      PlatformSetup(
          R.string.remote_desktop_modal_apple_mac,
          com.lorletix.remotedesktop.compose.components.platformpicker.R.drawable.mac_tile,
          subtitleResId,
          "mac",
          enabled,
          onClick
      )
}
