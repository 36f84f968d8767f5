// Stand-in for the maker's minimal GraphQL client interfaces: makes the HTTP call of a GraphQL
// request from its body and header parameters.
package com.facebook.graphql.minimal.service.interfaces;

import com.facebook.graphql.query.interfaces.IGraphQLRequest;
import com.google.common.collect.ImmutableMap;

public interface IHttpClient<TCall extends ICall> {
  <T> TCall newGraphQLCall(
      IGraphQLRequest<T> request,
      ImmutableMap<String, String> bodyParams,
      ImmutableMap<String, String> headerParams);
}
