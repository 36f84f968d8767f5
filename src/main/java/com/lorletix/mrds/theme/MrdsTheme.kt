/*
 * Wraps content in OCTheme with Fresco-based image loading. Inside it, back presses go to a
 * dispatcher owned by this theme and tied to the surrounding lifecycle owner, not the activity's.
 */
package com.lorletix.mrds.theme

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.lorletix.ocui.compose.imageloader.fresco.OCFrescoImageLoadingSpec
import com.lorletix.ocui.compose.theme.OCTheme

@Composable
fun MrdsTheme(
    content: @Composable () -> Unit,
) {
  val owner = MrdsOnBackPressedDispatcherOwner(LocalLifecycleOwner.current.lifecycle)
  CompositionLocalProvider(LocalOnBackPressedDispatcherOwner provides owner) {
    OCTheme(OCFrescoImageLoadingSpec) { content() }
  }
}
