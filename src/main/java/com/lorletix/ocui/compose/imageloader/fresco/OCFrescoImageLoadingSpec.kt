/*
 * Exposes a composable spec that routes URL images through Fresco loading, remembered by
 * rememberSpec for each composition.
 */
package com.lorletix.ocui.compose.imageloader.fresco

import androidx.compose.runtime.Composable
import com.lorletix.ocui.compose.imageloader.OCImageLoadingSpec
import com.lorletix.rlui.compose.image.fresco.FrescoImageLoading

val OCFrescoImageLoadingSpec: OCImageLoadingSpec
  @Composable get() = OCImageLoadingSpec.rememberSpec(FrescoImageLoading)
