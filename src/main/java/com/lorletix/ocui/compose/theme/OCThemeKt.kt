/*
 * Provides the OC shadow colors and image loading spec to Compose content. The shadow local wraps
 * the image local, and the image spec takes its loader and transition from the OC spec while
 * passing null for its second and third arguments.
 */
package com.lorletix.ocui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.lorletix.ocui.compose.imageloader.OCImageLoadingSpec
import com.lorletix.rlui.compose.image.model.ImageLoadingSpec
import com.lorletix.rlui.compose.image.model.LocalRlImageLoadingSpec
import com.lorletix.rlui.compose.theme.LocalRlShadow

@Composable
fun OCTheme(imageLoadingSpec: OCImageLoadingSpec, content: @Composable () -> Unit) {
  CompositionLocalProvider(
      LocalRlShadow provides getOcShadowColorSpec(),
  ) {
    CompositionLocalProvider(
        LocalRlImageLoadingSpec provides
            ImageLoadingSpec(
                imageLoadingSpec.imageLoading,
                null,
                null,
                imageLoadingSpec.transition.imageTransition,
            )) {
          content()
        }
  }
}
