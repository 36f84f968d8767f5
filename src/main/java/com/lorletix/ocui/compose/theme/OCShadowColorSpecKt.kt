/*
 * Supplies the OC shadow colors: black at 10% and 5% alpha fill the first two ShadowColorSpec
 * slots, and the other four are transparent, so they draw nothing.
 */
package com.lorletix.ocui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.lorletix.rlui.compose.theme.ShadowColorSpec

@Composable
@ReadOnlyComposable
internal fun getOcShadowColorSpec(): ShadowColorSpec =
    ShadowColorSpec(
        Color.Black.copy(alpha = 0.10f),
        Color.Black.copy(alpha = 0.05f),
        Color.Transparent,
        Color.Transparent,
        Color.Transparent,
        Color.Transparent)
