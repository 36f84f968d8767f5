/*
 * Draws an indeterminate progress bar as one rounded rectangle that fills the Canvas, painted with
 * a brush from a remembered gradient creator. The height comes from a theme dimension, and the
 * creator is called inside the draw block so that each brush is built against the current
 * DrawScope.
 */
package com.lorletix.ocui.compose.performance

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset

import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil

@Composable
fun OCIndeterminateProgressBar(
    modifier: Modifier,
) {
    val progressBarBrushCreator = rememberProgressBarGradientBrushCreator(
        label = "OCIndeterminateProgressBar",
    )

    val height = OCThemeUtil.getDimensionDpSize(R.attr.ocprogress_bar__progress_bar_height)
    val progressBarModifier = modifier.height(height)
    Canvas(progressBarModifier) {
        val progressBarBrush = progressBarBrushCreator(this)
        // Half the bar height gives fully rounded ends; for example, an 8dp height becomes a 4dp
        // radius.
        val radius =  height.toPx() / 2
        drawRoundRect(
            progressBarBrush,
            topLeft = Offset.Zero,
            size = this.size,
            cornerRadius = CornerRadius(radius),
        )
    }
}
