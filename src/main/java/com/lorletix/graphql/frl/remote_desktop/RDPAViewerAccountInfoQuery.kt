/*
 * Declares the builder contract for the viewer account-info request. It adds no setters, so the
 * request carries no caller-supplied variables.
 */
package com.lorletix.graphql.frl.remote_desktop

import com.facebook.graphql.modelutil.GeneratedGraphQL
import com.facebook.graphql.query.interfaces.IGraphQLRequest
import com.facebook.graphql.query.interfaces.IGraphQLRequestBuilder

@GeneratedGraphQL
class RDPAViewerAccountInfoQuery {
  @GeneratedGraphQL
  interface Builder :
      IGraphQLRequestBuilder<
          IGraphQLRequest<RDPAViewerAccountInfoQueryResponse>, RDPAViewerAccountInfoQueryResponse
      >

  companion object
}
