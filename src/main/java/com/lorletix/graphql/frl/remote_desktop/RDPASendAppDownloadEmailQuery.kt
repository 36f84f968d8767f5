/*
 * Declares the builder contract for the send-app-download-email request. Callers set a nullable
 * app and session id, then build a request typed to its response.
 */
package com.lorletix.graphql.frl.remote_desktop

import com.facebook.graphql.modelutil.GeneratedGraphQL
import com.facebook.graphql.query.interfaces.IGraphQLRequest
import com.facebook.graphql.query.interfaces.IGraphQLRequestBuilder

@GeneratedGraphQL
class RDPASendAppDownloadEmailQuery {
  @GeneratedGraphQL
  interface Builder :
      IGraphQLRequestBuilder<
          IGraphQLRequest<RDPASendAppDownloadEmailResponse>, RDPASendAppDownloadEmailResponse
      > {
    // Each setter returns the builder so calls can chain before build().
    fun setApp(app: String?): Builder

    fun setSessionId(session_id: String?): Builder
  }

  companion object
}
