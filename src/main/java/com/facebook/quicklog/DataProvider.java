package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import com.google.common.util.concurrent.ListenableFuture;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
@ThreadSafe
public interface DataProvider<DataStartType, DataSnapshotType> {

  /** Whether the provider is enabled or not. */
  boolean isEnabled();

  /** Fetches the data that the {@link DataProvider} provides to the {@link QuickEvent} at start. */
  @Nullable
  DataStartType start();

  /** Fetches the data that will be added to the {@link QuickEvent} extras. */
  @Nullable
  DataSnapshotType snapshot();

  /** Returns the name of the provider. */
  String getProviderName();

  /**
   * Returns a future, so the work it starts can complete after this call returns.
   */
  ListenableFuture<?> decorateEvent();

  /** Returns the integer id of the provider type. */
  int getProviderTypeId();

  /** Returns the class type of {@link DataStartType} */
  Class<DataStartType> getStartType();

  /** Returns the class type of {@link DataSnapshotType} */
  Class<DataSnapshotType> getSnapshotType();
}
