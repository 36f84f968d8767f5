/*
 * Hosts the app's screen graph and lets a navigation view model, rather than direct calls on the
 * controller, decide which screen is shown. The view model exposes the current screen id as a
 * flow. The root collects it, logs each change as a telemetry event and turns it into a navigation
 * to the route named by that id's screen name. Screens that request moves or share dialog state
 * receive the same view model instances, created here once for the whole graph.
 */
package com.lorletix.remotedesktop.compose.screens.main

import android.util.Log
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.screens.completingsetup.completingSetupScreen
import com.lorletix.remotedesktop.compose.screens.connections.connectionsScreen
import com.lorletix.remotedesktop.compose.screens.entry.entryScreen
import com.lorletix.remotedesktop.compose.screens.mqrddownload.mqrdDownloadScreen
import com.lorletix.remotedesktop.compose.screens.msftupgrade.msftUpgradeScreen
import com.lorletix.remotedesktop.compose.screens.offline.offlineScreen
import com.lorletix.remotedesktop.compose.screens.platformpicker.onboardingScreen
import com.lorletix.remotedesktop.compose.screens.platformpicker.platformPickerScreen
import com.lorletix.remotedesktop.compose.screens.streaming.streamingScreen
import com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp.unifiedDownloadMQRDAppScreen
import com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp.unifiedDownloadMRLinkAppScreen
import com.lorletix.remotedesktop.compose.screens.unifieddownloadcompanionapp.unifiedMRLinkSentEmailAppScreen
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.serverguidance.ServerGuidanceViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.NavigationViewModel
import com.lorletix.remotedesktop.compose.viewmodels.navigation.RdpaScreenId
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.windowcontext.WindowContext

/**
 * Log tag passed along with each navigation telemetry event.
 */
private const val TAG = "RdpaComposeRootView"

@Composable
fun RdpaComposeRootView(coreSDK: CoreSDK, windowContext: WindowContext) {
  val navController = rememberNavController()
  // Both view models are created outside the NavHost, so they are scoped to the owner hosting this
  // composable rather than to any one destination, and every screen given them sees the same
  // instance.
  val navigationViewModel: NavigationViewModel =
      viewModel(factory = NavigationViewModel.getFactory(windowContext = windowContext))
  val serverGuidanceViewModel: ServerGuidanceViewModel = viewModel()
  // Collection pauses while the lifecycle is below started, so requests made during that time take
  // effect on resume using only the latest id.
  val currentScreenId by navigationViewModel.currentScreenId.collectAsStateWithLifecycle()

  Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
        // Starts at the entry route, and enter and exit transitions are disabled so screens swap
        // without animation.
        NavHost(
            navController = navController,
            startDestination = RdpaScreenId.Entry.screenName,
            contentAlignment = Alignment.Center,
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
        ) {
          // Each call registers one destination, and its route must match the screenName of an
          // RdpaScreenId or the navigate call below cannot find it.
          entryScreen()
          offlineScreen()
          connectionsScreen(
              windowContext = windowContext,
              coreSDK = coreSDK,
              serverGuidanceViewModel = serverGuidanceViewModel,
              navigationViewModel = navigationViewModel,
          )
          streamingScreen(windowContext, coreSDK)
          onboardingScreen(navigationViewModel)
          completingSetupScreen(
              windowContext = windowContext,
              coreSDK = coreSDK,
              navigationViewModel = navigationViewModel,
          )
          msftUpgradeScreen(
              navigationViewModel = navigationViewModel,
              serverGuidanceViewModel = serverGuidanceViewModel,
              windowContext = windowContext,
          )
          mqrdDownloadScreen()
          platformPickerScreen(navigationViewModel)
          unifiedDownloadMRLinkAppScreen(
              navigationViewModel = navigationViewModel,
              serverGuidanceViewModel = serverGuidanceViewModel,
              windowContext = windowContext,
          )
          unifiedDownloadMQRDAppScreen(navigationViewModel)
          unifiedMRLinkSentEmailAppScreen(navigationViewModel)
        }
      }
  // Runs on first composition, navigating to the initial id, and runs again whenever the collected
  // id changes.
  LaunchedEffect(currentScreenId) {
    // The subcategory is read straight from the view model's value at the moment the effect runs.
    RemoteDesktopTelemetry.event("navigation")
        .subcategory(navigationViewModel.currentScreenId.value.screenName)
        .log(TAG, Log.INFO)
    // launchSingleTop keeps a repeated id from stacking a second copy of the same screen. popUpTo
    // clears everything above the start destination, which itself stays, so the back stack holds
    // the entry screen plus at most the current one.
    navController.navigate(currentScreenId.screenName) {
      launchSingleTop = true
      popUpTo(navController.graph.findStartDestination().id)
    }
  }
}
