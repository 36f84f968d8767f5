/*
 * Drives the streaming control bar's keyboard button: a tooltip label that flips between hide and
 * show as the shared keyboard state changes, a fixed keyboard icon, and a click that toggles the
 * keyboard. Visibility is derived from three input-forwarding flows. Both derived flows are
 * collected eagerly in viewModelScope, so they hold a value before any UI subscribes.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import com.lorletix.remotedesktop.inputforwarding.VirtualKeyboardInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class VirtualKeyboardButtonViewModel : StreamingControlButtonViewModel() {
  /**
   * isVisible reads this during construction, so the binding must resolve when the view model is
   * built.
   */
  private val inputForwardingInteractor: InputForwardingInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)

  /**
   * The show string is the seed until the shared keyboard flow delivers its first value.
   */
  override val tooltipPrimaryTextFlow: StateFlow<Int> =
      VirtualKeyboardInteractor.isVirtualKeyboardShown
          .map { isVirtualKeyboardShown ->
            if (isVirtualKeyboardShown) {
              com.lorletix.remotedesktop.R.string.streaming_control_hide_keyboard
            } else {
              com.lorletix.remotedesktop.R.string.streaming_control_show_keyboard
            }
          }
          .stateIn(
              viewModelScope,
              SharingStarted.Eagerly,
              com.lorletix.remotedesktop.R.string.streaming_control_show_keyboard,
          )

  override val icon: StateFlow<OCIconModel> =
      MutableStateFlow(
          OCIconModel.IconRes(R.drawable.oc_icon_keyboard_on_filled_24),
      )

  /**
   * The Context argument is ignored; the toggle changes the shared keyboard state that also feeds
   * the tooltip.
   */
  override val onClick: (Context) -> Unit = { _ -> VirtualKeyboardInteractor.toggleVirtualKeyboard() }

  override val testTag: String = "settings_bar_virtual_keyboard"

  /**
   * True only when forwarding is supported, auto IME is not fully enabled and the last motion
   * input was not eye gaze; e.g. true, false, true gives false. The seed applies the same rule to
   * the current values.
   */
  override val isVisible: StateFlow<Boolean> =
      combine(
              inputForwardingInteractor.isInputForwardingSupportedFlow,
              inputForwardingInteractor.isAutoIMEFullyEnabledFlow,
              inputForwardingInteractor.lastMotionInputWasEyeGaze)
          { inputForwardingSupported, autoIMEFullyEnabled, lastMotionInputWasEyeGaze ->
            inputForwardingSupported && !autoIMEFullyEnabled && !lastMotionInputWasEyeGaze
          }
          .stateIn(
              viewModelScope,
              SharingStarted.Eagerly,
              inputForwardingInteractor.isInputForwardingSupportedFlow.value &&
                  !inputForwardingInteractor.isAutoIMEFullyEnabledFlow.value &&
                  !inputForwardingInteractor.lastMotionInputWasEyeGaze.value)

  companion object {
    // Dependencies come from the application scope, so the initializer needs no arguments.
    fun getFactory(): ViewModelProvider.Factory {
        return viewModelFactory { initializer { VirtualKeyboardButtonViewModel() } }
      }
  }
}
