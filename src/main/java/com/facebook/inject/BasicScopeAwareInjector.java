/*
 * Paired enter and exit hooks; whatever enterPreamble returns is passed back to exitPostamble.
 */
package com.facebook.inject;

import javax.annotation.Nullable;

public interface BasicScopeAwareInjector {
    @Nullable
    Object enterPreamble();

    void exitPostamble(@Nullable Object preambleResult);
}
