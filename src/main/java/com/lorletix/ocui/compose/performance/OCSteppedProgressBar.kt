package com.lorletix.ocui.compose.performance

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.ocui.configuration.OCConfiguration
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * A segmented progress bar that's composed of multiple, flat progress bars.
 *
 * @param modifier Apply customizations to the whole component, including the text label (if enabled).
 * @param showTextLabel Shows the *determinate* progress bar's progression percentage as text
 *   by an optional text label above the progress bar. **Note:** We **strongly recommend** `true` so
 *   that there's a text label for accessibility services.
 * @param numberOfSteps The number of segments in the progress bar.
 * @param currentStep The current step in the progress bar.
 */
@Composable
fun OCSteppedProgressBar(
    modifier: Modifier = Modifier,
    showTextLabel: Boolean = false,
    numberOfSteps: Int = 1,
    currentStep: Int = 0,
) {
    // Overwrite invalid current step and total step values with default values.
    val numberOfStepsToUse = numberOfSteps.coerceAtLeast(1)
    // Clamped to 0..numberOfStepsToUse, so a value equal to the step count is valid and means
    // every segment is filled.
    val currentStepToUse = currentStep.coerceIn(0, numberOfStepsToUse)

    // Feeds the gradient brush so it can lighten once all steps are filled; never true while
    // currentStep is below numberOfSteps.
    val isComplete = currentStepToUse == numberOfStepsToUse

    // Colors
    val backgroundColorBrush = SolidColor(
        OCColor.toColor(R.attr.ocCoreComponentProgressBarDeterminateBackgroundBackground),
    )
    val foregroundSolidColorBrush = SolidColor(
        OCColor.toColor(R.attr.ocBackgroundFillPrimary),
    )
    val foregroundGradientBrush = rememberProgressBarGradientBrushCreator(
        label = "OCSteppedProgressBar",
        isCompleted = isComplete,
    )

    // Stepped progress bar specs
    val gap = OCThemeUtil.getDimensionDpSize(R.attr.ocprogress_bar__stepped_progress_bar_gap)
    val height = OCThemeUtil.getDimensionDpSize(R.attr.ocprogress_bar__stepped_progress_bar_height)
    // Set specified height for the progress bar; it spans the width the caller gave the component
    val animatedProgressBarModifier = Modifier.fillMaxWidth().height(height)
    // Percentage is computed in float and then truncated, e.g. 1 of 3 steps gives 33 and 2 of 3
    // gives 66.
    val progressBarDescription = if (showTextLabel) {
        "${stringResource(R.string.ocstepped_progressbar_description)}: ${(currentStepToUse * 100f / numberOfStepsToUse).toInt()}%"
    } else {
        stringResource(R.string.ocstepped_progressbar_description)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.Start,
    ) {
        // Text label
        if (showTextLabel) {
            val textLabel = "${(currentStepToUse * 100f / numberOfStepsToUse).toInt()}%"
            OCText(
                textLabel,
                style = OCTypography.body2,
                modifier = Modifier.padding(bottom = OCProgressBarConstants.textLabelPaddingBottom),
                textAlign = TextAlign.End,
            )
        }

        // Progress bar
        Canvas(
            modifier = animatedProgressBarModifier,
            contentDescription = progressBarDescription,
        ) {
            // Half the height gives each segment fully rounded ends.
            val cornerRadius = CornerRadius(height.toPx() / 2)
            var gapPx = gap.toPx()
            // Space left after the gaps is split evenly, e.g. width 100px, 3 steps, gap 5px gives
            // (100 - 10) / 3 = 30px per segment.
            var progressBarWidth = (size.width - gapPx * (numberOfStepsToUse - 1)) / numberOfStepsToUse

            // Calculate progress bar's drawing width
            if (numberOfStepsToUse + gapPx * (numberOfStepsToUse - 1) > size.width) {
                // Update gap to minimum value if calculated progress bar is too small to draw
                gapPx = 1.0f
                // Same split with a 1px gap, e.g. width 10px and 4 steps gives (10 - 3) / 4 =
                // 1.75px.
                progressBarWidth = (size.width - gapPx * (numberOfStepsToUse - 1)) / numberOfStepsToUse

                // Update progress bar to not draw if it's too small to draw at the minimum gap value
                if (numberOfStepsToUse + gapPx * (numberOfStepsToUse - 1) > size.width) {
                    // Nothing is drawn at all, not even the background segments, when segments
                    // would be under 1px wide.
                    return@Canvas
                }
            }

            var startingOffsetX: Float
            var endingOffsetX: Float
            var foregroundBrush: Brush

            // Draw each step; steps at or after the current step use the background brush.
            (0 until numberOfStepsToUse).forEach {
                when {
                    // Indices 0 until currentStepToUse are filled, e.g. currentStep 2 fills
                    // segments 0 and 1.
                    it >= currentStepToUse -> foregroundBrush = backgroundColorBrush
                    // The gradient brush is used only when the configuration flag is enabled;
                    // otherwise filled steps use a solid color.
                    !OCConfiguration.isRlds1_1Enabled() -> foregroundBrush = foregroundSolidColorBrush
                    else -> foregroundBrush = foregroundGradientBrush(this)
                }
                // Segment i starts after i widths and i gaps, e.g. 30px width and 5px gap put
                // segment 2 at 70px.
                startingOffsetX = it * (progressBarWidth + gapPx)
                // The last segment is stretched to the full width so float rounding never leaves a
                // sliver at the end.
                endingOffsetX = if (it == numberOfStepsToUse - 1) {
                    size.width
                } else {
                    startingOffsetX + progressBarWidth
                }

                drawRoundRect(
                    brush = foregroundBrush,
                    size = Size(endingOffsetX - startingOffsetX, size.height),
                    topLeft = Offset(startingOffsetX, 0f),
                    cornerRadius = cornerRadius,
                )
            }
        }
    }
}
