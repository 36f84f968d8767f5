/*
 * Lays out a full-screen setup step: a painted background image, an optional cancel label button
 * at the top start, and a panel anchored to the bottom end. The panel shows only an indeterminate
 * progress ring while the whole screen is loading. Otherwise it shows a dialog with a title, up to
 * three buttons, the subtitle lines and caller-supplied content. No state is kept here, so each
 * recomposition draws purely from the arguments.
 */
package com.lorletix.remotedesktop.compose.components.setup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.panel.ocPanelBackground
import com.lorletix.ocui.compose.performance.OCIndeterminateProgressRing
import com.lorletix.ocui.compose.performance.OCProgressRingSize
import com.lorletix.ocui.compose.popup.DialogScope
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.popup.OCDialogContent
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.remotedesktop.compose.components.appscreenbackground.AppScreenBackground
import com.lorletix.remotedesktop.compose.screens.completingsetup.R

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Extra height in dp added above and below the large progress ring, so the loading panel is the
 * ring's diameter plus twice this value tall.
 */
private const val LOADING_SPINNER_VERTICAL_PADDING = 64f

/**
 * isScreenLoading takes precedence over isStepLoading: when it is true, the title, subtitles,
 * buttons and content are not composed at all. isStepLoading is only passed through as the
 * dialog's hasLoadingSpinner flag. The cancel button appears only when onCancelSetupClick is
 * non-null, and a null screenTestTag falls back to a fixed default tag.
 */
@Composable
fun Setup(
    @DrawableRes bgResId: Int,
    @StringRes titleResId: Int,
    subtitles: ImmutableList<AnnotatedString> = persistentListOf(),
    primaryButton: OCDialogButtonConfig? = null,
    secondaryButton: OCDialogButtonConfig? = null,
    tertiaryButton: OCDialogButtonConfig? = null,
    isStepLoading: Boolean = false,
    isScreenLoading: Boolean = false,
    screenTestTag: String? = null,
    onCancelSetupClick: (() -> Unit)? = null,
    @StringRes cancelButtonTextResId: Int = R.string.completing_setup_cancel_button,
    content: @Composable DialogScope.() -> Unit,
) {

  AppScreenBackground {
    // The image is painted before the padding is applied, so it fills the whole screen while the
    // children sit inside the 32 by 30 dp inset.
    Box(
        modifier =
            Modifier.fillMaxSize()
                .paint(
                    painter = painterResource(id = bgResId),
                    contentScale = ContentScale.FillBounds)
                .padding(horizontal = 32.dp, vertical = 30.dp)
                .testTag(screenTestTag ?: "setup_screen_default_tag"),
    ) {
      if (onCancelSetupClick != null) {
        OCLabelButton(
            text = stringResource(cancelButtonTextResId),
            onClick = { onCancelSetupClick() },
            style = OCButtonStyle.Primary,
        )
      }

      // Aligning this inner box to BottomEnd places the panel in the lower right corner in
      // left-to-right layouts, apart from the cancel button in the same padded box.
      Box(modifier = Modifier.align(Alignment.BottomEnd)) {
        if (isScreenLoading) {
          // The width is read from the theme's dialog width attribute rather than fixed here.
          Box(
              modifier =
                  Modifier.width(
                          width =
                              OCThemeUtil.getDimensionDpSize(
                                  resId = com.lorletix.common.ocui.R.attr.ocdialog__width,
                              )
                      )
                      .height(
                          height =
                              OCProgressRingSize.Large.diameter.plus(
                                  (LOADING_SPINNER_VERTICAL_PADDING * 2).dp,
                              )
                      )
                      .ocPanelBackground(),
              contentAlignment = Alignment.Center,
          ) {
            OCIndeterminateProgressRing()
          }
        } else {
          OCDialogContent(
              title = AnnotatedString(stringResource(titleResId)),
              primaryButton = primaryButton,
              secondaryButton = secondaryButton,
              tertiaryButton = tertiaryButton,
              hasLoadingSpinner = isStepLoading,
          ) { padding ->
            Column(
                modifier = Modifier.padding(padding),
            ) {
              // Each subtitle gets 8 dp of space below it, the last one included; an empty list
              // composes an empty column.
              subtitles.forEach { subtitle ->
                OCText(
                    text = subtitle,
                    style = OCTypography.body1,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
              }
            }

            // content runs in the DialogScope after the subtitle column, outside that column, so
            // the column's padding modifier is not applied to it.
            content()
          }
        }
      }
    }
  }
}
