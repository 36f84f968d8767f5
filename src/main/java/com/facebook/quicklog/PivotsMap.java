package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Pivots are keyed by a long id. get and remove may return null.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@ThreadSafe
public interface PivotsMap {
  @Nullable
  PivotData get(long pivotId);

  void put(long pivotId, PivotData pivotData);

  @Nullable
  PivotData remove(long pivotId);
}
