/*
 * Asks the server, through a GraphQL query, to send an email with an app download link, and
 * reports the outcome as a Boolean. The public entry points choose the app code. sendEmail adds
 * the current telemetry app session id and logs the outcome. sendDownloadEmail builds the query,
 * looks up the executor at call time and reads the response flag. Exceptions thrown while
 * requesting, a missing response and a null flag all come back as false.
 */
package com.lorletix.remotedesktop.data.repo.email

import com.facebook.debug.log.BLog
import com.facebook.inject.ApplicationScope
import com.facebook.inject.EmptyScopeAwareInjector
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.graphql.frl.remote_desktop.RDPASendAppDownloadEmailQueryImpl
import com.lorletix.graphql.frl.remote_desktop.RDPASendAppDownloadEmailResponse
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetryDiscovery
import com.lorletix.remotedesktop.graphql.GraphQLExecutor

class DownloadEmailRepository @Inject constructor() {
  /**
   * Returns the response's xfrRdpaEmailDownloadLink flag. Anything thrown inside the try,
   * including a failed cast of the result, is logged and turns into false.
   */
  private suspend fun sendDownloadEmail(sessionId: String, app: String): Boolean {
    BLog.d(TAG, "Sending Download email for $app")
    return try {
      val request =
          RDPASendAppDownloadEmailQueryImpl.Builder()
              .setSessionId(sessionId)
              .setApp(app) // MRLINK | MQRD
              .build()
      // The executor is fetched from the application scope on every call instead of being injected
      // into the constructor.
      val graphQLExecutor =
          ApplicationScope.getEagerWithoutTypeSafety(
              UL.id._UL__ULSEP_com_lorletix_remotedesktop_graphql_GraphQLExecutor_ULSEP_BINDING_ID,
              EmptyScopeAwareInjector.getInstance(),
          ) as GraphQLExecutor
      val response =
          graphQLExecutor.fetchFrlResult<RDPASendAppDownloadEmailResponse>(
              request.getCallName(),
              request,
          )
      (response?.getResult() as RDPASendAppDownloadEmailResponse?)?.xfrRdpaEmailDownloadLink
          ?: false
    } catch (ex: Exception) {
      // This logs only the error. The outcome log in sendEmail still runs afterwards with false.
      RemoteDesktopTelemetryDiscovery.logSendEmailDownloadError(ex, TAG)
      false
    }
  }

  private suspend fun sendEmail(app: String): Boolean {
    val sessionId = RemoteDesktopTelemetry.getAppSessionId()
    val sendEmailResult = sendDownloadEmail(sessionId, app)
    // The outcome is logged for both success and failure, so each send produces exactly one link
    // event.
    RemoteDesktopTelemetryDiscovery.logSendEmailDownloadLink(sendEmailResult, TAG)
    return sendEmailResult
  }

  /**
   * Each wrapper passes one of the two app codes that setApp is given.
   */
  suspend fun sendMRLinkEmail(): Boolean = sendEmail("MRLINK")

  suspend fun sendMQRDEmail(): Boolean = sendEmail("MQRD")
}
