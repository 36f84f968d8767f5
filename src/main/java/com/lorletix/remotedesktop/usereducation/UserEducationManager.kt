/*
 * Chooses the single user education to show and publishes it as educationType, a StateFlow that
 * starts at None. The educations are built once at construction unless tutorials are suppressed.
 * Every change to the seen flags, the GTK setting or the passthrough state goes through
 * updateEducationFlow, which rescans the list in priority order. The remaining methods pick
 * localized education text depending on whether gaze input is supported.
 */
package com.lorletix.remotedesktop.usereducation

import android.app.Application
import android.util.Log
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.ui.streaming.R
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@ScopedOn(Application::class)
class UserEducationManager @Inject constructor() {
  protected val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  protected val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

  // Educations are listed in order of priority: the first one that should be shown wins.
  private var educations: List<UserEducation> = listOf()

  /**
   * The mutable flow stays private, so only updateEducationFlow and the constructor path can
   * change what observers see.
   */
  private val _educationType = MutableStateFlow(EducationType.None)
  val educationType: StateFlow<EducationType> = _educationType.asStateFlow()

  init {
    // When tutorials are suppressed the list stays empty. updateEducationFlow then always yields
    // None, and getUserEducation always returns null.
    if (!gateKeepers.suppressTutorials) {
      BLog.i(TAG, "User education is enabled")
      // Only GTK gets the callback, because its eligibility also depends on passthrough. The other
      // two use the default no-op callback.
      educations = listOf(GtkUserEducation(::updateEducationFlow)
      , InAppControlsUserEducation(), RemoteInputUserEducation()
      )
      // GtkUserEducation's constructor already calls this callback, but that call runs before
      // educations is assigned and therefore sees an empty list and sets None. This call computes
      // the real value.
      updateEducationFlow()
    } else {
      educations = listOf()
      BLog.i(TAG, "User education is disabled")
    }
  }

  /**
   * For example, if GTK returns false and InAppControls is unseen, the result is InAppControls and
   * RemoteInput is never checked.
   */
  fun updateEducationFlow() {
    for (education in educations) {
      BLog.i(TAG, "Checking if ${education.type} should be shown: ${education.shouldEducate()}")
      if (education.shouldEducate()) {
        _educationType.value = education.type
        BLog.i(TAG, "EducationType updated to: ${_educationType.value}")
        return
      }
    }
    BLog.i(TAG, "Education updated to None since none of the educations should be shown")
    _educationType.value = EducationType.None
  }

  /**
   * A null lookup (type None, or suppressed tutorials) skips persisting. Telemetry is still logged
   * and the flow is still recomputed.
   */
  fun updateUserEducation(educationType: EducationType, hasSeen: Boolean = true) {
    RemoteDesktopTelemetry.event("user_education_update")
        .message("EducationType: $educationType, hasSeen: $hasSeen")
        .log(TAG, Log.INFO)
    getUserEducation(educationType)?.markAsSeen(hasSeen)
    updateEducationFlow()
  }

  /**
   * This is a linear search by type, and None never has an entry.
   */
  fun getUserEducation(educationType: EducationType): UserEducation? {
    for (education in educations) {
      if (education.type == educationType)
      {
        return education
      }
    }
    return null
  }

  /**
   * Clearing the stored flags alone would not update observers, so the flow is recomputed
   * afterwards.
   */
  fun resetEducations() {
    BLog.i(TAG, "Resetting all education preferences")
    userSettingsStorage.resetEducations()
    updateEducationFlow()
  }

  /**
   * Both enabling and disabling mark GTK as seen, so calling setGTKEnabled(false) still keeps the
   * GTK education from reappearing.
   */
  fun setGTKEnabled(enabled: Boolean) {
    userSettingsStorage.updateGTKEnabled(enabled)
    updateUserEducation(EducationType.GTK)
  }

  /**
   * When gaze is supported, the isAppRenameEnabled gate selects the title variant that uses the
   * new app name. Without gaze there is a single non-gaze string.
   */
  fun getPrimaryTextInAppControlsEducation(supportsGazeInput: Boolean): String {
    // In app controls.
    val primaryTextResId =
        if (supportsGazeInput) {
          // Enables gaze on the app side.
          if (gateKeepers.isAppRenameEnabled) R.string.in_app_controls_gaze_education_title_new_app_name
          else R.string.in_app_controls_gaze_education_title
        } else {
          // GAZE is disabled on the app side
          R.string.in_app_controls_education_primary_text
        }
    // The string is resolved from the application context at call time, not cached.
    return AppContext.requireApplication().getString(primaryTextResId)
  }

  fun getSecondaryTextInAppControlsEducation(supportsGazeInput: Boolean): String {
    // In app controls.
    val secondaryTextResId =
        if (supportsGazeInput) {
          R.string.in_app_controls_gaze_education_subtitle
        } else {
          // GAZE is disabled on the app side
          R.string.in_app_controls_education_secondary_text
        }
    return AppContext.requireApplication().getString(secondaryTextResId)
  }

  /**
   * The gaze and non-gaze variants are chosen the same way as in the in-app controls text, with no
   * app-rename gate.
   */
  fun getPrimaryTextInputForwardingEducation(supportsGazeInput: Boolean): String {
    // Input forwarding.
    val primaryTextResId =
        if (supportsGazeInput) {
          R.string.remote_input_gaze_education_primary_text
        } else {
          R.string.remote_input_education_primary_text
        }
    return AppContext.requireApplication().getString(primaryTextResId)
  }

  fun getSecondaryTextInputForwardingEducation(supportsGazeInput: Boolean): String {
    // Input forwarding.
    val secondaryTextResId =
        if (supportsGazeInput) {
          R.string.remote_input_gaze_education_secondary_text
        } else {
          R.string.remote_input_education_secondary_text
        }
    return AppContext.requireApplication().getString(secondaryTextResId)
  }

  companion object {
    private const val TAG: String = "UserEducationManager"
  }
}
