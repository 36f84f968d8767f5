/*
 * Supplies the settings-bar button that opens the link settings screen. Its icon, tooltip and
 * visibility are set once at construction in StateFlows, and nothing in this class writes to them
 * later. A click first logs a user-action telemetry event to the server and then calls
 * coreSDK.launchQuestLinkSettings with the clicking Context. The companion factory lets a
 * ViewModelProvider build the view model with a CoreSDK chosen by the caller.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.meta.common.appcontext.AppContext
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.msft.enrollmentutils.Utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ControlCentreButtonViewModel(private val coreSDK: CoreSDK) : StreamingControlButtonViewModel() {

  override val icon: StateFlow<OCIconModel> = MutableStateFlow(
      OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_settings_filled_24))
  /**
   * Support is checked only once, on the application context, so later changes to it will not show
   * or hide the button.
   */
  override val isVisible: StateFlow<Boolean> =
      MutableStateFlow(Utils.isMRLinkSupported(AppContext.requireApplication()))
  override val tooltipPrimaryTextFlow: StateFlow<Int> =
      MutableStateFlow(R.string.streaming_control_settings_centre_title)
  override val onClick: (Context) -> Unit = { launchQuestLinkSettings(it) }
  override val testTag: String = "settings_bar_control_centre"

  private fun launchQuestLinkSettings(context: Context) {
    RemoteDesktopTelemetry.userAction()
        .subcategory("launch_control_centre")
        .message("User clicked Control Centre button in Settings menu")
        .logServer()

    coreSDK.launchQuestLinkSettings(context)
  }

  companion object {
    fun getFactory(coreSDK: CoreSDK): ViewModelProvider.Factory {
      return viewModelFactory {
        // Every instance the factory creates shares the same coreSDK passed to getFactory.
        initializer { ControlCentreButtonViewModel(coreSDK) }
      }
    }
  }
}
