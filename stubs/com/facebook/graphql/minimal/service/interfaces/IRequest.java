// Stand-in for the maker's minimal GraphQL client interfaces: an HTTP request, its body and headers
// and their builders (the transport's own classes carry the data).
package com.facebook.graphql.minimal.service.interfaces;

public interface IRequest {
  interface IBody {
    interface IBuilder {}
  }

  interface IHeaders {
    interface IBuilder<T extends IHeaders> {}
  }
}
