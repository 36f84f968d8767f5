/*
 * Serves the user-education prompts of the streaming controls. It reads the current education type
 * and prompt texts from UserEducationManager, records closed prompts, and turns the in-app
 * controls and input forwarding prompts off for Plug and Play connections.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.usereducation.EducationType
import com.lorletix.remotedesktop.usereducation.UserEducationManager

import kotlinx.coroutines.flow.StateFlow

class UserEducationViewModel() : ViewModel() {
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  private val userEducationManager: UserEducationManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_UserEducationManager_ULSEP_BINDING_ID)
  /**
   * The manager's own flow, exposed without mapping.
   */
  val educationType: StateFlow<EducationType> = userEducationManager.educationType

  fun isInAppControlsEducationEnabled(): Boolean = !connectionInteractor.isConnectedToPlugPlay()
  fun isInputForwardingEducationEnabled(): Boolean = !connectionInteractor.isConnectedToPlugPlay()

  /**
   * Passes true for the closed type, the same call StreamingControlsViewModel makes.
   */
  fun onUserEducationClose(educationType: EducationType) {
    BLog.i(TAG, "onUserEducationClose: $educationType")
    userEducationManager.updateUserEducation(educationType, true)
  }

  /**
   * True only for the in-app controls and remote input types.
   */
  fun isShowingMenuEducation(): Boolean {
    val value = educationType.value
    return value == EducationType.InAppControls || value == EducationType.RemoteInput
  }

  /**
   * A missing entry counts as not pending; isInAppControlsPending works the same way.
   */
  fun isRemoteInputPending(): Boolean {
    return userEducationManager.getUserEducation(EducationType.RemoteInput)?.shouldEducate() ?: false
  }

  fun isInAppControlsPending(): Boolean {
    return userEducationManager.getUserEducation(EducationType.InAppControls)?.shouldEducate() ?: false
  }

  /**
   * All four text getters pass the gaze-support flag to the manager unchanged.
   */
  fun getPrimaryTextInAppControlsEducation(
      supportsGazeInput: Boolean,
  ): String {
    return userEducationManager.getPrimaryTextInAppControlsEducation(supportsGazeInput)
  }

  fun getSecondaryTextInAppControlsEducation(
      supportsGazeInput: Boolean,
  ): String {
    return userEducationManager.getSecondaryTextInAppControlsEducation(supportsGazeInput)
  }

  fun getPrimaryTextInputForwardingEducation(
      supportsGazeInput: Boolean,
  ): String {
    return userEducationManager.getPrimaryTextInputForwardingEducation(supportsGazeInput)
  }

  fun getSecondaryTextInputForwardingEducation(
      supportsGazeInput: Boolean,
  ): String {
    return userEducationManager.getSecondaryTextInputForwardingEducation(supportsGazeInput)
  }

  companion object {
    private const val TAG = "UserEducationViewModel"

    /**
     * Takes no arguments because every dependency comes from the application scope.
     */
    fun getFactory(): ViewModelProvider.Factory =
      viewModelFactory {
        initializer { UserEducationViewModel() }
      }
  }
}
