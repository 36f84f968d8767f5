/*
 * Builds the account info request: Builder.build packs the query name, a parameter set, the
 * response implementation class and the schema name into a MinimalGraphQLRequest.
 */
package com.lorletix.graphql.oculus.remote_desktop

import com.facebook.graphql.minimal.request.MinimalGraphQLRequest
import com.facebook.graphql.modelutil.GeneratedGraphQL
import com.facebook.graphql.query.GraphQLQueryParams
import com.facebook.graphql.query.interfaces.IGraphQLRequest

@GeneratedGraphQL
class RDPAOculusAccountInfoQueryImpl {
  companion object {
    const val QUERY_NAME: String = "RDPAOculusAccountInfoQuery"
  }

  @GeneratedGraphQL
  class Builder : RDPAOculusAccountInfoQuery.Builder {
    /**
     * Nothing in Builder adds to this, so every request it builds carries an empty
     * GraphQLQueryParams.
     */
    private val params: GraphQLQueryParams = GraphQLQueryParams()

    override fun build(): IGraphQLRequest<RDPAOculusAccountInfoQueryResponse> {
      // Passes RDPAOculusAccountInfoQueryResponseImpl, whose constructor takes a JSONObject, as
      // the model class; the cast gives back the interface-typed request.
      return MinimalGraphQLRequest(
          QUERY_NAME,
          params,
          RDPAOculusAccountInfoQueryResponseImpl::class.java,
          null,
          null,
          "oculus-android-oculus-schema") as IGraphQLRequest<RDPAOculusAccountInfoQueryResponse>
    }
  }
}
