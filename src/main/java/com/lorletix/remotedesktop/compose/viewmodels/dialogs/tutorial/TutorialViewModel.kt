/*
 * Drives the first-run tutorial through dialogs queued on the shared DialogContext. startTutorial
 * picks one of three outcomes: nothing when tutorials are suppressed, the intro dialog for users
 * without the tutorial-seen flag, or otherwise the tracked-keyboard upsell a single time. The
 * intro's OK button then branches on device system features to the passthrough dialog, the
 * keyboard upsell, or straight to completion. Each button path ends by setting the tutorial-seen
 * flag in UserSettingsStorage, so later calls skip the intro.
 */
package com.lorletix.remotedesktop.compose.viewmodels.dialogs.tutorial

import android.app.Activity

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.ocui.compose.image.OCImageModel
import com.lorletix.ocui.compose.popup.OCDialogButtonConfig
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogContext
import com.lorletix.remotedesktop.compose.viewmodels.dialogs.DialogModel
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.externalsdk.SDKInterface
import com.lorletix.remotedesktop.utils.gk.GateKeepers

private const val INTRO_HEADER_IMAGE = "asset:///rdpa_tutorial_intro_hero.png"

private const val PASSTHROUGH_HEADER_IMAGE = "asset:///rdpa_tutorial_passthrough_hero.png"

/**
 * The view model takes SDKInterface as a constructor argument, so it must be created through
 * getFactory below.
 */
class TutorialViewModel(private val sdkInterface: SDKInterface) : ViewModel() {
  private val dialogContext: DialogContext by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_viewmodels_dialogs_DialogContext_ULSEP_BINDING_ID)
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  /**
   * This dialog is built once, when the view model is created. Its strings are resolved at that
   * point, and showPassthroughDialog requests this same DialogModel instance every time.
   */
  private val passthroughDialog =
      DialogModel(
              title =
                  AnnotatedString(
                      AppContext.requireApplication().getString(R.string.rdpa_passthrough_dialog_title)),
              body =
                  AnnotatedString(
                      AppContext.requireApplication().getString(R.string.rdpa_passthrough_dialog_body_text)),
              headerImage = OCImageModel.Url(PASSTHROUGH_HEADER_IMAGE))
          .apply {
            // Inside these onClick lambdas, this is the DialogModel receiver of apply. Each button
            // therefore closes its own dialog before marking the tutorial complete.
            primaryButton =
                OCDialogButtonConfig(
                    text = AppContext.requireApplication().getString(R.string.rdpa_passthrough_dialog_ok_button),
                    onClick = {
                      RemoteDesktopTelemetry.userAction()
                          .subcategory("intro_dialog_launch_passthrough_setting")
                          .logServer()
                      sdkInterface.launchPassthroughSettings(AppContext.requireApplication())
                      dialogContext.closeDialogForDialogModel(this)
                      markTutorialComplete()
                    })
            secondaryButton =
                OCDialogButtonConfig(
                    text = AppContext.requireApplication().getString(R.string.rdpa_passthrough_dialog_skip_button),
                    onClick = {
                      dialogContext.closeDialogForDialogModel(this)
                      markTutorialComplete()
                    })
          }

  /** Intro dialog shown to users who haven't seen the tutorial */
  private fun introDialog(activity: Activity?): DialogModel =
      DialogModel(
              title =
                  AnnotatedString(AppContext.requireApplication().getString(R.string.rdpa_intro_dialog_title)),
              body =
                  AnnotatedString(AppContext.requireApplication().getString(R.string.rdpa_intro_dialog_body_text)),
              headerImage = OCImageModel.Url(INTRO_HEADER_IMAGE))
          .apply {
            // The dialog is closed before the next step is chosen. shouldShowPassthroughDialog
            // already excludes devices with the tracked-keyboard feature, so the first two
            // branches never both hold. For example, a device with both features skips passthrough
            // and opens the keyboard upsell, while a device with neither feature just marks the
            // tutorial complete.
            primaryButton =
                OCDialogButtonConfig(
                    text = AppContext.requireApplication().getString(R.string.rdpa_intro_dialog_ok_button),
                    onClick = {
                      dialogContext.closeDialogForDialogModel(this)
                      when {
                        shouldShowPassthroughDialog() -> showPassthroughDialog()
                        shouldShowGTKDialog() -> showGTKDialog(activity)
                        else -> markTutorialComplete()
                      }
                    })

            // This is evaluated when the intro dialog is built, not on click. With no follow-up
            // step available, the intro offers only the OK button.
            if (shouldShowPassthroughDialog() || shouldShowGTKDialog()) {
              secondaryButton =
                  OCDialogButtonConfig(
                      text =
                          AppContext.requireApplication().getString(R.string.rdpa_updates_tutorial_dialogs_skip_button),
                      onClick = {
                        dialogContext.closeDialogForDialogModel(this)
                        markTutorialComplete()
                      })
            }
          }

  /**
   * Each call builds a fresh intro dialog. The gatekeeper check runs before any storage read, so
   * suppressed tutorials show nothing and change no settings.
   */
  fun startTutorial(activity: Activity?) {
    // Check if tutorials are suppressed
    if (gateKeepers.suppressTutorials) {
      return
    }

    // Show first party tutorial to users who haven't seen it yet
    if (!userSettingsStorage.hasUserSeenTutorial()) {
      RemoteDesktopTelemetry.userAction().subcategory("intro_dialog_show_intro_dialog").logServer()
      dialogContext.requestShowDialog(introDialog(activity))
      return
    }

    // Display the GTK upsell to users who have seen the tutorial but haven't seen the upsell yet
    if (shouldShowGTKDialog() && !userSettingsStorage.hasUserSeenGtkUpsell()) {
      showGTKDialog(activity)
    }
  }

  private fun showPassthroughDialog() {
    RemoteDesktopTelemetry.userAction()
        .subcategory("intro_dialog_show_passthrough_dialog")
        .logServer()
    dialogContext.requestShowDialog(passthroughDialog)
  }

  /**
   * No DialogModel is queued here. The upsell is launched directly through the SDK with the given
   * activity, which may be null, and both the upsell-seen and tutorial-seen flags are set
   * immediately.
   */
  private fun showGTKDialog(activity: Activity?) {
    RemoteDesktopTelemetry.userAction().subcategory("intro_dialog_show_gtk_dialog").logServer()
    openGTKSettings(activity)
    userSettingsStorage.setHasUserSeenGtkUpsell(true)
    markTutorialComplete()
  }

  private fun openGTKSettings(activity: Activity?) {
    sdkInterface.launchGtkUpsell(activity)
  }

  private fun markTutorialComplete() {
    userSettingsStorage.setHasUserSeenTutorial(true)
  }

  /**
   * PackageManager is queried for the tracked-keyboard system feature on each call; the result is
   * not cached.
   */
  private fun shouldShowGTKDialog(): Boolean =
      AppContext.requireApplication()
          .packageManager
          .hasSystemFeature(SYSTEM_FEATURE_GENERIC_TRACKED_KEYBOARD)

  /**
   * Returns true only when passthrough capture is present and the tracked-keyboard feature is
   * absent, which gives the keyboard upsell priority on devices that have both.
   */
  private fun shouldShowPassthroughDialog(): Boolean {
    val packageManager = AppContext.requireApplication().packageManager

    return packageManager.hasSystemFeature(SYSTEM_FEATURE_PASSTHROUGH_CAPTURE) &&
        !shouldShowGTKDialog()
  }

  companion object {
    const val SYSTEM_FEATURE_GENERIC_TRACKED_KEYBOARD =
        "oculus.software.generic_tracked_keyboard"
    const val SYSTEM_FEATURE_PASSTHROUGH_CAPTURE = "oculus.software.passthrough_capture"

    /**
     * The initializer supplies the SDKInterface constructor argument, which a no-argument
     * ViewModel factory could not provide.
     */
    fun getFactory(sdkInterface: SDKInterface): ViewModelProvider.Factory {
      return viewModelFactory {
        initializer {
          TutorialViewModel(sdkInterface)
        }
      }
    }
  }
}
