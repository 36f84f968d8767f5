/*
 * Implements the send-app-download-email builder. Each setter stores its argument in a parameter
 * map under the query's variable name and returns the same builder. build() then wraps the query
 * name, that map, the response model class and the schema name "oculus-frl" into a minimal
 * request, with the two remaining arguments left null.
 */
package com.lorletix.graphql.frl.remote_desktop

import com.facebook.graphql.minimal.request.MinimalGraphQLRequest
import com.facebook.graphql.modelutil.GeneratedGraphQL
import com.facebook.graphql.query.GraphQLQueryParams
import com.facebook.graphql.query.interfaces.IGraphQLRequest

@GeneratedGraphQL
class RDPASendAppDownloadEmailQueryImpl {
  @GeneratedGraphQL
  class Builder : RDPASendAppDownloadEmailQuery.Builder {
    private val params: GraphQLQueryParams

    override fun build(): IGraphQLRequest<RDPASendAppDownloadEmailResponse> =
        MinimalGraphQLRequest(
            QUERY_NAME,
            params,
            RDPASendAppDownloadEmailResponseImpl::class.java,
            null,
            null,
            "oculus-frl",
        )

    override fun setApp(app: String?): RDPASendAppDownloadEmailQuery.Builder {
      params.put("app", app)
      return this
    }

    override fun setSessionId(session_id: String?): RDPASendAppDownloadEmailQuery.Builder {
      params.put("session_id", session_id)
      return this
    }

    init {
      // Each builder gets its own fresh parameter map, so values set on one builder never reach
      // another.
      params = GraphQLQueryParams()
    }
  }

  companion object {
    const val QUERY_NAME: String = "RDPASendAppDownloadEmail"
  }
}
