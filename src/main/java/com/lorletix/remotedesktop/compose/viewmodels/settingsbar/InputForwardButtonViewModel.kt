/*
 * Drives the input-forwarding button on the streaming settings bar by turning the input forwarding
 * interactor's state flows into the button's icon, tooltip texts and visibility. The icon and the
 * tooltip subtitle both map the settings flag, while visibility combines the support flag with the
 * eye-gaze flag. Each derived flow starts from the interactor's current `.value`, so the button is
 * correct before any upstream emission. A click only asks the interactor to store settings; the
 * button's look changes afterwards only when the interactor's flows emit.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.remotedesktop.inputforwarding.InputForwardingInteractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

private const val TAG = "InputForwardButtonViewModel"

class InputForwardButtonViewModel : StreamingControlButtonViewModel() {

  companion object {
    /**
     * Builds instances with no arguments, since the interactor is looked up through
     * ApplicationScope rather than passed in.
     */
    fun getFactory(): ViewModelProvider.Factory =
          viewModelFactory {
                initializer { InputForwardButtonViewModel() }
              }
  }

  /**
   * The delegated lookup runs on first access, which happens while the property initializers below
   * are being built, so it is resolved when the ViewModel is constructed.
   */
  private val inputForwardingInteractor: InputForwardingInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_inputforwarding_InputForwardingInteractor_ULSEP_BINDING_ID)

  /**
   * Must stay declared above `icon` and `tooltipSecondaryTextFlow`: Kotlin runs initializers in
   * order, and those two read this property during construction.
   */
  private val isInputForwardingEnabledInSettings: StateFlow<Boolean> =
      inputForwardingInteractor.isInputForwardingEnabledInSettings

  /**
   * WhileSubscribed with no timeout stops mapping as soon as the last collector leaves and
   * restarts on the next one.
   */
  override val icon: StateFlow<OCIconModel> =
      isInputForwardingEnabledInSettings
          .map { enabled ->
            if (enabled) {
              OCIconModel.IconRes(R.drawable.oc_icon_hand_rays_on_filled_24)
            } else {
              OCIconModel.IconRes(R.drawable.oc_icon_hand_rays_off_filled_24)
            }
          }
          .stateIn(
              scope = viewModelScope,
              started = SharingStarted.WhileSubscribed(),
              initialValue =
                  if (isInputForwardingEnabledInSettings.value) {
                    // The seed repeats the map's choice. For example, if the setting is already
                    // true, the "on" icon shows at once instead of waiting for the first emission.
                    OCIconModel.IconRes(R.drawable.oc_icon_hand_rays_on_filled_24)
                  } else {
                    OCIconModel.IconRes(R.drawable.oc_icon_hand_rays_off_filled_24)
                  })

  // Shown only when forwarding is supported and the last motion input was not eye gaze.
  override val isVisible: StateFlow<Boolean> =
      combine(
              inputForwardingInteractor.isInputForwardingSupportedFlow,
              inputForwardingInteractor.lastMotionInputWasEyeGaze) { supported, eyeGaze ->
                supported && !eyeGaze
              }
          .stateIn(
              scope = viewModelScope,
              started = SharingStarted.Eagerly,
              initialValue =
                  inputForwardingInteractor.isInputForwardingSupportedFlow.value &&
                      !inputForwardingInteractor.lastMotionInputWasEyeGaze.value)

  /**
   * The title never changes; the MutableStateFlow is only exposed as a read-only StateFlow and is
   * never written.
   */
  override val tooltipPrimaryTextFlow: StateFlow<Int> =
      MutableStateFlow(
          com.lorletix.remotedesktop.R.string.streaming_control_hand_controllers_tracking)

  override val tooltipSecondaryTextFlow: StateFlow<Int> =
      isInputForwardingEnabledInSettings
          .map { enabled ->
            if (enabled) {
              // The subtitle follows the same settings flag as the icon, so the two always show
              // the same on/off state.
              com.lorletix.remotedesktop.R.string
                  .streaming_control_hand_controllers_tracking_subtitle_on
            } else {
              com.lorletix.remotedesktop.R.string
                  .streaming_control_hand_controllers_tracking_subtitle_off
            }
          }
          .stateIn(
              scope = viewModelScope,
              started = SharingStarted.WhileSubscribed(),
              initialValue =
                  if (isInputForwardingEnabledInSettings.value) {
                    com.lorletix.remotedesktop.R.string
                        .streaming_control_hand_controllers_tracking_subtitle_on
                  } else {
                    com.lorletix.remotedesktop.R.string
                        .streaming_control_hand_controllers_tracking_subtitle_off
                  })

  /**
   * The Context argument is ignored.
   */
  override val onClick: (Context) -> Unit = { _: Context ->
    BLog.i(TAG, "switchInputForwardingControl")
    inputForwardingInteractor.storeInputForwardingSettings()
  }

  /**
   * Identifier used to find this button in UI tests.
   */
  override val testTag: String = "settings_bar_input_forwarding"
}
