// Stand-in for the maker's minimal GraphQL client interfaces: an IHttpClient carried by OkHttp.
package com.facebook.graphql.minimal.service.interfaces;

public interface IOkHttpClient extends IHttpClient<ICall> {}
