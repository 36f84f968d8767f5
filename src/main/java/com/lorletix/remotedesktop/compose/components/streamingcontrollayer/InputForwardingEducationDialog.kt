/*
 * Shows a RemoteInput education dialog only when four checks pass: input forwarding is available,
 * it is enabled in settings, the active education type is RemoteInput, and this window is the
 * central one. The first two checks come from InputForwardViewModel and the central-window check
 * from MultiWindowManager. When all pass, the entry composable gets its text from its own view
 * model with gaze input turned off. It then renders InputForwardingEducationDialogContent with a
 * remembered close callback that reports RemoteInput back to that view model. The content
 * composable measures its available width and places the media either above or beside the text and
 * the single close button.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.video.OCVideo
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils
import com.lorletix.remotedesktop.compose.viewmodels.settingsbar.InputForwardViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.StreamingControlsViewModel
import com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols.UserEducationViewModel
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.ui.streaming.R
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * Displays the input forwarding education dialog based on the current active education type in the
 * [UserEducationViewModel].
 */
@Composable
public fun InputForwardingEducationDialog(
    windowContext: WindowContext,
    viewModel: UserEducationViewModel,
    modifier: Modifier = Modifier,
) {
  // Collected with the lifecycle, so any change to the education type recomposes the dialog, and
  // the dialog disappears once the type is no longer RemoteInput.
  val activeEducation = viewModel.educationType.collectAsStateWithLifecycle()
  // viewModel() hands back the instance already held by the nearest ViewModelStoreOwner, or builds
  // one with the factory the first time.
  val inputForwardViewmodel: InputForwardViewModel = viewModel(factory = InputForwardViewModel.Factory)
  // Read by a direct call on each recomposition, unlike the settings flag below, which is
  // collected as state.
  val isInputForwardingAvailable = inputForwardViewmodel.isInputForwardingEnabled()
  val isInputForwardingAllowed =
      inputForwardViewmodel.isInputForwardingEnabledInSettings.collectAsStateWithLifecycle()

  // The MultiWindowManager binding is looked up from the application scope by its binding id
  // through a property delegate.
  val multiWindowManager: MultiWindowManager by
      ApplicationScope.get<MultiWindowManager>(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
  val isCentralWindow = multiWindowManager.isCentralWindow(windowContext)

  // Only shown when input forwarding is available and enabled, RemoteInput education is active
  // and this is the central window
  if (!isInputForwardingAvailable ||
      !isInputForwardingAllowed.value ||
      activeEducation.value != EducationType.RemoteInput ||
      !isCentralWindow) {
    // Returning early emits nothing, so no dialog node stays in the tree while any check fails.
    return
  }
  // Gaze support is fixed to false here, and the same false goes to the content below, so the text
  // and the media variant stay consistent.
  val primaryText = viewModel.getPrimaryTextInputForwardingEducation(supportsGazeInput = false)
  val secondaryText = viewModel.getSecondaryTextInputForwardingEducation(supportsGazeInput = false)

  // Remembering the lambda keyed on viewModel keeps the same onClose instance across
  // recompositions, and a new one is made only if the view model changes.
  val onDismiss = remember(viewModel) { { viewModel.onUserEducationClose(EducationType.RemoteInput) } }

  InputForwardingEducationDialogContent(
      onClose = onDismiss,
      modifier = modifier,
      supportsGazeInput = false,
      primaryText = primaryText,
      secondaryText = secondaryText,
  )
}

/**
 * Deprecated variant of [InputForwardingEducationDialog] driven by
 * [StreamingControlsViewModel.educationType] being [EducationType.RemoteInput].
 */
@Composable
@Deprecated("Use InputForwardingEducationDialog with UserEducationViewModel instead")
public fun InputForwardingEducationDialogDeprecated(
    windowContext: WindowContext,
    viewModel: StreamingControlsViewModel,
    modifier: Modifier = Modifier,
) {
  // Same gate, text lookup and dismissal as InputForwardingEducationDialog, but the education
  // type, text and close handling come from StreamingControlsViewModel.
  val activeEducation = viewModel.educationType.collectAsStateWithLifecycle()
  val inputForwardViewmodel: InputForwardViewModel = viewModel(factory = InputForwardViewModel.Factory)
  val isInputForwardingAvailable = inputForwardViewmodel.isInputForwardingEnabled()
  val isInputForwardingAllowed =
      inputForwardViewmodel.isInputForwardingEnabledInSettings.collectAsStateWithLifecycle()

  val multiWindowManager: MultiWindowManager by
      ApplicationScope.get<MultiWindowManager>(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
  val isCentralWindow = multiWindowManager.isCentralWindow(windowContext)

  // Only shown when input forwarding is available and enabled, RemoteInput education is active
  // and this is the central window
  if (!isInputForwardingAvailable ||
      !isInputForwardingAllowed.value ||
      activeEducation.value != EducationType.RemoteInput ||
      !isCentralWindow) {
    return
  }
  val primaryText = viewModel.getPrimaryTextInputForwardingEducation(supportsGazeInput = false)
  val secondaryText = viewModel.getSecondaryTextInputForwardingEducation(supportsGazeInput = false)

  val onDismiss = remember(viewModel) { { viewModel.onUserEducationClose(EducationType.RemoteInput) } }

  InputForwardingEducationDialogContent(
      onClose = onDismiss,
      modifier = modifier,
      supportsGazeInput = false,
      primaryText = primaryText,
      secondaryText = secondaryText,
  )
}

/**
 * Shows the RemoteInput onboarding dialog content. The media is stacked above the text when the
 * available width is too small for a side-by-side layout.
 */
@Composable
public fun InputForwardingEducationDialogContent(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    supportsGazeInput: Boolean = false,
    primaryText: String = "",
    secondaryText: String = "",
) {
  // All sizes below start as pixel counts converted through the current density, so 24.toDp() is
  // 24 px: at density 2.0 the corner radius becomes 12 dp.
  val density = LocalDensity.current
  val radius = with(density) { 24.toDp() }
  val videoWidth = with(density) { 320.toDp() }
  // With gaze input the card is 320 px tall and the text area 700 px wide; otherwise they are 200
  // px and 544 px.
  val height = with(density) { (if (supportsGazeInput) 320 else 200).toDp() }
  val contentWidth = with(density) { (if (supportsGazeInput) 700 else 544).toDp() }

  // One rounded background is shared by both layouts, and the media in each layout is clipped with
  // the matching outer corners so it does not poke past the card.
  val backgroundModifier = Modifier.background(
      RdpaThemeUtils.resolveColorAttribute(
          com.lorletix.common.ocui.R.attr.ocBackgroundPrimaryStop1),
      RoundedCornerShape(CornerSize(radius)),
  )

  // The text column and button row are emitted into whichever Column invokes this lambda, so the
  // parent's arrangement decides the spacing between them.
  val textContent = @Composable {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start) {
      OCText(
          text = primaryText,
          style = OCTypography.body1.merge(fontWeight = FontWeight.Bold),
          color = OCTextColor.Primary,
      )
      OCText(
          text = secondaryText,
          style = OCTypography.body2,
          color = OCTextColor.Secondary,
      )
    }
    // Filling the full width with End arrangement pins the button to the trailing edge.
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top) {
          OCLabelButton(
              text = stringResource(
                  R.string.remote_input_education_button_text),
              style = OCButtonStyle.Primary,
              onClick = onClose,
          )
        }
  }

  BoxWithConstraints(modifier = modifier) {
    // Without gaze the threshold is 320 + 544 = 864 px; at density 2.0 that is 432 dp, so any
    // maxWidth under 432 dp stacks the media above the text. With gaze the threshold is 1020 px.
    if (maxWidth < videoWidth + contentWidth) {
      // Not wide enough for side by side: media above the text
      val videoHeight = with(density) { (320f * (9f / 16f)).toInt().toDp() }
      Column(
          modifier = backgroundModifier.width(contentWidth),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start) {
            val contentDescription = stringResource(
                R.string.remote_input_education_content_description)
            // Only the top corners are rounded, because the media sits at the top edge of the
            // card.
            val shape = RoundedCornerShape(radius, radius, 0.dp, 0.dp)
            // With gaze input a static image is cropped into the box; otherwise a looping video
            // plays, showing the webp placeholder until it is ready.
            if (supportsGazeInput) {
              // This local modifier shadows the function parameter; the parameter is applied only
              // to BoxWithConstraints.
              val modifier = Modifier
                  .fillMaxWidth(1f)
                  .height(videoHeight)
                  .clip(shape)
              OCImage(
                  model = OCImageModel.Url("asset:///RD_RI_gaze_edu.png"),
                  contentDescription = contentDescription,
                  modifier = modifier,
                  contentScale = ContentScale.Crop)
            } else {
              OCVideo(
                  videoUrl = "asset:///edu_ri.mp4",
                  placeholderUrl = "asset:///RD_RI_edu.webp",
                  contentDescription = contentDescription,
                  modifier = Modifier
                      .fillMaxWidth(1f)
                      .height(videoHeight)
                      .clip(shape),
                  loop = true)
            }
            // The 16 dp spacing separates the text column from the button row, and the 24 dp
            // padding insets both from the card edges.
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
                content = { textContent() })
          }
    } else {
      // Wide enough: media beside the text
      Row(
          modifier = backgroundModifier
              .width(videoWidth + contentWidth)
              .height(height),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top) {
            val contentDescription = stringResource(
                R.string.remote_input_education_content_description)
            // The corners are top-start and bottom-start, which rounds the leading side where the
            // media sits next to the text.
            val shape = RoundedCornerShape(radius, 0.dp, 0.dp, radius)
            if (supportsGazeInput) {
              val modifier = Modifier
                  .size(videoWidth, height)
                  .clip(shape)
              OCImage(
                  model = OCImageModel.Url("asset:///RD_RI_gaze_edu.png"),
                  contentDescription = contentDescription,
                  modifier = modifier,
                  contentScale = ContentScale.Crop)
            } else {
              OCVideo(
                  videoUrl = "asset:///edu_ri.mp4",
                  placeholderUrl = "asset:///RD_RI_edu.webp",
                  contentDescription = contentDescription,
                  modifier = Modifier
                      .size(videoWidth, height)
                      .clip(shape),
                  loop = true)
            }
            // The text area takes the remaining contentWidth at full row height, and SpaceBetween
            // keeps the text at the top and the button row at the bottom.
            Column(
                modifier = Modifier
                    .width(contentWidth)
                    .fillMaxHeight()
                    .padding(24.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
                content = { textContent() })
          }
    }
  }
}
