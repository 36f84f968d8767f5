/*
 * Holds the state of one logged marker: its identifiers, start timestamps, duration, flags,
 * annotations, tags, intermediate points and metadata, plus a lock for each event. Instances come
 * only from the two static factories, which fill in the start state; allocateActiveEvent also sets
 * the sampling and config fields and marks the event active. Points and metadata are allocated
 * lazily on first use through ensurePoints and getMetadata. Callers that need the event to stay
 * consistent wrap their work in withLock. Because the class is a Runnable, it can be queued, and
 * run() hands the event itself to the logger when one has been set.
 */
package com.facebook.quicklog;

import com.facebook.base.lwperf.perfstats.PerfStats;
import com.facebook.common.build.BuildConstants;
import com.facebook.common.identifiers.SafeUUIDGenerator;
import com.facebook.common.preconditions.Preconditions;
import com.facebook.common.time.MonotonicNanoClock;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.quicklog.constants.QPLClientLibrary;
import com.facebook.quicklog.healthcounters.HealthCounters;
import com.facebook.quicklog.utils.IntToObjectMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/** Internal QuickEvent implementation for use within the quick logging library. */
@DoNotStrip
@Nullsafe(Nullsafe.Mode.LOCAL)
public class QuickEventImpl implements QuickEvent, Runnable {

  int mInstanceKey;
  @DoNotStrip int mMarkerId;
  int mUniqueIdentifier;
  /** User-assign action id. */
  short mActionId;

  /** Flags describing the event; also used to identify the marker type. */
  int mFlags;
  /** Duration of the marker in nanoseconds. */
  long mDurationNs;
  /**
   * Stays null until getMetadata is first called, which creates it and keeps it for later calls.
   */
  private @Nullable MetadataList mMetadataList;
  /** List of timestaps. */
  @Nullable IntermediatePoints mIntermediatePoints;

  /**
   * The implementation is picked once for each instance, from the static config flag read at
   * construction time. The annotate overloads, getExtra and getAnnotationsCount all delegate to
   * it.
   */
  final AnnotationsList mAnnotationsList =
      AnnotationsListConfig.useSynchronized
          ? new SynchronizedAnnotationsList()
          : new NonSynchronizedAnnotationsList();
  /** Monotonic timestamp in nanoseconds. */
  long mMonotonicTimestampNs;
  /** Unix timestamp (epoch time). */
  @DoNotStrip long mTimestampMs;

  long mEnabledMetadataCategories;

  /**
   * getTags returns this list itself rather than a copy, so callers that change it change the
   * event's tags. getTagsAsString joins it with commas.
   */
  final ArrayList<String> mTags = new ArrayList<>();
  /**
   * The lock for this event, taken and released by withLock. Listener dispatch also uses it,
   * through withLock, when it runs on a background executor.
   */
  final InstrumentedLock mLock;
  /** Sampling spec. */
  long mSamplingSpec;
  /** Some marker use auto-time */
  boolean mUsingAutoTime = false;
  /** Set for events created via allocateActiveEvent. */
  boolean mIsActive;
  boolean mRetainOnExit;
  /** Configuration is missing in QuickLog. */
  boolean mIsMissingConfig;
  boolean mTrackedForLoss;
  boolean mSurviveUserSwitch;
  /** Always ON markers. */
  boolean mIsAlwaysOn;
  /** Number of times marker was restarted. */
  int mRestarted;
  /** Join ID. */
  @Nullable String mJoinId;
  /** Sampling basis. */
  @Nullable String mSamplingBasis;

  /**
   * Starts at -1 unless some other code assigns it; getTtl returns it unchanged.
   */
  long mTtl = -1;

  /** Pivot data; null means this is not part of a pivot. */
  @Nullable PivotData mPivotData;

  /** Sub type for marker */
  @Nullable String mSubType;

  /** Level for marker */
  @EventLevel int mEventLevel = 0;

  /** Random id, only set on internal builds. */
  @Nullable String mUniqueMarkerIdDebugOnly;

  @Nullable HoneyClientLogger mLogger;
  @Nullable PerfStats mPerfStats;
  @Nullable QPLClientLibrary mClientLibrary;
  @Nullable IntToObjectMap<?> mDataProviderStartData;
  @Nullable IntToObjectMap<?> mDataProviderStopData;
  private @Nullable HealthCounters mHealthCounters;

  /**
   * Private, so events are built only by allocateActiveEvent or allocateInactiveEvent. Only
   * internal builds get a random UUID string for debugging.
   */
  private QuickEventImpl(MonotonicNanoClock nanoClock, @Nullable HealthCounters healthCounters) {
    if (BuildConstants.IS_INTERNAL_BUILD) {
      mUniqueMarkerIdDebugOnly = SafeUUIDGenerator.randomUUID().toString();
    }
    mLock = new InstrumentedLock(nanoClock, "quick_event_lock");
    mHealthCounters = healthCounters;
  }

  /**
   * The unlock is in a finally block, so the lock is released even when r throws; the exception
   * still reaches the caller.
   */
  @Override
  public final void withLock(Runnable r) {
    mLock.lock(null);
    try {
      r.run();
    } finally {
      mLock.unlock(null);
    }
  }

  @Override
  public final @Nullable String getUniqueMarkerIdDebugOnly() {
    return mUniqueMarkerIdDebugOnly;
  }

  /**
   * toMillis truncates, so 1,999,999 ns reads as 1 ms.
   */
  @Override
  public final long getMonotonicTimestamp() {
    return TimeUnit.NANOSECONDS.toMillis(mMonotonicTimestampNs);
  }

  @Override
  public final long getMonotonicTimestampNanos() {
    return mMonotonicTimestampNs;
  }

  @Override
  public final long getTimestamp() {
    return mTimestampMs;
  }

  /**
   * Adds two values that were truncated separately. A start of 1,600,000 ns and a duration of
   * 1,600,000 ns give 1 + 1 = 2 ms, not 3.
   */
  @Override
  public final long getFinalMonotonicTimestampMs() {
    return getMonotonicTimestamp() + getDurationMs();
  }

  /**
   * The long millisecond value is cast to int, so only durations up to Integer.MAX_VALUE ms (about
   * 24.8 days) come back without wrapping.
   */
  @Override
  public final int getDurationMs() {
    return (int) TimeUnit.NANOSECONDS.toMillis(mDurationNs);
  }

  @Override
  public final long getDurationNanos() {
    return mDurationNs;
  }

  @Override
  public final List<String> getExtra() {
    return mAnnotationsList.getValuesAsList();
  }

  @Override
  public final List<String> getTags() {
    return mTags;
  }

  /**
   * Each annotate overload passes the annotations list's return value through unchanged.
   */
  @Override
  public final int annotate(@Nullable String key, @Nullable String value) {
    return mAnnotationsList.annotate(key, value);
  }

  public final int annotate(@Nullable String key, int value) {
    return mAnnotationsList.annotate(key, value);
  }

  @Override
  public final int annotate(@Nullable String key, long value) {
    return mAnnotationsList.annotate(key, value);
  }

  public final int annotate(@Nullable String key, double value) {
    return mAnnotationsList.annotate(key, value);
  }

  public final int annotate(@Nullable String key, boolean value) {
    return mAnnotationsList.annotate(key, value);
  }

  @Override
  public final int annotate(@Nullable String key, int[] value) {
    return mAnnotationsList.annotate(key, value);
  }

  public final int annotate(@Nullable String key, String[] value) {
    return mAnnotationsList.annotate(key, value);
  }

  public final int annotate(@Nullable String key, long[] value) {
    return mAnnotationsList.annotate(key, value);
  }

  public final int annotate(@Nullable String key, double[] value) {
    return mAnnotationsList.annotate(key, value);
  }

  public final int annotate(@Nullable String key, boolean[] value) {
    return mAnnotationsList.annotate(key, value);
  }

  /** Adds an intermediate point to this event, creating the points list if needed. */
  public final int addPoint(
      long timestamp,
      TimeUnit unit,
      boolean isAutoTime,
      @EventLevel int eventLevel,
      String name,
      @Nullable PointData pointData,
      @Nullable IntToObjectMap<?> dataProviderData) {
    // ensurePoints creates the points list on the first call, so adding a point never sees null.
    return ensurePoints()
        .add(timestamp, unit, isAutoTime, eventLevel, name, pointData, dataProviderData);
  }

  @Override
  public int getMarkerId() {
    return mMarkerId;
  }

  @Override
  public final int getInstanceKey() {
    return mInstanceKey;
  }

  @Override
  public final int getUniqueIdentifier() {
    return mUniqueIdentifier;
  }

  @Override
  public final short getActionId() {
    return mActionId;
  }

  /**
   * Builds an event that is ready to record. It sets mIsActive, converts the start time to
   * nanoseconds with the given unit (5 in MILLISECONDS becomes 5,000,000 ns), and clears the
   * metadata categories and the duration. The work is bracketed by a trace section.
   */
  public static QuickEventImpl allocateActiveEvent(
      int markerId,
      int instanceKey,
      int uniqueIdentifier,
      long samplingSpec,
      boolean isAlwaysOn,
      boolean isMissingConfig,
      long timestampNs,
      TimeUnit timestampNsUnit,
      boolean isAutoTime,
      long wallClockTimestampMs,
      int qeFlags,
      boolean retainOnExit,
      @Nullable String joinId,
      @Nullable String samplingBasis,
      @Nullable HealthCounters healthCounters,
      MonotonicNanoClock nanoClock) {
    QPLTracing.traceBeginSection("qpl.QuickEvent.allocateActiveEvent");

    QuickEventImpl event = new QuickEventImpl(nanoClock, healthCounters);
    event.mMarkerId = markerId;
    event.mSamplingSpec = samplingSpec;
    event.mEnabledMetadataCategories = 0;
    event.mIsAlwaysOn = isAlwaysOn;
    event.mIsMissingConfig = isMissingConfig;
    event.mMonotonicTimestampNs = timestampNsUnit.toNanos(timestampNs);
    event.mUsingAutoTime = isAutoTime;
    event.mTimestampMs = wallClockTimestampMs;
    event.mInstanceKey = instanceKey;
    event.mUniqueIdentifier = uniqueIdentifier;
    event.mFlags = qeFlags;
    event.mIsActive = true;
    event.mRetainOnExit = retainOnExit;
    event.mDurationNs = 0;
    event.mJoinId = joinId;
    event.mSamplingBasis = samplingBasis;
    QPLTracing.traceEndSection();
    return event;
  }

  /**
   * Builds a lighter event with no sampling spec, always-on, missing-config, join or
   * sampling-basis values and no health counters. mIsActive keeps its default of false, which is
   * what separates these events from the active ones.
   */
  public static QuickEventImpl allocateInactiveEvent(
      int markerId,
      int instanceKey,
      long timestampNs,
      TimeUnit timestampNsUnit,
      boolean isAutoTime,
      long wallClockTimestampMs,
      int uniqueIdentifier,
      int qeFlags,
      boolean retainOnExit,
      MonotonicNanoClock nanoClock) {
    QPLTracing.traceBeginSection("qpl.QuickEvent.allocateInactiveEvent");

    QuickEventImpl quickEvent = new QuickEventImpl(nanoClock, null /* healthCounter */);
    quickEvent.mMarkerId = markerId;
    quickEvent.mInstanceKey = instanceKey;
    quickEvent.mMonotonicTimestampNs = timestampNsUnit.toNanos(timestampNs);
    quickEvent.mUsingAutoTime = isAutoTime;
    quickEvent.mTimestampMs = wallClockTimestampMs;
    quickEvent.mUniqueIdentifier = uniqueIdentifier;
    quickEvent.mFlags = qeFlags;
    quickEvent.mRetainOnExit = retainOnExit;
    quickEvent.mDurationNs = 0;

    QPLTracing.traceEndSection();
    return quickEvent;
  }

  @Override
  public final MetadataList getMetadata() {
    // Lazily creates the metadata list, so the first call allocates it and later calls reuse it.
    if (mMetadataList == null) {
      mMetadataList = new MetadataList();
    }
    return mMetadataList;
  }

  @Override
  public final String getTagsAsString() {
    StringBuilder sb = new StringBuilder();
    addToTagsString(mTags, sb);
    return sb.toString();
  }

  /**
   * len counts the tags not yet written, and a comma follows a tag only while more than one
   * remains. So ["a","b","c"] becomes "a,b,c", and an empty list adds nothing.
   */
  private static void addToTagsString(List<String> tags, StringBuilder builder) {
    int len = tags.size();
    for (String s : tags) {
      builder.append(s);

      if (len > 1) {
        builder.append(",");
      }
      len--;
    }
  }

  @Override
  public final long getSamplingSpec() {
    return mSamplingSpec;
  }

  @Override
  public final boolean isAlwaysOn() {
    return mIsAlwaysOn;
  }

  @Override
  public final boolean isMissingConfig() {
    return mIsMissingConfig;
  }

  @Override
  public final @Nullable IntermediatePoints getPoints() {
    return mIntermediatePoints;
  }

  @Override
  public final IntermediatePoints ensurePoints() {
    // Lazy creation, as in getMetadata. checkNotNull only satisfies the nullness checker, because
    // the field was just assigned.
    if (mIntermediatePoints == null) {
      mIntermediatePoints = new IntermediatePoints();
    }
    return Preconditions.checkNotNull(mIntermediatePoints);
  }

  @Override
  public final int getRestarted() {
    return mRestarted;
  }

  @Override
  public final boolean isTrackedForLoss() {
    return mTrackedForLoss;
  }

  @Override
  public final @Nullable String getSubtype() {
    return mSubType;
  }

  @Override
  public final boolean hasAnyMetadataCategory() {
    // True when any category bit is set. allocateActiveEvent starts this at 0.
    return mEnabledMetadataCategories != 0;
  }

  @Override
  public void run() {
    // With no logger set, running the event does nothing.
    if (mLogger == null) {
      return;
    }

    if (mHealthCounters != null) {
      getMarkerId();
    }

    mLogger.log(this);
  }

  @Override
  public final int getAnnotationsCount() {
    return mAnnotationsList.size();
  }

  @Override
  public final AnnotationsList getAnnotationsList() {
    return mAnnotationsList;
  }

  @Override
  public final int getPointsCount() {
    // Reports the points list's index, and 0 when no point was ever added, without allocating the
    // list.
    return mIntermediatePoints == null ? 0 : mIntermediatePoints.index;
  }

  @Override
  public final long getTtl() {
    return mTtl;
  }

  @Override
  public final @Nullable PivotData getPivotData() {
    return mPivotData;
  }

  @Override
  public final @Nullable QPLClientLibrary getClientLibrary() {
    return mClientLibrary;
  }

  @Override
  public final int getFlags() {
    return mFlags;
  }

  @Override
  public final @EventLevel int getLevel() {
    return mEventLevel;
  }

  @Override
  public final int getMarkerType() {
    // Only the bit with value 2 in mFlags decides the type. Flags 3 give type 2, and flags 1 give
    // type 1.
    return (mFlags & 2) > 0 ? 2 : 1;
  }
}
