/*
 * Builds the QR code scanner screen in Compose on top of QRCodeScannerViewModel. QRCodeScannerView
 * gets the view model and starts it once, then follows three of its flows. A read QR code closes
 * the scanner. An error resizes the window and shows a dialog with three guidance rows. Otherwise,
 * when guidance info is present, it shows a banner. Every cancel or close action goes to
 * onCancelClick with the hosting activity, and GuidanceBanner and ListItem are the layout pieces
 * the screen uses.
 */
package com.lorletix.mrds.msft.qrcodescanner

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lorletix.common.ocui.R as OcuiR
import com.lorletix.mrds.msft.qrcodescanner.viewmodel.GuidanceInfo
import com.lorletix.mrds.msft.qrcodescanner.viewmodel.QRCodeScannerViewModel
import com.lorletix.mrds.theme.MrdsThemeUtils
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.icon.OCTintedIcon
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography

@Composable
fun QRCodeScannerView() {
  val viewModel: QRCodeScannerViewModel = viewModel()
  // The hard cast throws ClassCastException if the composable is hosted outside an Activity, so
  // every caller must provide one.
  val context = LocalContext.current as Activity
  // This call sits outside any effect, so it runs again on every recomposition, unlike initialize
  // below.
  viewModel.suppressConnectButton(context)

  // Keyed on a constant, so initialize runs once each time this composable enters the composition,
  // not on recompositions.
  LaunchedEffect(true) { viewModel.initialize(context) }

  // The initial value of false means no close is triggered before the flow emits its first value.
  val qrCodeRead by viewModel.qrCodeReaderState.collectAsStateWithLifecycle(initialValue = false)

  // Close the scanner once a QR code has been read.
  LaunchedEffect(qrCodeRead) {
    // The effect restarts whenever qrCodeRead changes, and a false value does nothing.
    if (qrCodeRead) viewModel.onCancelClick(context)
  }

  val hasError by viewModel.hasError.collectAsStateWithLifecycle()
  val guidanceInfo by viewModel.guidanceInfo.collectAsStateWithLifecycle()
  // The safe cast gives null under any other activity, so the resize calls below are then skipped.
  val qrCodeScannerActivity = context as? QRCodeScannerActivity

  // The error dialog needs the default window size; otherwise the window is shown as a banner.
  LaunchedEffect(hasError) {
    // The effect also runs on first composition, when hasError is usually false, so the window
    // starts out as a banner.
    if (hasError) qrCodeScannerActivity?.resizeToDefault() else qrCodeScannerActivity?.resizeToBanner()
  }

  if (hasError) {
    // Try again and cancel both go to the view model with the activity, which decides what
    // follows.
    OCDialogContent(
        title = AnnotatedString(stringResource(R.string.qr_code_not_recognized_error)),
        primaryButton =
            OCDialogButtonConfig(
                text = stringResource(R.string.try_again_button),
                onClick = { viewModel.onTryAgainClick(context) },
            ),
        secondaryButton =
            OCDialogButtonConfig(
                text = stringResource(R.string.cancel_button),
                onClick = { viewModel.onCancelClick(context) },
            ),
        header =
            OCDialogHeader.Icon(
                iconModel = OCIconModel.IconRes(OcuiR.drawable.oc_icon_qr_code_filled_24),
                contentDescription = stringResource(R.string.qr_code_error_dialog_icon_description),
            ),
    ) { _ ->
      Column(
          modifier = Modifier.padding(horizontal = 24.dp).padding(bottom = 16.dp),
          verticalArrangement = Arrangement.spacedBy(8.dp),
          horizontalAlignment = Alignment.Start,
      ) {
        // Only this row's text comes from the view model, already as an AnnotatedString. The other
        // two rows use fixed string resources.
        ListItem(
            OCIconModel.IconRes(OcuiR.drawable.oc_icon_install_filled_24),
            viewModel.getDialogFirstParagraph(),
        )
        ListItem(
            OCIconModel.IconRes(OcuiR.drawable.oc_icon_distance_filled_24),
            AnnotatedString(stringResource(R.string.move_headset_closer_guidance)),
        )
        ListItem(
            OCIconModel.IconRes(OcuiR.drawable.oc_icon_control_center_filled_24),
            AnnotatedString(stringResource(R.string.mr_link_allow_connections_guidance)),
        )
      }
    }
  } else {
    // The `is` check filters out null, which shows nothing. The `!!` is still needed because a
    // delegated `by` property is not smart-cast.
    when (guidanceInfo) {
      is GuidanceInfo -> GuidanceBanner(info = guidanceInfo!!, onClose = { viewModel.onCancelClick(context) })
      else -> {}
    }
  }
}

/**
 * The banner fills its parent's width and height with rounded corners. The image, shown at full
 * height, and the close icon keep their own sizes, and weight(1f) gives the text column whatever
 * width is left. The image is decorative, with no content description, while the close icon's tap
 * area is only its 24dp size inside 16dp padding.
 */
@Composable
fun GuidanceBanner(info: GuidanceInfo, onClose: () -> Unit, modifier: Modifier = Modifier) {
  Row(
      modifier =
          modifier
              .fillMaxWidth()
              .fillMaxHeight()
              .clip(RoundedCornerShape(12.dp))
              .background(
                  color =
                      MrdsThemeUtils.resolveColorAttribute(OcuiR.attr.ocBackgroundPrimaryStop1)
              ),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.CenterVertically,
  ) {
    Image(
        painter = painterResource(id = info.imageResId),
        contentDescription = null,
        modifier = Modifier.fillMaxHeight(),
    )
    Column(
        modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
      OCText(
          text = AnnotatedString(info.title),
          style = OCTypography.body1,
          color = OCTextColor.Primary,
      )
      OCText(
          text = AnnotatedString(info.message),
          style = OCTypography.body2,
          color = OCTextColor.Secondary,
      )
    }
    OCTintedIcon(
        model = OCIconModel.IconRes(OcuiR.drawable.oc_icon_close_filled_24),
        tint = MrdsThemeUtils.resolveColorAttribute(OcuiR.attr.ocIconPrimary),
        modifier = Modifier.padding(16.dp).size(24.dp).clickable { onClose() },
        contentDescription = stringResource(R.string.cancel_button),
    )
  }
}

/**
 * Shows one guidance row. Each child sets align(CenterVertically) itself, which overrides the
 * Row's Top alignment, so the icon and the text stay centred on each other even when the text
 * wraps.
 */
@Composable
fun ListItem(icon: OCIconModel, text: AnnotatedString) {
  Row(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.Top,
  ) {
    OCTintedIcon(
        model = icon,
        tint = MrdsThemeUtils.resolveColorAttribute(OcuiR.attr.ocIconPrimary),
        modifier = Modifier.size(24.dp).align(Alignment.CenterVertically),
    )
    OCText(
        text = text,
        style = OCTypography.body1,
        color = OCTextColor.Primary,
        modifier = Modifier.align(Alignment.CenterVertically),
    )
  }
}
