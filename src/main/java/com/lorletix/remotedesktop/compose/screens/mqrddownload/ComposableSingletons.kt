/*
 * Holds one stored composable lambda that shows MQRDDownloadScreen as an animated navigation
 * destination.
 */
package com.lorletix.remotedesktop.compose.screens.mqrddownload

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object ComposableSingletons {
  /**
   * The NavBackStackEntry argument is ignored, so no route arguments reach the screen.
   */
  internal val mqrdDownloadDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    MQRDDownloadScreen()
  }
}
