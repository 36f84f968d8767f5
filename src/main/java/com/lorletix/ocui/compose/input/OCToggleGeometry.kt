/*
 * Works out, in pixels, the knob's horizontal center at each end of the toggle track from the
 * themed width, knob margin and knob radius. With a width of 52dp, a margin of 2dp and a radius of
 * 12dp, the left center is 14dp in and the right center is 38dp in, each rounded to whole pixels
 * for the current density.
 */
package com.lorletix.ocui.compose.input

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.theme.OCThemeUtil

internal object OCToggle {
    internal val cornerRadius = 14.dp

    @Composable
    @JvmName("getRightOffset")
    fun getRightOffset(): IntOffset {
        val rightOffset = IntOffset(
            LocalDensity.current.run {
                (OCThemeUtil.getDimensionDpSize(R.attr.octoggle__width) -
                        OCThemeUtil.getDimensionDpSize(R.attr.octoggle__knob_margin) -
                        OCThemeUtil.getDimensionDpSize(R.attr.octoggle__knob_border_radius_qds)
                    ).roundToPx()
            }, 0)

        return rightOffset
    }

    @Composable
    @JvmName("getLeftOffset")
    fun getLeftOffset(): IntOffset {
        val leftOffset = IntOffset(with(LocalDensity.current) {
            (OCThemeUtil.getDimensionDpSize(R.attr.octoggle__knob_margin) +
                    OCThemeUtil.getDimensionDpSize(R.attr.octoggle__knob_border_radius_qds)
                ).roundToPx()
        }, 0)
        return leftOffset
    }
}
