package com.facebook.common.errorreporting;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

/** Holds the fields of a {@link SoftError} being put together. */
@Nullsafe(Nullsafe.Mode.LOCAL)
@NotThreadSafe
public final class SoftErrorBuilder {
  public String mCategory;
  public String mMessage;
  boolean mOnlyIfEmployeeOrBetaBuild;
  /**
   * Starts at 1000 for every builder; only an explicit assignment changes it.
   */
  public int mSamplingFrequency = 1000;

  /** null if there is no cause. */
  @Nullable public Throwable mCause;

  /**
   * Stays null when no supplier is given, like mCause.
   */
  @Nullable SoftError.Supplier<Throwable> mCauseSupplier;
  boolean mFailHarder;
}
