/*
 * Mirrors the availability state from the RDSS feature availability service into a StateFlow and
 * shows install-progress toasts for it. Once init registers the listener, each state change is
 * logged to telemetry, then published to featureAvailabilityEvents, then mapped to a toast. Every
 * toast posts under one id and tag, so a new toast replaces the one before it. The single
 * main-thread Handler keeps only the most recently scheduled dismissal. Collectors see
 * FeatureState.Unknown until the first callback arrives.
 */
package com.lorletix.remotedesktop.data.repo.featureavailability

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.interfaces.featureavailability.FeatureAvailabilityListener
import com.lorletix.rdss.model.featurestate.FeatureState
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.vrnotificationslib.VrGuidingToastBuilder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * dismissToast cancels the notification with this tag and id, so they must match the values given
 * to the toast builder.
 */
private const val FEATURE_AVAILABILITY_PROGRESS_TOAST_ID = 321

private const val FEATURE_AVAILABILITY_TOAST_TAG = "FEATURE_AVAILABILITY_TOAST"

private const val TAG = "FeatureAvailabilityRepository"

/**
 * These are progress steps out of TOAST_PROGRESS_MAX: 30 when the download starts, 70 while
 * installing, and 100 when finished.
 */
private const val TOAST_PROGRESS_FINISH = 70

private const val TOAST_PROGRESS_MAX = 100

private const val TOAST_PROGRESS_START = 30

@ScopedOn(Application::class)
class FeatureAvailabilityRepository @Inject constructor() {
  private val appContext: Context = AppContext.requireApplication()

  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val manager: NotificationManager =
      appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  /**
   * Dismissals run on the main looper. One handler for all toasts lets dismissToast clear any
   * earlier pending cancel.
   */
  private val handler: Handler = Handler(Looper.getMainLooper())
  /**
   * As a StateFlow, it drops a new value that equals the current one, so repeated identical states
   * reach collectors only once.
   */
  private val _events = MutableStateFlow<FeatureState>(FeatureState.Unknown)

  val featureAvailabilityEvents: StateFlow<FeatureState> = _events

  /**
   * Nothing is published or shown until this is called.
   */
  fun init() {
    rdssAPI.featureAvailabilityService.checkFeatureAvailabilityAndInitialize(
        object : FeatureAvailabilityListener {
          override fun onChanged(state: FeatureState) {
            BLog.i(TAG, "Platformization component has state [$state]")
            RemoteDesktopTelemetry.event("platform_service")
                .subcategory("feature_availability")
                .run {
                  // Error states that carry a code or message log it with success false, for
                  // example "name - error code: X". Every other state logs just its name with
                  // success true.
                  when (state) {
                    is FeatureState.DownloadOrInstallationError ->
                        "${state.name} - error code: ${state.errorCode}" to false
                    is FeatureState.UpdateNotAvailableError ->
                        "${state.name} - error message: ${state.errorMsg}" to false
                    else -> state.name to true
                  }.let { message(it.first).success(it.second) }
                }
                .logServer()
            // The state is published for every change, including changes that show no toast.
            _events.value = state
            when (state) {
              is FeatureState.DownloadAndInstallationStarted -> {
                showDownloadStartedToast()
              }
              is FeatureState.DownloadAndInstallationInProgress -> {
                showInstallationStartedToast()
              }
              is FeatureState.DownloadOrInstallationError -> {
                showErrorToast()
              }
              is FeatureState.UpdateNotAvailableError -> {
                showErrorToast()
              }
              // SecurityError is matched as a single object rather than by type.
              FeatureState.SecurityError -> {
                showErrorToast()
              }
              is FeatureState.InstallationFinished -> {
                showInstallationFinishedToast()
              }
              else -> Unit
            }
          }
        }
    )
  }

  private fun showDownloadStartedToast() {
    BLog.i(TAG, "showDownloadStartedToast")

    showToast(
        appContext.getString(R.string.remote_desktop_installation_title),
        appContext.getString(R.string.remote_desktop_installation_message),
        TOAST_PROGRESS_START,
    )
    // The long 10 s delay keeps the progress toast up while the next step arrives. Any later toast
    // cancels this pending dismissal.
    dismissToast(TOAST_DISMISS_LONG_DELAY)
  }

  private fun showInstallationStartedToast() {
    BLog.i(TAG, "showInstallationStartedToast")

    showToast(
        appContext.getString(R.string.remote_desktop_installation_title),
        appContext.getString(R.string.remote_desktop_installation_message),
        TOAST_PROGRESS_FINISH,
    )
    dismissToast(TOAST_DISMISS_LONG_DELAY)
  }

  private fun showInstallationFinishedToast() {
    BLog.i(TAG, "showInstallationFinishedToast")

    showToast(
        appContext.getString(R.string.remote_desktop_installation_finished_title),
        appContext.getString(R.string.remote_desktop_installation_finished_message),
        TOAST_PROGRESS_MAX,
    )
    // Finished and error toasts use the 3 s default.
    dismissToast()
  }

  private fun showErrorToast() {
    BLog.e(TAG, "showErrorToast")

    showToast(
        appContext.getString(R.string.remote_desktop_installation_failed_title),
        appContext.getString(R.string.remote_desktop_installation_failed_message),
    )
    dismissToast()
  }

  private fun showToast(title: String, message: String, progressValue: Int? = null) {
    VrGuidingToastBuilder(appContext)
        .withId(FEATURE_AVAILABILITY_PROGRESS_TOAST_ID)
        .withTag(FEATURE_AVAILABILITY_TOAST_TAG)
        .withTitle(title)
        .withMessage(message)
        .apply {
          // Progress is set only when a value is given. For example, 70 with a maximum of 100
          // shows the bar 70% full.
          progressValue?.let {
            mProgress = it
            mProgressMax = TOAST_PROGRESS_MAX
          }
        }
        .show()
  }

  private fun dismissToast(delay: Long = TOAST_DISMISS_SHORT_DELAY) {
    BLog.i(TAG, "dismissToast")
    // Clearing all callbacks means only the latest dismissal runs. For example, a 10 s cancel
    // scheduled at download start is replaced by a 3 s cancel when the finished state arrives 2 s
    // later.
    handler.removeCallbacksAndMessages(null)
    handler.postDelayed(
        { manager.cancel(FEATURE_AVAILABILITY_TOAST_TAG, FEATURE_AVAILABILITY_PROGRESS_TOAST_ID) },
        delay,
    )
  }
}
