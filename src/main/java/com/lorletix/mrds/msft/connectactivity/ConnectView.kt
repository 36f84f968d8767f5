/*
 * Shows a compact rounded banner, centred on the screen, that offers to connect to or pair with a
 * remote computer. ConnectView gets a ConnectViewModel, starts its dismiss monitoring and collects
 * the paired-computer state. That state picks the header graphic, the title, the subtitle and the
 * main button label, and a gatekeeper flag decides whether the header follows the server type.
 * Both buttons report back to the view model. ImageHeader and IconHeader draw the same 32dp header
 * slot in two visual styles.
 */
package com.lorletix.mrds.msft.connectactivity

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.mrds.gk.Gatekeepers
import com.lorletix.mrds.msft.connectactivity.viewmodel.ConnectViewModel
import com.lorletix.mrds.repository.NOT_PAIRED_COMPUTER_DATA
import com.lorletix.mrds.repository.PairedComputerServerType
import com.lorletix.mrds.theme.MrdsThemeUtils
import com.lorletix.ocui.compose.button.OCButtonSize
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCIconButton
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.vrshell.privateipc.ResizeIPCManager

@Composable
fun ConnectView(resizeIPCManager: ResizeIPCManager) {
    val context = LocalContext.current
    // The cast throws if this composable is hosted somewhere whose context is not an Activity, so
    // it must run inside an Activity.
    val activity = context as Activity

    val viewModel: ConnectViewModel = viewModel()
    // The effect restarts only when viewModel or activity changes, and is cancelled when
    // ConnectView leaves composition, so dismiss monitoring lasts only while the banner is shown.
    LaunchedEffect(viewModel, activity) { viewModel.monitorDismiss(activity) }

    // Until the flow first emits, the banner renders from NOT_PAIRED_COMPUTER_DATA, and collection
    // pauses while the lifecycle is below STARTED.
    val pairedComputerData by
        viewModel.pairedComputerData.collectAsStateWithLifecycle(initialValue = NOT_PAIRED_COMPUTER_DATA)

    val gatekeepers: Gatekeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_gk_Gatekeepers_ULSEP_BINDING_ID)

    // The subtitle and the button label both read this one flag, so they always switch between the
    // connect and pair wording together.
    val isPairedOrMultiple =
        pairedComputerData.isOneComputerPairedAndAvailable ||
            pairedComputerData.isMultipleComputersPairedAndAvailable

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
      // The clip comes before the background so the colour fills only the 16dp rounded shape, and
      // the padding comes after it so the 8dp inset is inside the coloured area.
      Row(
          modifier =
              Modifier.clip(RoundedCornerShape(16.dp))
                  .background(
                      MrdsThemeUtils.resolveColorAttribute(
                          com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1))
                  .padding(8.dp),
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically,
      ) {
        // With the flag off, every server type gets the cloud logo. With it on, only MRLINK keeps
        // the logo, and MQRD and every other type get the remote desktop icon.
        if (gatekeepers.enableConnectButton1PSupport) {
          when (pairedComputerData.serverType) {
            PairedComputerServerType.MRLINK -> {
              ImageHeader(OCImageModel.Resource(R.drawable.windows_cloud_logo))
            }
            PairedComputerServerType.MQRD -> {
              IconHeader(
                  OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_remote_desktop_filled_24))
            }
            else -> {
              IconHeader(
                  OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_remote_desktop_filled_24))
            }
          }
        } else {
          ImageHeader(OCImageModel.Resource(R.drawable.windows_cloud_logo))
        }

        Column(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp).align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
              // The display name is used only when exactly one computer is paired and available
              // and its name is non-null. For example, two paired computers still show the generic
              // title.
              OCText(
                  text =
                      if (pairedComputerData.isOneComputerPairedAndAvailable &&
                          pairedComputerData.displayName != null) {
                        pairedComputerData.displayName
                            ?: stringResource(R.string.windows_connect_title)
                      } else {
                        stringResource(R.string.windows_connect_title)
                      },
                  style = OCTypography.body2.merge(fontWeight = FontWeight.Bold),
                  color = OCTextColor.Primary)

              OCText(
                  text =
                      stringResource(
                          if (isPairedOrMultiple) {
                            R.string.windows_connect_subtitle
                          } else {
                            R.string.windows_pair_subtitle
                          }),
                  style = OCTypography.body2,
                  color = OCTextColor.Primary)
            }

        // Whichever label is shown, a click always calls onConnectClick with the activity, so the
        // view model must tell connecting from pairing itself.
        OCLabelButton(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
            text =
                stringResource(
                    if (isPairedOrMultiple) {
                      R.string.windows_connect_btn
                    } else {
                      R.string.windows_pair_btn
                    }),
            size = OCButtonSize.small,
            style = OCButtonStyle.Primary,
            onClick = { viewModel.onConnectClick(activity) },
        )

        // The close button passes no activity, unlike the connect path.
        OCIconButton(
            model = OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_close_filled_16),
            onClick = { viewModel.onDeclineClick() },
            contentDescription = stringResource(com.lorletix.common.ocui.R.string.button_description_close),
            style = OCButtonStyle.Secondary,
            size = OCButtonSize.small,
        )
      }
    }
}

/**
 * Clips the image to 10dp corners and draws a 1dp themed border on the same shape, so the border
 * follows the clipped edge; the content description is a fixed, untranslated string.
 */
@Composable
fun ImageHeader(model: OCImageModel) {
    OCImage(
        model,
        "Connect button image header",
        modifier =
            Modifier.size(32.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(
                    1.dp,
                    MrdsThemeUtils.resolveColorAttribute(
                        com.lorletix.common.ocui.R.attr.ocCoreComponentSidesheetDivider),
                    RoundedCornerShape(10.dp)))
}

/**
 * Uses the same 32dp size as ImageHeader, so the layout keeps its size whichever header is chosen.
 * The icon is tinted with the primary icon colour and has no clip or border.
 */
@Composable
fun IconHeader(icon: OCIconModel) {
    OCTintedIcon(
        icon,
        tint = MrdsThemeUtils.resolveColorAttribute(com.lorletix.common.ocui.R.attr.ocIconPrimary),
        modifier = Modifier.size(32.dp),
        contentDescription = "Connect button icon header")
}
