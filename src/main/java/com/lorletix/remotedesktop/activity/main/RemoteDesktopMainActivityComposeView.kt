/*
 * Hosts the main activity's Compose UI under an override theme: the activity is wrapped in that
 * theme, exposed as LocalContext, and its SDK, settings storage and debug toggle go to
 * RdpaComposeView.
 */
package com.lorletix.remotedesktop.activity.main

import android.content.res.Configuration
import android.view.ContextThemeWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.RdpaComposeView

@Composable
internal fun RemoteDesktopMainActivityComposeView(activity: RemoteDesktopMainActivity) {
  val configuration = LocalConfiguration.current
  // Keyed on the night mode bits, so switching between light and dark rebuilds the wrapper and
  // re-resolves theme attributes, while other configuration changes reuse it.
  val context =
      remember(configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        ContextThemeWrapper(activity, R.style.Theme_RemoteDesktop_Override)
      }

  CompositionLocalProvider(LocalContext provides context) {
    RdpaComposeView(
        coreSDK = activity.coreSDK,
        windowContext = activity,
        userSettingsStorage = activity.userSettingsStorage,
        toggleDebugPanel = remember(activity) { activity::toggleDebugPanel })
  }
}
