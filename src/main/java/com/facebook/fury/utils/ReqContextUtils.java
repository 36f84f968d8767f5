package com.facebook.fury.utils;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Holds process-wide switches; the volatile field makes a write visible to other threads.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ReqContextUtils {
    /**
     * When set, contexts are continued even if the tracking policy is NONE.
     */
    public static volatile boolean skipNoneCheck;

}
