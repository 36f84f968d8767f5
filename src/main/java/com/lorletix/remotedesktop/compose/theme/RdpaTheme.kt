/*
 * Wraps content in OCTheme with Fresco image loading. First it gives the subtree its own
 * back-press dispatcher, tied to the current lifecycle, so back handlers below register there
 * rather than with the surrounding owner.
 */
package com.lorletix.remotedesktop.compose.theme

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.lorletix.ocui.compose.imageloader.fresco.OCFrescoImageLoadingSpec
import com.lorletix.ocui.compose.theme.OCTheme

@Composable
fun RdpaTheme(content: @Composable () -> Unit) {
  val backpressOwner = RdpaOnBackPressedDispatcherOwner(LocalLifecycleOwner.current.lifecycle)

  CompositionLocalProvider(
      LocalOnBackPressedDispatcherOwner provides backpressOwner,
  ) {
    OCTheme(imageLoadingSpec = OCFrescoImageLoadingSpec) { content() }
  }
}
