/*
 * Holds a binding id fixed at -1 and a nullable flag that the public constructor sets to false.
 */
package com.facebook.inject;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class BindingIdHolder {
    private final Integer mBindingId = -1;
    private final boolean mIsNullable;

    private BindingIdHolder(boolean isNullable) {
        mIsNullable = isNullable;
    }

    public BindingIdHolder() {
        this(false);
    }
}
