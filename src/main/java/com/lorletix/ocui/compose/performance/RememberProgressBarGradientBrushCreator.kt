/*
 * Builds a remembered draw-time lambda that creates a horizontally repeating linear gradient for a
 * progress bar. An animated offset fraction sets where the gradient starts, and completion
 * lightens the colors through maybeLightenGradientColors. The lightening amount depends on the
 * dark-theme flag.
 */
package com.lorletix.ocui.compose.performance

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.DrawScope

@Composable
public fun rememberProgressBarGradientBrushCreator(
    label: String,
    isCompleted: Boolean = false,
    systemInDarkTheme: Boolean = isSystemInDarkTheme()
): DrawScope.() -> Brush {
    val gradientOffsetValue = rememberGradientAnimationOffsetAsState(
        label = label,
        durationMillis = 3000,
        reversed = true,
    )
    val completionLighteningValue = rememberCompletionLighteningAsState(
        isCompleted = isCompleted,
        label = label
    )
    val lightenAmount = getLightenGradientPercentage(systemInDarkTheme)
    val gradientColors = maybeLightenGradientColors(
        baseColors = OCProgressBarConstants.gradientColors,
        shouldLighten = isCompleted,
        completion = completionLighteningValue.value,
        completedLightenPercentage = lightenAmount
    )

    // Once completed, the offset captured at that moment is kept so the gradient stops moving.
    val startX = remember(isCompleted) {
        // When not completed this yields null, so the elvis reads the live offset on each
        // recomposition; when completed, the value captured on the switch is reused.
        if (isCompleted) gradientOffsetValue.value else null
    } ?: gradientOffsetValue.value

    // A new lambda is created whenever the colors or start fraction change, so while the offset
    // animates callers get a fresh lambda each frame.
    return remember<DrawScope.() -> Brush>(gradientColors, startX) {
        {
            val gradientWindowWidth = size.width
            // Example: width 200 and startX 0.25 give a start of 150 and an end of -50, one width
            // apart. TileMode.Repeated fills the rest, and raising startX toward 1 slides the
            // start toward 0.
            val gradientStartX = gradientWindowWidth - (gradientWindowWidth * startX)
            val gradientEndX = gradientStartX - gradientWindowWidth
            Brush.linearGradient(
                colors = gradientColors,
                start = Offset(x = gradientStartX, y = 0f),
                end = Offset(x = gradientEndX, y = 0f),
                tileMode = TileMode.Repeated
            )
        }
    }
}
