package com.lorletix.remotedesktop.activity.modal

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.ocui.compose.scaffold.OCScaffold
import com.lorletix.ocui.compose.theme.OCComposeRootView
import com.lorletix.ocui.theme.OCTheme
import com.lorletix.remotedesktop.compose.modal.RdpaComposeModalRootView
import com.lorletix.remotedesktop.compose.theme.RdpaTheme
import com.lorletix.remotedesktop.compose.viewmodels.modalnavigation.mode.DialogMode
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.multiwindow.RDPAWindow

private const val TAG = "RemoteDesktopModalActivity"

/**
 * The modal window (quick settings style): the list of computers to connect to, and the flows to
 * add one. The intent extra "dialogMode" (a DialogMode name) picks the flow; without it the list
 * of computers is shown. While it is open it counts as one of the app's windows (DISCOVERY_DIALOGS),
 * so the app's start-up (streaming service kept active, network and discovery) runs for it as for
 * a main window.
 */
open class RemoteDesktopModalActivity : ComponentActivity() {

  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)

  /** Whether the headset pairs Windows PCs through the MR Link flow. */
  open fun isEnrolledInMrLink(): Boolean = Utils.isMRLinkSupported(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    OCTheme.applyTheme(this)
    val isMrLinkEnrolled = isEnrolledInMrLink()
    val dialogMode = dialogModeOf(intent)
    BLog.i(TAG, "onCreate isMrLinkEnrolled=[$isMrLinkEnrolled] dialogMode=[$dialogMode]")
    multiWindowManager.openAppWindow(RDPAWindow.DISCOVERY_DIALOGS)
    val composeView = OCComposeRootView(this)
    composeView.setContent(this) {
      RdpaTheme {
        OCScaffold(Modifier.fillMaxSize()) { RdpaComposeModalRootView(isMrLinkEnrolled, dialogMode) }
      }
    }
    setContentView(composeView)
  }

  override fun onDestroy() {
    multiWindowManager.closeAppWindow(RDPAWindow.DISCOVERY_DIALOGS)
    super.onDestroy()
  }

  private fun dialogModeOf(intent: Intent?): DialogMode {
    val name = intent?.getStringExtra(EXTRA_DIALOG_MODE) ?: return DialogMode.DISCOVERY_FLOW
    return DialogMode.entries.firstOrNull { it.name == name } ?: DialogMode.DISCOVERY_FLOW
  }

  companion object {
    const val EXTRA_DIALOG_MODE = "dialogMode"
  }
}
