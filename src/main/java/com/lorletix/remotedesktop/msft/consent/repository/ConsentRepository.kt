/*
 * Wraps a native consent service and a store purchase flow, and publishes their results through
 * flows that UI code collects. queryWindowsAppMetadata, and userHasAcceptedWindowsAppConsent when
 * it has no activity, hand listeners to the native service, whose callbacks push metadata, consent
 * completion or a network-error event into the flows. With an activity, consent is sought by
 * starting a store activity as a modal, or, if that activity does not resolve, by broadcasting a
 * shell launch intent to the VR shell package. Each query first resets its flow (null metadata,
 * false consent), so collectors do not see an earlier result. A separate HEAD probe reports
 * whether the GraphQL server answers at all, and destroy() releases the native service.
 */
package com.lorletix.remotedesktop.msft.consent.repository

import android.app.Activity
import android.app.ActivityOptions
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.secure.context.SecureContextHelper
import com.facebook.secure.trustedapp.TrustedApp
import com.facebook.secure.trustedapp.TrustedAppHelper
import com.facebook.secure.trustedapp.generated.TrustedSignatures
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.graphql.GRAPHQL_SERVER_PROPERTY
import com.lorletix.remotedesktop.msft.consent.metadata.AppMetadata
import com.lorletix.remotedesktop.msft.consent.service.ConsentListener
import com.lorletix.remotedesktop.msft.consent.service.ConsentNativeService
import com.lorletix.remotedesktop.msft.consent.service.Listener
import com.lorletix.vrshell.compat.ILaunchCompat
import com.lorletix.vrshell.compat.LaunchCompat
import horizonos.app.ActivityOptionsExt
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository for managing Windows app consent state via a native service.
 *
 * Exposes the app metadata, consent completion and metadata network errors as flows.
 */
@ScopedOn(Application::class)
class ConsentRepository @Inject constructor() {

  /**
   * NETWORK_ERROR_CODE is the only metadata error code that raises metadataNetworkError; every
   * other code is only logged.
   */
  companion object {
    const val GRAPH_API_URL = "https://graph.lorletix.com"
    /**
     * Applied to both the connect and the read timeout, so a silent endpoint can hold the probe
     * for up to about 10 s in total.
     */
    const val REACHABILITY_TIMEOUT_MS = 5_000
    /**
     * Inserted into the store purchase path built in userHasAcceptedWindowsAppConsent.
     */
    const val RDPA_APP_ID = "YOUR_APP_ID"
    const val NETWORK_ERROR_CODE = 3

    /** Intent extra keys for the contextual IAP launch. */
    const val INTENT_EXTRA_KEY_INTENT_DATA = "intent_data"
    /**
     * Carries the store path, of the form /iap/<app
     * id>/RemoteDesktopWindowsAppEntitlementV2/?platform_request_id=<uuid>.
     */
    const val INTENT_EXTRA_KEY_URI = "uri"

    /** Intent constants for launching system modal prompts. */
    const val INTENT_PKG_KEY = "intent_pkg"
    /**
     * Intents whose action already equals this are sent unchanged; any other action gets wrapped
     * under it before sending.
     */
    const val INTENT_ACTION = "com.lorletix.vrshell.intent.action.LAUNCH"
    const val INTENT_PACKAGE = "com.lorletix.vrshell"
  }

  /**
   * Looked up from the application scope by its binding id; destroy() forwards to it.
   */
  private val nativeService: ConsentNativeService by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_msft_consent_service_ConsentNativeService_ULSEP_BINDING_ID)

  /**
   * Null means either no metadata yet or a query still in flight; as a StateFlow it keeps only the
   * latest value.
   */
  private val _appMetadata = MutableStateFlow<AppMetadata?>(null)
  val appMetadata: StateFlow<AppMetadata?> = _appMetadata

  /**
   * replay = 1 lets a collector that subscribes after the consent call still receive the latest
   * result.
   */
  private val _consentCompleted = MutableSharedFlow<Boolean>(replay = 1)
  val consentCompleted: SharedFlow<Boolean> = _consentCompleted
  /**
   * No replay, so an error emitted while nobody collects is lost; the one extra slot lets tryEmit
   * succeed while a collector is still busy with the previous event.
   */
  private val _metadataNetworkError = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
  val metadataNetworkError: SharedFlow<Unit> = _metadataNetworkError

  /**
   * Returns the native service's result for starting the query; the metadata itself arrives later
   * through appMetadata.
   */
  fun queryWindowsAppMetadata(context: Context): Boolean {
    // Clears earlier metadata so observers can tell a fresh result from a stale one.
    _appMetadata.tryEmit(null)
    val success =
        nativeService.queryWindowsAppMetadata(
            context,
            object : Listener {
              // Called by the native service when metadata arrives; tryEmit on a StateFlow always
              // succeeds.
              override fun onAppMetadataReceived(app: AppMetadata) {
                BLog.d(TAG, "onAppMetadataReceived")
                _appMetadata.tryEmit(app)
              }

              // Only code 3 produces an event; for example code 2 is logged, nothing is emitted
              // and appMetadata stays null.
              override fun onMetadataError(errorCode: Int) {
                BLog.e(TAG, "onMetadataError, errorCode=$errorCode")
                if (errorCode == NETWORK_ERROR_CODE) {
                  _metadataNetworkError.tryEmit(Unit)
                }
              }
            },
        )
    return success
  }

  // Tries an HTTP HEAD request to the GraphQL endpoint (the server GRAPHQL_SERVER_PROPERTY names,
  // when set). Returns false on timeout/unreachable.
  fun isGraphQLEndpointReachable(): Boolean {
    var connection: HttpURLConnection? = null
    var endpointReachable = false
    try {
      // Building the URL or opening the connection can throw, for example on a malformed server
      // property; that returns false at once, and the finally block then sees a null connection.
      connection =
          try {
            (URL(System.getProperty(GRAPHQL_SERVER_PROPERTY) ?: GRAPH_API_URL).openConnection() as HttpURLConnection).apply {
              connectTimeout = REACHABILITY_TIMEOUT_MS
              readTimeout = REACHABILITY_TIMEOUT_MS
              // HEAD asks for the status line and headers only, so no body is downloaded.
              requestMethod = "HEAD"
            }
          } catch (e: Exception) {
            BLog.i(TAG, "GraphQL endpoint unreachable: ${e.message}")
            return false
          }

      try {
        // connect() throws on timeout or DNS failure, which the catch below treats as unreachable;
        // responseCode is -1 when the reply is not valid HTTP, which fails the > 0 test.
        connection.connect()
        // Any HTTP response (including 4xx/5xx) means the network path to the server is alive.
        endpointReachable = connection.responseCode > 0
        BLog.i(TAG, "GraphQL endpoint reachable: $endpointReachable")
      } catch (e: Exception) {
        BLog.i(TAG, "GraphQL endpoint unreachable: ${e.message}")
        endpointReachable = false
      }
    } finally {
      // Runs on every exit path, including the early return, to release the socket.
      connection?.disconnect()
    }
    return endpointReachable
  }

  /**
   * Returns true once the activity-based launch has been issued; without an activity it returns
   * whatever the native service reports, and completion is signalled later through
   * consentCompleted.
   */
  fun userHasAcceptedWindowsAppConsent(context: Context, activity: Activity?): Boolean {
    BLog.i(TAG, "userHasAcceptedWindowsAppConsent, activity [$activity]")
    // Resets the replayed value so late collectors do not see a true left over from an earlier
    // call.
    _consentCompleted.tryEmit(false)
    // Without an activity, ask the native service for consent
    if (activity == null) {
      val success =
          nativeService.userHasAcceptedWindowsAppConsent(
              context,
              object : ConsentListener {
                override fun onConsentCompleted() {
                  BLog.d(TAG, "onConsentCompleted")
                  _consentCompleted.tryEmit(true)
                }
              },
          )
      // The return value only tells whether the request was made; completion arrives through
      // onConsentCompleted.
      return success
    }
    // Otherwise use in-app activity to get user consent
    val platformRequestId = UUID.randomUUID().toString()
    // Each call gets a new random UUID as platform_request_id, so two consecutive calls produce
    // different URIs.
    val uriString = "/iap/$RDPA_APP_ID/RemoteDesktopWindowsAppEntitlementV2/?platform_request_id=$platformRequestId"

    val intent = Intent()
    // An explicit component, so resolution checks only whether this exact store activity is
    // installed.
    intent.setClassName("com.lorletix.store", "com.lorletix.store.ContextualIAPActivity")
    if (isComponentExist(context, intent)) { // Begin opening in-app contextual modal activity
      intent.putExtra(INTENT_EXTRA_KEY_URI, uriString)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      val options = ActivityOptions.makeBasic()
      // The shell target is carried in the options bundle, so that bundle must be passed to
      // startActivity below.
      ActivityOptionsExt.setShellLaunchCommandTarget(options, "modal")
      activity.startActivity(intent, options.toBundle())
    } else { // Otherwise contextual IAP activity not found, begin loading contextual IAP fragment
      // Fallback: a shell launch broadcast that names the store IAP service as the component to
      // open, with the same URI and the caller's package.
      var defaultIntent: Intent = Intent(INTENT_ACTION)
      defaultIntent.setPackage(INTENT_PACKAGE)
      defaultIntent.putExtra(
          INTENT_EXTRA_KEY_INTENT_DATA, "com.lorletix.store/com.lorletix.store.IAPService")
      defaultIntent.putExtra(INTENT_EXTRA_KEY_URI, uriString)
      defaultIntent.putExtra(INTENT_PKG_KEY, context.getPackageName())
      val launchTarget = ILaunchCompat.LaunchTarget.Modal
      // Wrap intents that are not already shell launch intents
      var action = defaultIntent.action
      // Other actions are wrapped: an explicit component, or an allowed systemux or share-sheet
      // route, becomes intent_data on a new shell intent, and anything else throws
      // IllegalArgumentException.
      if (action != INTENT_ACTION) {
        val component = defaultIntent.component
        if (component != null) {
          action = component.flattenToString()
        } else if (action == null ||
            (!action.contains("systemux://") &&
                action != "com.lorletix.systemutilities/.ShareSheetActivity" &&
                action != "com.lorletix.systemutilities/.ShareSheetService")) {
          throw IllegalArgumentException("Specify explicit component or SystemUXRoute")
        }
        val wrappedIntent = Intent(INTENT_ACTION)
        wrappedIntent.setPackage(INTENT_PACKAGE)
        wrappedIntent.putExtras(defaultIntent)
        wrappedIntent.putExtra(INTENT_EXTRA_KEY_INTENT_DATA, action)
        // A package already supplied by the caller is kept; only a missing one is filled in from
        // the activity.
        if (!defaultIntent.hasExtra(INTENT_PKG_KEY)) {
          wrappedIntent.putExtra(INTENT_PKG_KEY, activity.getPackageName())
        }
        defaultIntent = wrappedIntent
      }
      // The Modal target value is added to the final intent, whether or not it was wrapped.
      defaultIntent.putExtra("target", launchTarget.value)
      LaunchCompat.prepare(defaultIntent, activity)
      // The broadcast is restricted through a TrustedApp built from INTENT_PACKAGE and the
      // production platform signature set.
      SecureContextHelper.get()
          .trustedApp(
              TrustedApp(
                  TrustedAppHelper.createTrustedPackages(
                      TrustedSignatures.OCULUS_PLATFORM_PROD, setOf(INTENT_PACKAGE))))
          .sendBroadcast(defaultIntent, activity)
    }
    // Both branches reach this point, so completion is reported as soon as the launch or broadcast
    // is issued, with no callback from the store.
    BLog.i(TAG, "userHasAcceptedWindowsAppConsent completed via Activity")
    _consentCompleted.tryEmit(true)
    return true
  }

  /**
   * resolveActivity returns null when nothing matches, and activityInfo is checked as well, so
   * only a resolved activity counts as existing.
   */
  private fun isComponentExist(context: Context, intent: Intent): Boolean {
    val resolveInfo: ResolveInfo? =
        context.getPackageManager().resolveActivity(intent, 0 /* flags */)
    return resolveInfo?.activityInfo != null
  }

  /**
   * Only the native service is released; the flows keep their last values.
   */
  fun destroy() {
    nativeService.destroy()
  }
}

/**
 * File-level tag used by every log call in ConsentRepository.
 */
private const val TAG = "ConsentRepository"
