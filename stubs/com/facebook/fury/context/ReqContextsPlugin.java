// Stand-in for the maker's request-context tracing (com.facebook.fury.context): decides which
// contexts are carried on to other threads.
package com.facebook.fury.context;

public interface ReqContextsPlugin {
  boolean accepts(ReqContext context);

  ReqContext continueReqContext(ReqContext parent, String tag, int type);
}
