/*
 * Implements the account-info builder by wrapping the query name, a parameter map, the response
 * model class and the schema name "oculus-frl" into a minimal request.
 */
package com.lorletix.graphql.frl.remote_desktop

import com.facebook.graphql.minimal.request.MinimalGraphQLRequest
import com.facebook.graphql.modelutil.GeneratedGraphQL
import com.facebook.graphql.query.GraphQLQueryParams
import com.facebook.graphql.query.interfaces.IGraphQLRequest

@GeneratedGraphQL
class RDPAViewerAccountInfoQueryImpl {
  @GeneratedGraphQL
  class Builder :
      RDPAViewerAccountInfoQuery.Builder {
    /**
     * Never filled, since this builder has no setters; it is still passed to every built request.
     */
    private val params: GraphQLQueryParams

    override fun build(): IGraphQLRequest<RDPAViewerAccountInfoQueryResponse> =
        MinimalGraphQLRequest(
            QUERY_NAME,
            params,
            RDPAViewerAccountInfoQueryResponseImpl::class.java,
            null,
            null,
            "oculus-frl",
        )

    init {
      params = GraphQLQueryParams()
    }
  }

  companion object {
    const val QUERY_NAME: String = "RDPAViewerAccountInfoQuery"
  }
}
