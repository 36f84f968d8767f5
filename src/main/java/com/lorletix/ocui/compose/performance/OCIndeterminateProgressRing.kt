package com.lorletix.ocui.compose.performance

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import com.lorletix.ocui.configuration.OCConfiguration

/**
 * The Oculus progress ring is a Jetpack Compose component that displays an indeterminate
 * progress ring with a given size and style.
 *
 * @param modifier The modifier to be applied to the component.
 * @param style The style of the progress ring. i.e. foreground color fill. Defaults to
 *   [OCProgressRingStyle.Primary].
 * @param size The size of the progress ring. Defaults to [OCProgressRingSize.Large].
 */
@Composable
fun OCIndeterminateProgressRing(
    modifier: Modifier = Modifier,
    style: OCProgressRingStyle = OCProgressRingStyle.Primary,
    size: OCProgressRingSize = OCProgressRingSize.Large,
) {
  val infiniteTransition = rememberInfiniteTransition(label = "OCIndeterminateProgressRing")
  // Goes from 0 to 6 in 6000 ms, which is six turns per loop. Because 6 % 1 equals 0 % 1, the
  // restart lands on the same start angle without a jump.
  val startValue by
      infiniteTransition.animateFloat(
          initialValue = 0f,
          targetValue = 6f,
          animationSpec =
              infiniteRepeatable(
                  animation =
                      tween(
                          durationMillis = 6000,
                          easing = OCProgressRing.StartTrimEasing,
                      ),
                  repeatMode = RepeatMode.Restart,
              ),
          label = "OCIndeterminateProgressRing",
      )
  // Same range, duration and repeat mode as startValue, so only the easing differs, and that
  // difference grows and shrinks the arc.
  val endValue by
      infiniteTransition.animateFloat(
          initialValue = 0f,
          targetValue = 6f,
          animationSpec =
              infiniteRepeatable(
                  animation =
                      tween(
                          durationMillis = 6000,
                          easing = OCProgressRing.EndTrimEasing,
                      ),
                  repeatMode = RepeatMode.Restart,
              ),
          label = "OCIndeterminateProgressRing",
      )

  // Arcs are measured clockwise from three o'clock, so subtracting 90 puts zero at twelve. For
  // example, startValue 2.25 gives 0.25 * 360 - 90 = 0.
  val startAngle = (startValue % 1f) * 360f - 90f
  // The gap in turns, clamped to DefaultValueRange, becomes the arc length. A gap of 0.25 inside
  // that range gives 90 degrees.
  val sweepAngle = (endValue - startValue).coerceIn(OCProgressRing.DefaultValueRange) * 360f

  OCStaticProgressRing(
      startAngle = startAngle,
      sweepAngle = sweepAngle,
      style = style,
      size = size,
      modifier = modifier,
      isComplete = false,
  )
}

/**
 * The Oculus progress ring is a Jetpack Compose component that displays a progress ring with the
 * given start and sweep angles, without any animations.
 *
 * @param startAngle The start angle of the progress ring.
 * @param sweepAngle The sweep angle of the progress ring.
 * @param style The style of the progress ring. i.e. foreground color fill.
 * @param size The size of the progress ring.
 * @param modifier The modifier to be applied to the component.
 * @param isComplete Whether the progress is complete; passed on to the foreground brush.
 */
@Composable
internal fun OCStaticProgressRing(
    startAngle: Float,
    sweepAngle: Float,
    style: OCProgressRingStyle,
    size: OCProgressRingSize,
    modifier: Modifier = Modifier,
    isComplete: Boolean,
) {
  val density = LocalDensity.current
  val diameter = size.diameter
  val strokeWidth = size.strokeWidth
  val canvasParameters =
      remember(density, size) {
        with(density) {
          val strokePx = strokeWidth.toPx()
          val diaPx = diameter.toPx()

          val stroke = Stroke(width = strokePx, cap = if (OCConfiguration.isRlds1_1Enabled()) StrokeCap.Round else StrokeCap.Butt)

          // The stroke is centered on the path, so the arc box is inset by half a stroke on each
          // side. A 48 px diameter with a 4 px stroke gives a 44 px box at (2, 2), and the outer
          // edge sits 24 px from the center.
          val canvasSize = diaPx - strokePx
          CanvasDrawParams(
              drawRadius = canvasSize / 2f,
              arcSize = Size(canvasSize, canvasSize),
              circleOffset = Offset(diaPx / 2f, diaPx / 2f),
              arcOffset = Offset(strokePx / 2, strokePx / 2),
              stroke = stroke,
          )
        }
      }

  val backgroundBrushCreator = rememberProgressRingBackgroundBrushCreator()
  val foregroundGradientBrushCreator =
      rememberProgressRingForgroundBrushCreator(
          style.foregroundFill,
          canvasParameters.circleOffset,
          isComplete,
      )

  // The angles are keys, so while animating a new lambda is made each frame.
  val onDraw =
      remember<DrawScope.() -> Unit>(
          canvasParameters,
          backgroundBrushCreator,
          foregroundGradientBrushCreator,
          startAngle,
          sweepAngle,
      ) {
        {
          // Draw the background circle
          drawCircle(backgroundBrushCreator(this), canvasParameters.drawRadius, canvasParameters.circleOffset, style = canvasParameters.stroke)

          // Draw the progress arc
          if (sweepAngle != 0f) {
            // Skipped when the sweep is zero, which leaves only the background circle.
            drawArc(
                brush = foregroundGradientBrushCreator(this),
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = canvasParameters.arcOffset,
                size = canvasParameters.arcSize,
                style = canvasParameters.stroke,
            )
          }
        }
      }

  Canvas(modifier = modifier.size(diameter), onDraw = onDraw)
}
