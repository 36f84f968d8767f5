/*
 * Draws a determinate progress bar on a Canvas, with an optional percentage label above it. The
 * input value is clamped into valueRange and scaled to 0..1, and the square-root progress type
 * then reshapes that value. When the raw value equals the range end, a full-width rounded rect is
 * painted. Otherwise, a mask shifted left by the unfilled width is intersected with the bar shape
 * and filled. The brush is either the gradient from rememberProgressBarGradientBrushCreator or a
 * solid primary fill.
 */
package com.lorletix.ocui.compose.performance

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextAlign
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCColor
import com.lorletix.ocui.compose.theme.OCThemeUtil
import com.lorletix.ocui.configuration.OCConfiguration
import kotlin.math.sqrt

@Composable
fun OCDeterminateProgressBar(
    value: Float,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = OCProgressBarConstants.defaultValueRange,
    foregroundFill: OCDeterminateProgressBarStyle.ForegroundFill =
        OCDeterminateProgressBarStyle.ForegroundFill.Gradient,
    rightEdge: OCDeterminateProgressBarStyle.RightEdge = OCDeterminateProgressBarStyle.RightEdge.Rounded,
    progressType: OCDeterminateProgressBarStyle.ProgressType =
        OCDeterminateProgressBarStyle.ProgressType.Linear,
    showTextLabel: Boolean = false
) {
  // Coerce to the acceptable value range just in case, then convert to a 0 to 1 value
  val normalizedValue =
      (value.coerceIn(valueRange) - valueRange.start) / (valueRange.endInclusive - valueRange.start)

  // Sqrt for right-hanging progress
  val rectProgress =
      when (progressType) {
        OCDeterminateProgressBarStyle.ProgressType.Linear -> normalizedValue
        // The square root makes early progress look larger: 0.25 becomes 0.5, and 0.81 becomes
        // 0.9, while 0 and 1 are unchanged.
        OCDeterminateProgressBarStyle.ProgressType.RightHanging -> sqrt(normalizedValue)
      }

  // Background color of the bar
  val backgroundFill =
      OCColor.toColor(
          R.attr.ocCoreComponentProgressBarDeterminateBackgroundBackground,
      )

  // Foreground SolidColor as brush
  val foregroundSolidBrush = SolidColor(OCColor.toColor(R.attr.ocBackgroundFillPrimary))

  // Only want this rendered when hitting the value == valueRange.end
  val createGradientBrush =
      rememberProgressBarGradientBrushCreator(
          label = "OCDeterminateProgressBar", isCompleted = value == valueRange.endInclusive)

  Column(
      modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    if (showTextLabel) {
      // toInt truncates rather than rounds, so a normalized 0.456 gives 45.6 and shows as "45%".
      val override = (normalizedValue * 100f).toInt().toString() + "%"
      OCText(
          text = override,
          style = OCTypography.body2,
          modifier = Modifier.padding(bottom = OCProgressBarConstants.textLabelPaddingBottom),
          textAlign = TextAlign.End,
      )
    }
    val height =
        OCThemeUtil.getDimensionDpSize(
            R.attr.ocprogress_bar__progress_bar_height,
        )
    val topStartZeroOffset = Offset(0f, 0f)

    Canvas(modifier = Modifier.fillMaxWidth().height(height)) {
      // Half the bar height as the corner radius makes both ends fully round.
      val cornerRadius = CornerRadius(height.toPx() / 2.0f)
      // The creator runs inside the DrawScope on every draw; the gradient is the default, and
      // later branches may replace it with the solid brush.
      var rectForegroundFill = createGradientBrush(this)

      drawRoundRect(
          color = backgroundFill,
          topLeft = topStartZeroOffset,
          size = size,
          cornerRadius = cornerRadius,
      )

      // Skip path operations if we're at 100%
      if (value == valueRange.endInclusive) {
        // At completion the solid brush replaces the gradient unless this configuration flag is
        // on, whatever foregroundFill says.
        if (!OCConfiguration.isRlds1_1Enabled()) {
          rectForegroundFill = foregroundSolidBrush
        }
        drawRoundRect(
            brush = rectForegroundFill,
            topLeft = topStartZeroOffset,
            size = size,
            cornerRadius = cornerRadius,
        )
      } else {
        // The fill width is the bar width times the reshaped progress, so a 200px bar at 0.3 fills
        // 60px.
        val foregroundSize = Size(size.width * rectProgress, size.height)

        when (foregroundFill) {
          OCDeterminateProgressBarStyle.ForegroundFill.Gradient -> {} // gradient stays as it is
          // Solid always overrides the gradient for partial progress.
          OCDeterminateProgressBarStyle.ForegroundFill.Solid -> rectForegroundFill = foregroundSolidBrush
        }

        // Path for the visible portion of the foreground
        val rightHangingPath = Path()

        // Make a mask for the foreground rect, extending beyond the left side and ending at the
        // foreground width
        val rightHangingOffset = Offset(-(size.width - foregroundSize.width), 0f)

        // The mask is a full-bar-sized rect moved left by the unfilled width, so its right side
        // sits at the fill end. For 200px wide and 60px filled, it spans -140 to 60. With Rounded,
        // the right end curves exactly where the fill stops.
        when (rightEdge) {
          OCDeterminateProgressBarStyle.RightEdge.Rounded -> {
            rightHangingPath.addRoundRect(RoundRect(Rect(rightHangingOffset, size), cornerRadius))
            rightHangingPath.close()
          }

          OCDeterminateProgressBarStyle.RightEdge.Straight -> {
            rightHangingPath.addRect(Rect(rightHangingOffset, size))
            rightHangingPath.close()
          }
        }

        // Clip the foreground to the rounded shape of the whole bar
        val roundRect =
            Path().apply {
              addRoundRect(RoundRect(Rect(topStartZeroOffset, size), cornerRadius))
              close()
            }
        // The intersection trims the off-canvas left part and keeps the bar's own rounded left
        // end; the result is written back into rightHangingPath, which is then drawn.
        rightHangingPath.op(rightHangingPath, roundRect, PathOperation.Intersect)

        drawPath(path = rightHangingPath, brush = rectForegroundFill)
      }
    }
  }
}
