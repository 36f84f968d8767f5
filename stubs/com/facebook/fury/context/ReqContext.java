// Stand-in for the maker's request-context tracing (com.facebook.fury.context): a tagged scope
// that is active on its thread until closed.
package com.facebook.fury.context;

public interface ReqContext extends AutoCloseable {
  String getTag();

  int getType();

  /** True when both contexts carry the same request properties (here: the same tag). */
  boolean hasSameProps(ReqContext other);

  @Override
  void close();
}
