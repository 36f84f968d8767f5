// Stand-in for the maker's minimal GraphQL client interfaces: the outcome of an ICall.
package com.facebook.graphql.minimal.service.interfaces;

import java.io.IOException;
import javax.annotation.Nullable;

public interface ICallback {
  void onResponse(ICall call, @Nullable IResponse response) throws IOException;

  void onFailure(ICall call, Exception e);
}
