// Stand-in for the maker's minimal GraphQL client interfaces: an HTTP response with its body and
// headers as text.
package com.facebook.graphql.minimal.service.interfaces;

import java.io.IOException;

public interface IResponse {
  IBody body();

  IHeader header();

  interface IBody {
    String string() throws IOException;
  }

  interface IHeader {
    String string();
  }
}
