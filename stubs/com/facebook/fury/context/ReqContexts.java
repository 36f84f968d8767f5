// Stand-in for the maker's request-context tracing (com.facebook.fury.context): a per-thread
// stack of active contexts; created contexts become active until closed.
package com.facebook.fury.context;

import com.facebook.fury.props.ReqPropsProvider;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;
import javax.annotation.Nullable;

public final class ReqContexts {
  private static final ThreadLocal<ArrayDeque<ReqContext>> sActive =
      ThreadLocal.withInitial(ArrayDeque::new);

  /** Accepts every context and continues it under the new tag. */
  public static final AtomicReference<ReqContextsPlugin> REQ_CONTEXTS_PLUGIN =
      new AtomicReference<>(
          new ReqContextsPlugin() {
            @Override
            public boolean accepts(ReqContext context) {
              return context != NoOpReqContext.INSTANCE;
            }

            @Override
            public ReqContext continueReqContext(ReqContext parent, String tag, int type) {
              return create(tag, type);
            }
          });

  @Nullable public static volatile ReqPropsProvider sReqPropsProvider;

  private ReqContexts() {}

  public static void throwIfNull(@Nullable Object value, String name) {
    if (value == null) {
      throw new IllegalArgumentException(name + " must not be null");
    }
  }

  public static ReqContext create(String tag, int type) {
    SimpleReqContext context = new SimpleReqContext(tag, type);
    sActive.get().push(context);
    return context;
  }

  @Nullable
  public static ReqContext getActive() {
    return sActive.get().peek();
  }

  public static ReqContext tryUnpackReqContext(ReqContext context) {
    return context;
  }

  private static final class SimpleReqContext implements ReqContext {
    private final String mTag;
    private final int mType;

    SimpleReqContext(String tag, int type) {
      mTag = tag;
      mType = type;
    }

    @Override
    public String getTag() {
      return mTag;
    }

    @Override
    public int getType() {
      return mType;
    }

    @Override
    public boolean hasSameProps(ReqContext other) {
      return mTag.equals(other.getTag());
    }

    @Override
    public void close() {
      sActive.get().remove(this);
    }
  }
}
