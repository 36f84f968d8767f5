/*
 * Decides whether a scheduled Runnable is wrapped in a ReqContextRunnable, based on a tracking
 * policy read from an optional static plugin. With no plugin installed, or a plugin that reports
 * no policy, the policy is NONE and commands pass through unchanged.
 */
package com.facebook.fury.decorator;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ReqContextDecorators {
    public interface DecorationPlugin {
        enum TrackingPolicy {
            FINE(0), COARSE(1), NONE(2);
            private TrackingPolicy(int value) { this.mValue = value; }
            public final int value() { return this.mValue; }
            private final int mValue;
        }
        TrackingPolicy getTrackingPolicy();
    }

    @Nullable
    private static volatile DecorationPlugin sDecorationPlugin;
    public static Runnable decorateOnSchedule(String tag, Runnable command, int type) {
        // Skipping InstrumentRunnable instances keeps an already decorated command from being
        // wrapped twice, and a null command is returned as null.
        if (getTrackingPolicy() != DecorationPlugin.TrackingPolicy.NONE && command != null && !(command instanceof InstrumentRunnable)) {
            return new ReqContextRunnable(tag, command, type);
        } else {
            return command;
        }
    }

    public static DecorationPlugin.TrackingPolicy getTrackingPolicy() {
        // The volatile field is read once into a local so that the null check and the call use the
        // same plugin even if the field changes in between.
        DecorationPlugin plugin = sDecorationPlugin;
        if (plugin != null) {
            DecorationPlugin.TrackingPolicy trackingPolicy = plugin.getTrackingPolicy();
            if (trackingPolicy == null) {
                return DecorationPlugin.TrackingPolicy.NONE;
            }
            return trackingPolicy;
        }
        return DecorationPlugin.TrackingPolicy.NONE;
    }

}
