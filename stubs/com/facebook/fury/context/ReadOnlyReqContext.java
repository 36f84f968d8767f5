// Stand-in for the maker's request-context tracing (com.facebook.fury.context): a view of another
// context that closing does not end.
package com.facebook.fury.context;

public final class ReadOnlyReqContext implements ReqContext {
  private final ReqContext mDelegate;

  public ReadOnlyReqContext(ReqContext delegate) {
    mDelegate = delegate;
  }

  @Override
  public String getTag() {
    return mDelegate.getTag();
  }

  @Override
  public int getType() {
    return mDelegate.getType();
  }

  @Override
  public boolean hasSameProps(ReqContext other) {
    return mDelegate.hasSameProps(other);
  }

  @Override
  public void close() {}
}
