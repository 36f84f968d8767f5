/*
 * Shows the theater view prompt dialog, with an optional video header and a checkbox whose value
 * is saved as the auto-open preference when the user continues. Both buttons close the dialog
 * through the injected DialogContext before running the caller's callback, and only the continue
 * path writes the setting. The checkbox state is remembered Compose state, so it survives
 * recomposition but starts over when the dialog leaves composition.
 */
package com.lorletix.remotedesktop.compose.dialogs.theaterview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.input.OCCheckbox
import com.lorletix.ocui.compose.popup.OCDialog
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogHeader
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage

private const val VIDEO_URL = "apk://com.lorletix.remotedesktop/assets/theater_view_dialog_video.mp4"

private const val PLACEHOLDER_IMAGE_URL = "asset:///theater_view_dialog.webp"

/**
 * Threshold in dp for the video header: a 600dp-tall screen gets no header, while 640dp or more
 * shows the video.
 */
private const val SHOW_HEADER_MIN_HEIGHT = 640

@Composable
fun TheaterViewDialog(onContinue: () -> Unit, onCancel: () -> Unit) {
  // Both dependencies come from ApplicationScope through property delegation and are used only
  // inside the button click handlers.
  val dialogContext: DialogContext by
    ApplicationScope.get(
      UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID
    )
  val userSettings: UserSettingsStorage by
    ApplicationScope.get(
      UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID
    )
  // Starts checked, so continuing without touching the box saves true.
  var checked by remember { mutableStateOf(true) }
  val configuration = LocalConfiguration.current
  // The header choice follows this height from the current configuration.
  val screenHeightDp = configuration.screenHeightDp

  val title = AnnotatedString(stringResource(R.string.theater_view_modal_title))

  val continueLabel = stringResource(R.string.theater_view_modal_continue)

  // Continue runs three steps in order: it closes the dialog, saves the checkbox value, then calls
  // onContinue. Cancel only closes the dialog and calls onCancel, so the stored preference stays
  // as it was.
  OCDialog(
    title = title,
    primaryButton =
      OCDialogButtonConfig(
        text = continueLabel,
        testTag = "theater_view_modal_continue",
        onClick = {
          dialogContext.closeDialog()
          userSettings.setAutoOpenTheaterView(checked)
          onContinue()
        }
      ),
    secondaryButton =
      OCDialogButtonConfig(
        text = stringResource(R.string.theater_view_modal_cancel),
        onClick = {
          dialogContext.closeDialog()
          onCancel()
        }
      ),
    header =
      // The video header only fits on tall enough screens
      if (screenHeightDp >= SHOW_HEADER_MIN_HEIGHT) {
        OCDialogHeader.Video(videoUrl = VIDEO_URL, placeholderUrl = PLACEHOLDER_IMAGE_URL)
      } else {
        // With a null header the dialog shows only the title and body.
        null
      },
    verticalScrollEnabled = true,
    bodyContent = { paddingValues ->
      Column(modifier = Modifier.padding(paddingValues), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        OCText(
          modifier = Modifier.padding(12.dp),
          text = stringResource(R.string.theater_view_modal_body),
          style = OCTypography.body1,
        )
        // The whole row toggles the state, so tapping the label also flips the checkbox.
        Row(
          modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 20.dp)
            .clickable { checked = !checked },
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top,
        ) {
          // The content description reuses the label string, so screen readers announce the same
          // text the row shows.
          OCCheckbox(
            checked = checked,
            onClick = { checked = !checked },
            contentDescription = stringResource(R.string.theater_view_modal_save_preference),
          )
          // The start padding keeps the label apart from the checkbox inside the clickable row.
          OCText(
            modifier = Modifier.padding(start = 12.dp),
            text = stringResource(R.string.theater_view_modal_save_preference),
            style = OCTypography.body1,
          )
        }
      }
    },
  )
}
