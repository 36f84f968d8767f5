/*
 * Defines the fixed set of server-error guidance hints, pairing each hint's string resource with
 * the icon drawn beside it.
 */
package com.lorletix.remotedesktop.compose.components.serverguidance

import androidx.annotation.StringRes
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.compose.dialogs.servernotfounderror.R

/**
 * textResId is marked as a string resource id, so it has to be resolved, for example with
 * stringResource, before it can fill ServerGuidanceListItem's text.
 */
enum class ServerGuidanceType(
    @param:StringRes val textResId: Int,
    val icon: OCIconModel,
) {
  TURN_ON_PC(
      textResId = R.string.remote_desktop_server_error_turn_on_pc,
      icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_lock_off_filled_24)
  ),
  /**
   * This is the only entry with a 16-size drawable; the others use 24-size ones.
   */
  SAME_NETWORK(
      textResId = R.string.remote_desktop_server_error_same_network,
      icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_wifi_rounded_filled_16)
  ),
  MR_LINK_ALLOW_CONNECTIONS(
      textResId = R.string.remote_desktop_server_error_mr_link_allow_connections,
      icon =
          OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_control_center_filled_24)
  ),
  INFO_NETWORK_TYPE(
      textResId = R.string.remote_desktop_server_error_info,
      icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_info_filled_24),
  ),
  MQRD_OPEN(
      textResId = R.string.remote_desktop_server_error_mqrd_open_and_logged_in,
      icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_profile_circle_filled_24),
  ),
  /**
   * This entry shares its icon with MQRD_OPEN, so only the text tells the two rows apart.
   */
  SAME_ACCOUNT_SERVER_HEADSET(
      textResId = R.string.remote_desktop_server_error_same_accounts_headset_and_server,
      icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_profile_circle_filled_24),
  )
}
