/*
 * Hosts a Compose screen inside a multi-layer container and gives it one ResizeIPCManager, which
 * the activity creates in onCreate, connects once the window is attached and destroys on teardown.
 * The theme is applied before any content is built and again on each configuration change.
 */
package com.lorletix.mrds.msft.connectactivity

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.facebook.debug.log.BLog
import com.lorletix.mrds.theme.MrdsTheme
import com.lorletix.ocui.compose.scaffold.OCScaffold
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.ocui.view.popup.OCMultiLayerContainer
import com.lorletix.vrshell.privateipc.ResizeIPCManager

private const val TAG = "ConnectActivity"

class ConnectActivity : ComponentActivity() {

  private lateinit var resizeIPCManager: ResizeIPCManager

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    BLog.i(TAG, "onCreate")

    OCTheme.applyTheme(this)

    // Create [OCComposeRootView] and attach it to activity.
    val multiLayerContainer = OCMultiLayerContainer(this)
    // Assigned before the compose lambda runs, so ConnectView and the lifecycle callbacks below
    // share this one instance.
    resizeIPCManager = ResizeIPCManager(this)
    val composeRootView =
        OCComposeRootView {
          MrdsTheme {
            OCScaffold { ConnectView(resizeIPCManager = resizeIPCManager) }
          }
        }

    multiLayerContainer.addView(composeRootView)
    setContentView(multiLayerContainer)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    OCTheme.applyTheme(this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Reading an unassigned lateinit property throws, so this check skips connecting if onCreate
    // has not yet assigned the manager.
    if (::resizeIPCManager.isInitialized) {
      resizeIPCManager.connect()
    }
  }

  override fun onDestroy() {
    // The same check here keeps onDestroy from throwing if the manager was never assigned.
    if (::resizeIPCManager.isInitialized) {
      resizeIPCManager.destroy()
    }
    super.onDestroy()
  }
}
