// Stand-in for the maker's minimal GraphQL client interfaces: one HTTP call, sent by enqueue.
package com.facebook.graphql.minimal.service.interfaces;

public interface ICall {
  void cancel();

  void enqueue(ICallback responseCallback);
}
