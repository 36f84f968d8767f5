/*
 * Keeps one static, nullable listeners-list holder that any code in this package can read or
 * assign.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class QuickPerformanceListenersHolderProvider {
  static @Nullable QPLListenersListHolder mQPLListenerListHolder;
}
