/*
 * Carries a request context from the thread that schedules a Runnable to the thread that runs it.
 * The constructor records a context and closes it at once. onStart swaps that record for the
 * context used while the command runs, and onComplete closes that context and clears the field.
 * Because the field ends up null, running the same instance a second time does no context work.
 */
package com.facebook.fury.decorator;

import com.facebook.fury.context.NoOpReqContext;
import com.facebook.fury.context.ReadOnlyReqContext;
import com.facebook.fury.context.ReqContext;
import com.facebook.fury.context.ReqContexts;
import com.facebook.fury.context.ReqContextsPlugin;
import com.facebook.fury.props.ReqPropsProvider;
import com.facebook.fury.utils.ReqContextUtils;
import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ReqContextRunnable extends InstrumentRunnable {
    public ReqContextRunnable(String tag, Runnable decoratedRunnable, int type) {
        super(decoratedRunnable);
        ReqContexts.throwIfNull(tag, "tag");
        ReqContext parentContext = ReqContexts.create(tag, type);
        // Closed right away because it serves only as the source that onStart reads the tag, type
        // and props from; onStart builds the context that is actually used.
        parentContext.close();
        this.mParentContext = parentContext;
    }

    private volatile @Nullable ReqContext mParentContext;

    @Override
    protected final void onStart() {
        ReqContext parentContext = this.mParentContext;
        if (parentContext == null) {
            return;
        }
        int astNodeType = parentContext.getType();
        String tag = parentContext.getTag();
        ReqContexts.throwIfNull(parentContext, "ReqContext");
        ReqContexts.throwIfNull(tag, "tag");
        ReqContextsPlugin plugin = ReqContexts.REQ_CONTEXTS_PLUGIN.get();
        ReqContext destination = ReqContexts.tryUnpackReqContext(parentContext);
        ReqContext context;
        // Contexts are chosen in this order. A fresh context is created when the plugin rejects
        // the destination. NoOp is used when the policy is NONE and skipNoneCheck is off. A
        // read-only view of the active context is used under COARSE, or under NONE with
        // skipNoneCheck, when the props match and the provider cannot enhance the scope. Otherwise
        // the plugin continues the destination.
        if (!plugin.accepts(destination)) {
            context = ReqContexts.create(destination.getTag(), astNodeType);
        } else {
            ReqContextDecorators.DecorationPlugin.TrackingPolicy trackingPolicy = ReqContextDecorators.getTrackingPolicy();
            if (trackingPolicy == ReqContextDecorators.DecorationPlugin.TrackingPolicy.NONE
                    && !ReqContextUtils.skipNoneCheck) {
                context = NoOpReqContext.INSTANCE;
            } else {
                ReqContext active = ReqContexts.getActive();
                if (active != null && trackingPolicy != ReqContextDecorators.DecorationPlugin.TrackingPolicy.FINE
                        && destination.hasSameProps(active)) {
                    // Same props as the active context: reuse its scope unless the props provider may enhance it
                    ReqPropsProvider propsProvider = ReqContexts.sReqPropsProvider;
                    if (propsProvider == null || !propsProvider.canEnhanceCurrentScope()) {
                        context = new ReadOnlyReqContext(active);
                    } else {
                        context = plugin.continueReqContext(destination, tag, astNodeType);
                    }
                } else {
                    context = plugin.continueReqContext(destination, tag, astNodeType);
                }
            }
        }

        this.mParentContext = context;
    }

    @Override
    protected final void onError() {
        ReqContext parentContext = this.mParentContext;
        if (parentContext == null) {
            return;
        }
        ReqContexts.throwIfNull(parentContext, "ReqContext");
        ReqContexts.REQ_CONTEXTS_PLUGIN.get();
        ReqContexts.tryUnpackReqContext(parentContext);
    }

    @Override
    protected final void onComplete() {
        ReqContext parentContext = this.mParentContext;
        if (parentContext == null) {
            return;
        }
        // Cleared before closing, so that a context is closed at most once even if this method is
        // reached again.
        this.mParentContext = null;
        parentContext.close();
    }

}
