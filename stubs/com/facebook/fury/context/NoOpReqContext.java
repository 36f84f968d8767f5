// Stand-in for the maker's request-context tracing (com.facebook.fury.context): a context that
// tracks nothing.
package com.facebook.fury.context;

public final class NoOpReqContext implements ReqContext {
  public static final NoOpReqContext INSTANCE = new NoOpReqContext();

  private NoOpReqContext() {}

  @Override
  public String getTag() {
    return "";
  }

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public boolean hasSameProps(ReqContext other) {
    return other == this;
  }

  @Override
  public void close() {}
}
