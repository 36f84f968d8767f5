/*
 * Shows a full-screen loading overlay driven by a view model built for the given window context,
 * and draws it only while the view model's loading flow is true. Four flows are collected into
 * state, and each change recomposes the screen. An empty weighted box above the progress ring
 * balances a weighted column below it, which holds the message, the status and an optional cancel
 * button.
 */
package com.lorletix.remotedesktop.compose.components.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.performance.OCIndeterminateProgressRing
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.loading.LoadingSpinnerViewModel
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * [LoadingSpinner] is a composable that, while loading, fills the screen with a loading spinner,
 * the loading message and status, and an optional cancel button.
 */
@Composable
fun LoadingSpinner(windowContext: WindowContext) {
  // The factory ties the view model to this window context; viewModel() reuses any instance
  // already stored for the current owner, so the factory is used only when none exists yet.
  val factory = LoadingSpinnerViewModel.getFactory(windowContext)
  val viewModel: LoadingSpinnerViewModel = viewModel(factory = factory)
  // Collection stops while the lifecycle is below STARTED and resumes afterwards.
  val isLoadingScreenVisible by viewModel.isLoading().collectAsStateWithLifecycle()
  val loadingMessage by viewModel.loadingMessage.collectAsStateWithLifecycle()
  val loadingStatus by viewModel.loadingStatus.collectAsStateWithLifecycle()
  val cancelButtonConfig by viewModel.cancelButton.collectAsStateWithLifecycle()

  // When false, nothing is emitted, so the overlay takes no space.
  if (isLoadingScreenVisible) {

    Column(
        modifier =
            Modifier.fillMaxSize()
                .background(
                    color =
                        RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1),
                )
                .testTag("loading_screen"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // With equal weight on this box and the lower column, the ring sits at the vertical center
      // of the screen.
      Box(
          modifier =
              Modifier.weight(1f),
      ) {}
      OCIndeterminateProgressRing()

      Column(
          modifier = Modifier.weight(1f),
          horizontalAlignment = Alignment.CenterHorizontally,
      ) {

        // A null message is shown as an empty string.
        OCText(
            loadingMessage.orEmpty(),
            OCTypography.body1,
            color = OCTextColor.Secondary,
            modifier = Modifier.padding(top = 16.dp),
        )

        // Status appears only alongside a non-empty message; for example, a null message with
        // status "x" gives an empty line.
        OCText(
            text = if (!loadingMessage.isNullOrEmpty() && loadingStatus.isNotEmpty()) loadingStatus else "",
            OCTypography.body1,
            color = OCTextColor.Secondary,
        )

        // A null config removes both the button and its 40 dp spacer.
        cancelButtonConfig?.let { cancelButtonConfig: OCDialogButtonConfig ->
          Spacer(Modifier.size(40.dp))
          // With no style set, the button is Secondary, and defaultMinSize adds no minimum width
          // of its own.
          OCLabelButton(
              onClick = cancelButtonConfig.onClick,
              text = cancelButtonConfig.text,
              style = cancelButtonConfig.style ?: OCButtonStyle.Secondary,
              modifier =
                  Modifier.defaultMinSize(minWidth = Dp.Unspecified)
                      .testTag("cancel_loading_screen"),
          )
        }
      }
    }
  }
}
