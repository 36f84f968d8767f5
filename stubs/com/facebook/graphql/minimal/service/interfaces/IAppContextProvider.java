// Stand-in for the maker's minimal GraphQL client interfaces (com.facebook.graphql.minimal.service.interfaces):
// what a networker needs to know about the app: endpoint, tokens, user agent, request tag, locale.
package com.facebook.graphql.minimal.service.interfaces;

import javax.annotation.Nullable;

public interface IAppContextProvider {
  @Nullable
  String getEndpointUrl();

  @Nullable
  String getUserToken();

  @Nullable
  String getAppToken();

  @Nullable
  String getUserAgent();

  @Nullable
  Object getHttpRequestTag();

  @Nullable
  String getLocale();
}
