/*
 * Exposes the app-scoped input forwarding interactor to the UI without holding any state of its
 * own. The settings and support flags are passed through as the interactor's own flows. An enabled
 * check is read once on demand, and a switch action logs before asking the interactor to store
 * settings.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import kotlinx.coroutines.flow.StateFlow

private const val TAG = "InputForwardViewModel"

class InputForwardViewModel : ViewModel() {
  companion object {
    /**
     * This is a getter, so each read builds a new factory.
     */
    val Factory: ViewModelProvider.Factory
      get() =
          viewModelFactory {
                initializer { InputForwardViewModel() }
              }
  }

  private val inputForwardingInteractor: InputForwardingInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)

  val isInputForwardingEnabledInSettings: StateFlow<Boolean> =
      inputForwardingInteractor.isInputForwardingEnabledInSettings

  /** isInputForwardingEnabled as a flow, for the UI to follow. */
  val isInputForwardingSupported: StateFlow<Boolean> =
      inputForwardingInteractor.isInputForwardingSupportedFlow

  /**
   * Returns a one-time snapshot. Callers that need to follow changes should collect the flows
   * instead.
   */
  fun isInputForwardingEnabled(): Boolean {
    return inputForwardingInteractor.isInputForwardingEnabled()
  }

  /**
   * Performs the same log and interactor call as the settings-bar button's onClick.
   */
  fun switchInputForwardingControl() {
    BLog.i(TAG, "switchInputForwardingControl")
    inputForwardingInteractor.storeInputForwardingSettings()
  }
}
