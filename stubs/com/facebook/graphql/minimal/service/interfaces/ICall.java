// Stand-in for the maker's minimal GraphQL client interfaces: one HTTP call, sent by enqueue.
package com.facebook.graphql.minimal.service.interfaces;

public interface ICall<TCallback extends ICallback> {
  void cancel();

  void enqueue(TCallback responseCallback);
}
