/*
 * Bridges Kotlin callers to native code that fetches app metadata and accepts the app consent.
 * Each request method logs a PairingEvent, stores the caller's listener, then starts the native
 * call and returns whether it started. The results come back through onMetadataReceived,
 * onMetadataError or onConsentCompleted. Each of these logs the outcome, forwards it to the stored
 * listener and then clears it. Only one listener of each kind is held, so a second request before
 * the callback replaces the first listener.
 */
package com.lorletix.remotedesktop.msft.consent.service

import android.app.Application
import android.content.Context

import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.msft.consent.metadata.AppMetadata
import com.lorletix.remotedesktop.msft.telemetry.PairingEvent
import com.lorletix.remotedesktop.utils.gk.GateKeepers

/**
 * Wrapper for Windows App consent service.
 * the service handles requesting remote service to retrieve metadata for Windows App, and accept the consent
 */
@ScopedOn(Application::class)
class ConsentNativeService @Inject constructor() {
  /** listener for metadata callback */
  private var listener: Listener? = null
  /** listener for consent callback */
  private var consentListener: ConsentListener? = null
  /** gatekeeper*/
  private val gatekeepers : GateKeepers by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  /**
   * Accept the consent for Windows application
   * @return true when the consent request starts, otherwise false
   */
  fun userHasAcceptedWindowsAppConsent(context: Context, listener: ConsentListener): Boolean {
    PairingEvent(PairingEvent.Event.win_app_consent_accepted_api).log()
    // Stored before the native call starts so that a completion reported during or right after
    // that call still finds the listener.
    consentListener = listener
    return nativeAcceptWindowsAppConsent(context)
  }

  /**
   * Query metadata for Windows Application
   * @return true when metadata fetching starts, otherwise false
   */
  fun queryWindowsAppMetadata(context: Context, listener: Listener): Boolean {
    PairingEvent(PairingEvent.Event.win_app_query_consent_metadata_api).log()
    // Set before starting the query so that a result reported immediately is not lost.
    this.listener = listener
    return nativeQueryWindowsAppMetadata(context)
  }

  fun onMetadataReceived(
      appName: String,
      longDescription: String,
      shortDescription: String,
      ageRatingText: String,
      ageRatingImageUri: String,
      iconUrl: String,
      coverUrl: String
  ) {
    PairingEvent(PairingEvent.Event.win_app_query_consent_metadata_api).log("completed")
    BLog.d(TAG, "onMetadataReceived, appName [$appName], longDescription [$longDescription], shortDescription [$shortDescription], ageRatingText [$ageRatingText]," +
        " ageRatingImageUri [$ageRatingImageUri], iconUrl [$iconUrl], coverUrl [$coverUrl]")

    // The privacy policy and terms links come from gatekeepers rather than the received values;
    // with no listener set the metadata is dropped silently.
    listener?.onAppMetadataReceived(
          AppMetadata(
              appName,
              longDescription,
              shortDescription,
              ageRatingText,
              ageRatingImageUri,
              iconUrl,
              coverUrl,
              gatekeepers.msftPrivacyPolicyLink, gatekeepers.msftTermsOfServiceLink))

    // Cleared so the listener gets at most one outcome and is not retained; a later result without
    // a new query reaches nobody.
    listener = null
  }

  fun onConsentCompleted() {
    BLog.i(TAG, "onConsentCompleted")
    PairingEvent(PairingEvent.Event.win_app_consent_accepted_api).log("completed")
    consentListener?.onConsentCompleted()
    // Cleared after forwarding, so a repeated completion without a new acceptance request is only
    // logged.
    consentListener = null
  }

  /**
   * The error code is passed through unchanged; its meaning is not interpreted here.
   */
  fun onMetadataError(errorCode: Int) {
    BLog.e(TAG, "onMetadataError, errorCode=$errorCode")
    PairingEvent(PairingEvent.Event.win_app_query_consent_metadata_api).log("error", "errorCode=$errorCode")
    listener?.onMetadataError(errorCode)
    listener = null
  }

  fun destroy() {
    // The stored listeners are not cleared here, and the boolean returned by nativeDestroy is
    // discarded.
    nativeDestroy()
  }

  /**
   * These are JNI methods, so the library implementing them must be loaded before any request or
   * destroy call.
   */
  private external fun nativeQueryWindowsAppMetadata(context: Context): Boolean
  private external fun nativeAcceptWindowsAppConsent(context: Context): Boolean
  private external fun nativeDestroy(): Boolean

}
