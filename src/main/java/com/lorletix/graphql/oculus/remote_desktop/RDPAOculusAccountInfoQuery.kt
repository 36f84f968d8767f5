/*
 * Declares the query's public contract: a Builder whose build() returns an IGraphQLRequest typed
 * to RDPAOculusAccountInfoQueryResponse, implemented by RDPAOculusAccountInfoQueryImpl.Builder.
 */
package com.lorletix.graphql.oculus.remote_desktop

import com.facebook.graphql.modelutil.GeneratedGraphQL
import com.facebook.graphql.query.interfaces.IGraphQLRequest
import com.facebook.graphql.query.interfaces.IGraphQLRequestBuilder

@GeneratedGraphQL
class RDPAOculusAccountInfoQuery {
  @GeneratedGraphQL
  interface Builder :
      IGraphQLRequestBuilder<
          IGraphQLRequest<RDPAOculusAccountInfoQueryResponse>,
          RDPAOculusAccountInfoQueryResponse>

  companion object
}
