package com.lorletix.remotedesktop.compose.components.usereducation.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.button.OCButtonStyle
import com.lorletix.ocui.compose.button.OCLabelButton
import com.lorletix.ocui.compose.image.OCImage
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.performance.OCSteppedProgressBar
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTextColor
import com.lorletix.ocui.compose.text.OCTextStyle
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.video.OCVideo
import com.lorletix.remotedesktop.compose.theme.RdpaThemeUtils

/**
 * Composable UETooltip. It can be used to show a full-bleed image from the start to end side with
 * text content and buttons on the end side. This should be showed to the users while they are going
 * through user education in simple or step by step usecases. It does support a progress bar, if you
 * provide the number of steps and the current step.
 *
 * @param primaryText Displays a bold sentence
 * @param secondaryText Displays a small plain text as help text
 * @param primaryButtonText Displays primary button text
 * @param secondaryButtonText Displays secondary button text
 * @param onPrimaryButtonClick Captures the click event of primary button
 * @param onSecondaryButtonClick Captures the click event of secondary button
 * @param imageModel Image to be displayed in the left side of the card. Optional
 * @param contentDescription Accessibility content description
 * @param videoUrl Video to be displayed in the left side of the card. Optional
 * @param placeholderUrl Temp image to show until the video is loaded
 * @param loop If the video would be played in loop
 * @param currentStep Current step of a stepper
 * @param numberOfSteps Total steps of a stepper
 * @param modifier Optional style modifier
 *
 * Usage, simple use case (no stepper)
 * <pre>
 * <code>
 * UETooltip(
 *  primaryText = "Primary text",
 *  secondaryText = stringResource(R.string.default_ui_component_label),
 *  primaryButtonText = stringResource(R.string.default_ui_component_label),
 *  secondaryButtonText = stringResource(R.string.default_ui_component_label),
 *  onPrimaryButtonClick = {},
 *  onSecondaryButtonClick = {},
 *  imageModel = OCImageModel(R.drawable.ui_sample_icon_17),
 * )
 * </code>
 * </pre>
 *
 * Usage, step by step
 * <pre>
 * <code>
 * UETooltip(
 *  primaryText = "Primary text",
 *  secondaryText = stringResource(R.string.default_ui_component_label),
 *  primaryButtonText = stringResource(R.string.default_ui_component_label),
 *  secondaryButtonText = stringResource(R.string.default_ui_component_label),
 *  onPrimaryButtonClick = {},
 *  onSecondaryButtonClick = {},
 *  contentDescription = "Tooltip image",
 *  imageModel = OCImageModel(resId = R.drawable.sample_image_screen),
 *  currentStep = 1,
 *  numberOfSteps = 3,
 * )
 * </code>
 * </pre>
 */
@Composable
fun UETooltip(
    primaryText: String,
    secondaryText: String,
    primaryButtonText: String,
    secondaryButtonText: String,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    imageModel: OCImageModel? = null,
    contentDescription: String? = null,
    videoUrl: String? = null,
    placeholderUrl: String? = null,
    loop: Boolean = true,
    currentStep: Int? = null,
    numberOfSteps: Int? = null,
) {
  val steps: Int? = numberOfSteps
  val step: Int? = currentStep

  // With a progress bar the card grows by 4, from 160 to 164, which is the height given to the bar
  // below.
  val cardHeight =
      when (hasProgressBar(step, steps)) {
        true -> 164F
        false -> 160F
      }

  // Width is keyed on whether a video or an image is shown: 592 = 192 for the media slot plus 400
  // for the text column, and 400 is the text column by itself.
  val cardWidth =
      when ((videoUrl != null && placeholderUrl != null) || imageModel != null) {
        false -> 400F
        true -> 592F
      }

  Row(
      verticalAlignment = Alignment.Top,
      horizontalArrangement = Arrangement.Start,
      modifier =
          modifier
              .background(
                  RdpaThemeUtils.resolveColorAttribute(R.attr.ocBackgroundPrimaryStop1),
                  RoundedCornerShape(24.dp))
              .width(cardWidth.dp)
              .height(cardHeight.dp)) {

        // Video is chosen over the image, and only when both the URL and the placeholder are
        // given; otherwise imageModel is used if present.
        if ((videoUrl != null) && (placeholderUrl != null)) {
          // Only the start corners are rounded, with the same 24dp radius as the card background,
          // so the media sits flush against the text column.
          OCVideo(
              videoUrl = videoUrl,
              placeholderUrl = placeholderUrl,
              contentDescription = contentDescription,
              loop = loop,
              modifier =
                  Modifier.size(192.dp, cardHeight.dp)
                      .clip(
                          RoundedCornerShape(
                              topStart = 24.dp,
                              topEnd = 0.dp,
                              bottomEnd = 0.dp,
                              bottomStart = 24.dp)))
        } else if (imageModel != null) {
          // Falls back to a fixed description when none is passed. Crop fills the 192 by
          // cardHeight slot without letterboxing.
          OCImage(
              model = imageModel,
              contentDescription = contentDescription ?: "Tooltip image",
              modifier =
                  Modifier.size(192.dp, cardHeight.dp)
                      .clip(
                          RoundedCornerShape(
                              topStart = 24.dp,
                              topEnd = 0.dp,
                              bottomEnd = 0.dp,
                              bottomStart = 24.dp)),
              contentScale = ContentScale.Crop)
        }

        // SpaceBetween with fillMaxHeight keeps the text block at the top and the buttons at the
        // bottom of the fixed card height.
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.width(400.dp).fillMaxHeight().padding(20.dp)) {
              Column(
                  verticalArrangement = Arrangement.spacedBy(8.dp),
                  horizontalAlignment = Alignment.Start) {
                    if (hasProgressBar(step, steps)) {
                      // hasProgressBar has just confirmed both values are non-null, so the !!
                      // assertions do not throw here.
                      OCSteppedProgressBar(
                          currentStep = step!!,
                          numberOfSteps = steps!!,
                          modifier = Modifier.fillMaxWidth(1f).height(4.dp))
                    }

                    OCText(
                        primaryText,
                        style = OCTypography.body1.merge(fontWeight = FontWeight.Bold),
                        color = OCTextColor.Primary)

                    OCText(secondaryText, style = OCTypography.body2, color = OCTextColor.Secondary)
                  }

              // Aligned to the end, with the secondary button emitted first, so the primary button
              // sits at the far end of the row.
              Row(
                  horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                  verticalAlignment = Alignment.Top,
                  modifier = Modifier.fillMaxWidth(1f)) {
                    OCLabelButton(
                        secondaryButtonText,
                        onSecondaryButtonClick,
                        style = OCButtonStyle.Secondary)

                    OCLabelButton(
                        primaryButtonText, onPrimaryButtonClick, style = OCButtonStyle.Primary)
                  }
            }
      }
}

/**
 * Only null-ness is checked. A zero step count or a step outside 1..numberOfSteps is passed
 * straight to the progress bar.
 */
private fun hasProgressBar(currentStep: Int?, numberOfSteps: Int?): Boolean {
  return currentStep != null && numberOfSteps != null
}
