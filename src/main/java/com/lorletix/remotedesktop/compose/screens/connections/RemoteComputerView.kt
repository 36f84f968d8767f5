/*
 * Renders one discovered remote computer as a card in a grid and gives it a context menu of
 * actions for that computer. The column count, Wi-Fi state, selected connections and labels and
 * icons come from DiscoveryViewModel, while forget and default-server actions go to their own view
 * models, each keyed by the server URI. Clicking the card turns the chosen connection into a
 * computer and passes it to DiscoveryViewModel.onComputerSelected. The more button toggles a local
 * showDropdown flag, and that flag shows a menu anchored to the button's icon. Each menu item
 * clears the flag before calling its view model.
 */
package com.lorletix.remotedesktop.compose.screens.connections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.card.OCCardVerticalBadgeConfig
import com.lorletix.ocui.compose.card.OCCardVertical
import com.lorletix.ocui.compose.card.OCCardVerticalMedia
import com.lorletix.ocui.compose.content.OCBadgeLeadingItem
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.popup.OCAnchor
import com.lorletix.ocui.compose.popup.OCAnchorAlignment
import com.lorletix.ocui.compose.popup.OCContextMenu
import com.lorletix.ocui.compose.popup.OCContextMenuItem
import com.lorletix.ocui.compose.popup.OCDropdownLeadingItem
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.rdss.model.computer.MrdsConnectionMedium
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsRemoteServerCompatibilityStatus
import com.lorletix.rdss.model.computer.RemoteComputerConnection
import com.lorletix.rdss.model.computer.getRemoteComputerForConnection
import com.lorletix.remotedesktop.compose.interactor.featuremanager.SessionRestoreManager
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.defaultserver.DefaultServerViewModel
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.forgetserver.ForgetServerViewModel
import com.lorletix.remotedesktop.compose.viewmodels.discovery.DiscoveryViewModel
import com.lorletix.remotedesktop.utils.gk.GateKeepers

// Subtracted from each card's width fraction so that a full row of cards fits.
private const val FRACTIONAL_OFFSET = 0.001f

/**
 * Reads discovery state on every recomposition, so a new column count, Wi-Fi state or chosen
 * connection redraws the card with no extra wiring. Only the card's click and the menu items
 * trigger actions.
 */
@Composable
fun RemoteComputerView(
    remoteComputer: MrdsRemoteComputer,
    discoveryViewModel: DiscoveryViewModel,
) {
  // Resolved from the application scope through property delegation; only isDebugMenuEnabled is
  // read from it, and that flag switches on both the card badge and the transport section of the
  // menu.
  val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  val sessionRestoreManager: SessionRestoreManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_featuremanager_SessionRestoreManager_ULSEP_BINDING_ID
      )

  // The key is the server URI because viewModel otherwise returns one instance per class in the
  // same owner. Without the key, every card on the screen would share the forget view model built
  // for the first server it was created with.
  val forgetServerViewModel =
      viewModel<ForgetServerViewModel>(
          key = remoteComputer.serverUri,
          factory =
              ForgetServerViewModel.getFactory(
                  remoteComputer.serverUri,
                  remoteComputer.persistedServerId,
              ),
      )

  // Keyed by server URI for the same reason as the forget view model, so each card's
  // default-server state belongs to its own computer.
  val defaultServerViewModel =
      viewModel<DefaultServerViewModel>(
          key = remoteComputer.serverUri,
          factory = DefaultServerViewModel.getFactory(remoteComputer.serverUri),
      )

  // The same source is given to the hoverable modifier and read by collectIsHoveredAsState.
  // Without that sharing, the hover background of the more button would never change.
  val interactionSource = remember { MutableInteractionSource() }
  val isMoreButtonHovered = interactionSource.collectIsHoveredAsState()
  // Attached to the more icon below; OCContextMenu uses it to place the menu under that icon.
  val anchor = OCAnchor.rememberAnchor()
  // Local to this card, so opening one card's menu does not open another's. Set to true only by
  // the more button; set back to false by dismissal and by every menu item.
  var showDropdown by remember { mutableStateOf(false) }
  // Feeds the width fraction of the card, so a change in column count resizes every card.
  val numCols by discoveryViewModel.numCols.collectAsStateWithLifecycle()
  // Gates the forget and default-server items; they stay visible but disabled without Wi-Fi.
  val hasWifiConnection by discoveryViewModel.hasWifiConnection.collectAsStateWithLifecycle()
  // Used only to pick the tint attribute below; the card's icon itself comes from getDeviceIcon.
  val platformIcon = discoveryViewModel.getPlatformIcon(remoteComputer)

  // A computer with a platform icon gets the divider colour as tint, and one without gets the
  // placeholder colour.
  val iconBackgroundColor =
      RdpaThemeUtils.resolveColorAttribute(
          if (platformIcon != null) {
            com.lorletix.common.ocui.R.attr.ocCoreComponentSidesheetDivider
          } else {
            com.lorletix.common.ocui.R.attr.ocSemanticIconPlaceholder
          }
      )

  // Pluggable devices get no more button, so their cards have no way to open the context menu.
  val isPluggableDevice = remoteComputer.serverType.isPluggableDevice()

  val selectedConnections by discoveryViewModel.selectedConnections.collectAsStateWithLifecycle()

  // Uses the connection the user picked for this URI when there is one. Otherwise it builds one
  // from the computer's own type and medium, so the badge, the USB marker and the click always
  // have a connection to work with.
  val connection =
      selectedConnections[remoteComputer.serverUri]
          ?: RemoteComputerConnection(
              serverUri = remoteComputer.serverUri,
              persistedServerId = remoteComputer.persistedServerId,
              connectionType = remoteComputer.connectionType,
              connectionMedium = remoteComputer.connectionMedium,
          )

  // Computed on each recomposition but read only inside the debug transport section of the menu.
  val availableConnections = discoveryViewModel.getAvailableConnections(remoteComputer)

  val isDebugMenuEnabled = gateKeepers.isDebugMenuEnabled

  // Resolved once and shared by the badge, the USB icon and each transport menu item.
  val mediumContentDescription = stringResource(R.string.connection_medium_icon_content_description)

  // Keyed on the connection so that picking another transport in the menu rebuilds the badge label
  // and icon. It is also keyed on the debug flag and the description, so either change rebuilds it
  // too.
  val config =
      remember(connection, isDebugMenuEnabled, mediumContentDescription) {
        // With the debug menu off, null is passed as badgeConfig.
        if (isDebugMenuEnabled) {
          OCCardVerticalBadgeConfig(
              label = discoveryViewModel.getConnectionLabel(connection),
              leadingItem =
                  OCBadgeLeadingItem.Icon(
                      icon = discoveryViewModel.getConnectionMediumIcon(connection.connectionMedium),
                      contentDescription = mediumContentDescription,
                  ),
          )
        } else {
          null
        }
      }

  // Width is 1/numCols minus FRACTIONAL_OFFSET; for example 3 columns give 0.3333 - 0.001 = 0.3323
  // of the row. maxOf keeps a column count of 0 from dividing by zero and gives 0.999 instead.
  OCCardVertical(
      media =
          OCCardVerticalMedia.Icon(
              iconModel =
                  OCIconModel.IconRes(discoveryViewModel.getDeviceIcon(remoteComputer)),
              tint = iconBackgroundColor,
              contentDescription = stringResource(R.string.device_icon_content_description),
          ),
      footerContent = { padding ->
        Row(
            modifier = Modifier.fillMaxWidth().padding(padding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
          // Weight 1 gives the name and status column all width left over, which pushes the more
          // button to the row's end.
          Column(
              modifier = Modifier.weight(1f),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start,
          ) {
            OCText(
                text = remoteComputer.serverName,
                style = OCTypography.body1,
            )
            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
              // An 8dp box with a 4dp corner radius draws a circle, the status dot coloured by
              // toIconColor.
              Box(
                  modifier =
                      Modifier.size(8.dp)
                          .clip(RoundedCornerShape(4.dp))
                          .background(
                              RdpaThemeUtils.resolveColorAttribute(remoteComputer.toIconColor())
                          )
              )

              // Status text sits 5dp right of the dot.
              OCText(
                  text = discoveryViewModel.getServerStatusLabel(remoteComputer),
                  style = OCTypography.body2,
                  color = OCTextColor.Secondary,
                  modifier = Modifier.padding(start = 5.dp),
              )

              // Only the USB medium adds a marker after the status; other mediums show just the
              // status text.
              if (connection.connectionMedium == MrdsConnectionMedium.Usb) {
                OCText(text = " • ", style = OCTypography.body2, color = OCTextColor.Secondary)

                OCTintedIcon(
                    model = discoveryViewModel.getConnectionMediumIcon(connection.connectionMedium),
                    tint =
                        RdpaThemeUtils.resolveColorAttribute(
                            com.lorletix.common.ocui.R.attr.ocSemanticIconSecondary
                        ),
                    modifier = Modifier.size(16.dp),
                    contentDescription = mediumContentDescription,
                )

                OCText(
                    text = stringResource(R.string.connection_medium_usb_label),
                    style = OCTypography.body2,
                    color = OCTextColor.Secondary,
                    modifier = Modifier.padding(start = 4.dp),
                )
              }
            }
          }

          // The more button exists only for computers that are not pluggable devices.
          if (!isPluggableDevice) {
            // A 32dp box clipped with a 16dp radius is a circle, so the hover fill and the click
            // ripple both stay round. Each click flips showDropdown, so a second click closes the
            // menu.
            Box(
                modifier =
                    Modifier.size(32.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .hoverable(interactionSource = interactionSource, enabled = true)
                        .clickable(onClick = { showDropdown = !showDropdown })
                        .background(
                            if (isMoreButtonHovered.value) {
                              // The secondary button fill appears only while the pointer hovers
                              // over the button; otherwise the circle is transparent.
                              RdpaThemeUtils.resolveColorAttribute(
                                  com.lorletix.common.ocui.R.attr
                                      .ocCoreComponentButtonSecondaryBackgroundFillDefault
                              )
                            } else {
                              Color.Transparent
                            }
                        )
                        .testTag("card_context_menu"),
                contentAlignment = Alignment.TopStart,
            ) {
              // The anchor sits on the 24dp icon rather than on the 32dp box, so the menu's bottom
              // alignment is measured from the icon.
              OCTintedIcon(
                  model =
                      OCIconModel.IconRes(
                          com.lorletix.common.ocui.R.drawable.oc_icon_more_horizontal_filled_24
                      ),
                  tint = RdpaThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocIconPrimary),
                  modifier =
                      with(OCAnchor) { Modifier.size(24.dp).align(Alignment.Center).anchor(anchor) },
                  contentDescription =
                      stringResource(R.string.more_options_button_content_description),
              )
            }
          }
        }
      },
      modifier =
          Modifier.fillMaxWidth(1f / maxOf(numCols, 1) - FRACTIONAL_OFFSET)
              .height(212.dp)
              .padding(10.dp)
              .testTag("card_view"),
      badgeConfig = config,
      onClick = {
        val remoteComputerForConnection = remoteComputer.getRemoteComputerForConnection(connection)
        discoveryViewModel.onComputerSelected(remoteComputerForConnection)
      },
  )

  // Composed only while the flag is set; onDismiss clears the flag, which removes the menu from
  // composition.
  if (showDropdown) {
    OCContextMenu(
        anchorTracker = anchor,
        alignment = OCAnchorAlignment.Bottom,
        onDismiss = { showDropdown = false },
    ) {
      // Closes the menu first, then asks the forget view model to show its flow for this server.
      OCContextMenuItem(
          titleText =
              stringResource(
                  com.lorletix.remotedesktop.compose.interactor.account.R.string
                      .forget_computer_menu_option
              ),
          leadingItem =
              OCDropdownLeadingItem.Icon(
                  icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_trash_filled_24),
                  contentDescription = stringResource(R.string.forget_computer_icon_content_description),
              ),
          onClick = {
            showDropdown = false
            forgetServerViewModel.show()
          },
          enabled = hasWifiConnection,
      )

      // Only one default-server item appears: remove when this server is already the default, save
      // otherwise. Both use the same star icon.
      if (defaultServerViewModel.isDefaultServer()) {
        OCContextMenuItem(
            titleText =
                stringResource(
                    com.lorletix.remotedesktop.compose.interactor.account.R.string
                        .remove_default_computer_menu_option
                ),
            leadingItem =
                OCDropdownLeadingItem.Icon(
                    icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_star_full_filled_24),
                    contentDescription = stringResource(R.string.remove_default_computer_icon_content_description),
                ),
            onClick = {
              showDropdown = false
              defaultServerViewModel.removeDefaultServer()
            },
            enabled = hasWifiConnection,
            modifier = Modifier.testTag("remove_default_server"),
        )
      } else {
        OCContextMenuItem(
            titleText =
                stringResource(
                    com.lorletix.remotedesktop.compose.interactor.account.R.string
                        .save_default_computer_menu_option
                ),
            leadingItem =
                OCDropdownLeadingItem.Icon(
                    icon = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_star_full_filled_24),
                    contentDescription = stringResource(R.string.save_default_computer_icon_content_description),
                ),
            onClick = {
              showDropdown = false
              defaultServerViewModel.setDefaultServer()
            },
            enabled = hasWifiConnection,
            modifier = Modifier.testTag("make_default_server"),
        )
      }

      // The transport section appears only with the debug menu on, and its header appears only
      // when there is at least one connection to list.
      if (isDebugMenuEnabled) {
        if (availableConnections.isNotEmpty()) {
          // Disabled item acting as the section header
          OCContextMenuItem(
              titleText = stringResource(R.string.transport_protocol_header),
              enabled = false,
          )

          for (c in availableConnections) {
            // A connection counts as selected only when both its type and its medium match the
            // current connection; a match on type alone is not enough.
            val isSelected =
                connection.connectionType == c.connectionType &&
                connection.connectionMedium == c.connectionMedium

            // Choosing an entry stores it under this server URI. The stored choice comes back
            // through selectedConnections, which replaces the connection and so rebuilds the badge
            // and the USB marker.
            OCContextMenuItem(
                titleText = discoveryViewModel.getConnectionLabel(c),
                leadingItem =
                    OCDropdownLeadingItem.Icon(
                        icon = discoveryViewModel.getConnectionMediumIcon(c.connectionMedium),
                        contentDescription = mediumContentDescription,
                    ),
                onClick = {
                  showDropdown = false
                  discoveryViewModel.setSelectedConnection(remoteComputer.serverUri, c)
                },
                selected = isSelected,
            )
          }
        }
      }

      // The reset item appears only when the session restore manager reports the feature enabled
      // for this computer. It closes the menu and asks the discovery view model to drop the stored
      // session.
      if (sessionRestoreManager.isSessionRestoreEnabled(remoteComputer))
          OCContextMenuItem(
              titleText = stringResource(R.string.session_restore_reset_session),
              onClick = {
                showDropdown = false
                discoveryViewModel.onRemoveStoredSession(remoteComputer)
              },
          )
    }
  }
}

/**
 * Returns a theme attribute id, not a colour; the caller resolves it with
 * RdpaThemeUtils.resolveColorAttribute.
 */
private fun MrdsRemoteComputer.toIconColor(): Int {
  // A computer counts as online only if all three conditions hold. For example, a status of
  // UNKNOWN, or an outdated remote component, gives the disabled colour even when the status could
  // stream.
  val isOnline =
      compatibilityStatus != MrdsRemoteServerCompatibilityStatus.UNKNOWN &&
          !isRpOutdated &&
          compatibilityStatus.canStream()
  if (!isOnline) {
    return com.lorletix.common.ocui.R.attr.ocSemanticIconDisabled
  } else {
    return com.lorletix.common.ocui.R.attr.ocStatusPositive
  }
}
