/*
 * Holds shared progress bar values: the default 0 to 1 range, the label padding and gradient
 * colors resolved from theme attributes.
 */
package com.lorletix.ocui.compose.performance

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

import androidx.compose.ui.unit.dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCColor

internal object OCProgressBarConstants {
    /**
     * The default value range is 0f to 1f.
     */
    internal val defaultValueRange = 0f..1f
    internal val textLabelPaddingBottom = 4.dp
    /**
     * The colors are resolved from the theme on each read, so this must be read during
     * composition. The first stop is repeated last, so both ends of the gradient share a color.
     */
    internal val gradientColors: List<Color>
    @Composable
    @ReadOnlyComposable
    get() =  listOf(
        OCColor(R.attr.ocProgressBarFillStop1),
        OCColor(R.attr.ocProgressBarFillStop2),
        OCColor(R.attr.ocProgressBarFillStop3),
        OCColor(R.attr.ocProgressBarFillStop1),
    ).map { ocColor ->
        ocColor.toColor()
    }
}
