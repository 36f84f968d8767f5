/*
 * Assembles a QuickPerformanceLoggerImpl from dependencies given to the constructor plus optional
 * parts gathered before build(). Callers fill the visitor, listener, data provider and decorator
 * lists, then call build(). build() merges the listeners into one holder, stores that holder in a
 * static field and wraps each dependency in a Provider. Most providers are lambdas that read this
 * builder's fields on every call; the listener holder alone is fixed when build() runs.
 */
package com.facebook.quicklog;

import com.facebook.common.time.Clock;
import com.facebook.common.time.MonotonicNanoClock;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.constants.QPLClientLibrary;
import com.facebook.quicklog.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Provider;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class QuickPerformanceLoggerBuilder {
  private final QPLClientLibrary mClientLibrary;
  private final QPLConfiguration mQplConfiguration;
  private final MonotonicNanoClock mMonotonicClock;
  private final Clock mRtClock;
  private final BackgroundExecution mBackgroundExecution;
  private final UtilsFactory mUtilsFactory;
  private final QuicklogNameProvider mNameProvider;

  @Nullable private ReliabilityMarkersObserver mReliabilityMarkersObserver;
  @Nullable private HealthMonitor mHealthMonitor;

  @Nullable private QPLListenersListHolder mListenersListHolder;

  private Provider<HoneyClientLogger> mLoggerProvider;

  private DebugAndTestConfig mDebugAndTestConfig;

  @Nullable
  public QuickPerformanceLoggerGKs mQplGKs;

  /**
   * Callers add to this list directly. build() moves its contents into the listener holder,
   * appending them when a holder already exists.
   */
  public final List<QuickEventListener> mQuickEventListeners = new ArrayList<>();
  public final List<QuickEventVisitor> mEventVisitors = new ArrayList<>();
  private final List<DataProvider<?, ?>> mDataProviders = new ArrayList<>();
  private final List<EventDecorator> mEventDecorators = new ArrayList<>();

  public QuickPerformanceLoggerBuilder(
      QPLClientLibrary clientLibrary,
      Provider<HoneyClientLogger> loggerProvider,
      QPLConfiguration qplConfiguration,
      MonotonicNanoClock monotonicClock,
      Clock rtClock,
      DebugAndTestConfig debugAndTestConfig,
      BackgroundExecution backgroundExecution,
      UtilsFactory utilsFactory,
      QuicklogNameProvider nameProvider) {
    mClientLibrary = clientLibrary;
    mLoggerProvider = loggerProvider;
    mQplConfiguration = qplConfiguration;
    mMonotonicClock = monotonicClock;
    mRtClock = rtClock;
    mDebugAndTestConfig = debugAndTestConfig;
    mBackgroundExecution = backgroundExecution;
    mUtilsFactory = utilsFactory;
    mNameProvider = nameProvider;
  }

  /** Visitors see every logged event before it is sent, in priority order. */
  public final QuickPerformanceLoggerBuilder addEventVisitors(
      Collection<? extends QuickEventVisitor> visitors) {
    mEventVisitors.addAll(visitors);
    return this;
  }

  /**
   * Appends in argument order after any visitors already added, so the order across calls follows
   * the order of the calls.
   */
  public final QuickPerformanceLoggerBuilder addEventVisitors(QuickEventVisitor... visitors) {
    Collections.addAll(mEventVisitors, visitors);
    return this;
  }

  public final QuickPerformanceLogger build() {
    // The first build wraps the listener list in a new holder. A later build finds the holder
    // already set and appends the list's contents only when it is non-empty.
    if (mListenersListHolder == null) {
      mListenersListHolder = new QPLListenersListHolder(mQuickEventListeners);
    } else if (!mQuickEventListeners.isEmpty()) {
      mListenersListHolder.addListeners(mQuickEventListeners.toArray(new QuickEventListener[0]));
    }

    // The final local lets the lambda below capture this exact holder instead of reading the
    // mutable field later. The static field gets the same instance, so both share one holder.
    final QPLListenersListHolder qplMarkerListenerHolder = mListenersListHolder;
    QuickPerformanceListenersHolderProvider.mQPLListenerListHolder = qplMarkerListenerHolder;

    return new QuickPerformanceLoggerImpl(
        mLoggerProvider,
        null,
        () -> mQplConfiguration,
        mMonotonicClock,
        mRtClock,
        () -> mDebugAndTestConfig,
        () -> mBackgroundExecution,
        () -> qplMarkerListenerHolder,
        null,
        null,
        wrap(mEventVisitors),
        wrapDataProvider(
            mDataProviders.toArray(new DataProvider[0])),
        wrap(mEventDecorators),
        mQplGKs,
        () -> mNameProvider,
        () -> mHealthMonitor,
        null,
        () -> mReliabilityMarkersObserver,
        null,
        mUtilsFactory,
        mClientLibrary);
  }

  /**
   * A null or empty array yields a null provider, so the logger gets no registry. Otherwise the
   * registry answers from two arrays built once here.
   */
  private static @Nullable Provider<DataProvidersRegistry> wrapDataProvider(
      @Nullable final DataProvider<?, ?>... metadataProviders) {
    if (metadataProviders == null || metadataProviders.length == 0) {
      return null;
    }

    final int[] providerIds = new int[metadataProviders.length];
    for (int i = 0; i < providerIds.length; i++) {
      providerIds[i] = metadataProviders[i].getProviderTypeId();
    }

    // Lookup table indexed by provider type id
    final DataProvider[] metadataProvidersById =
        new DataProvider[Long.numberOfTrailingZeros(0L) + 1];

    // Long.numberOfTrailingZeros(0L) is 64, so the table has 65 slots and each id must lie in
    // 0..64, or this store throws ArrayIndexOutOfBoundsException. When two providers share an id,
    // the later one overwrites the earlier here, while providerIds keeps both ids.
    for (DataProvider<?, ?> metadataProvider : metadataProviders) {
      metadataProvidersById[metadataProvider.getProviderTypeId()] = metadataProvider;
    }

    return wrap(
        new DataProvidersRegistry() {
          @Override
          public final int[] getAllMetadataProvidersIds() {
            // Returns the array itself, with ids in the order the providers were added.
            return providerIds;
          }

          @Override
          public final DataProvider<?, ?> getMetadataProviderById(int id) {
            // An id within the table that has no provider reads null, which is turned into an
            // IllegalArgumentException. An id outside 0..64 fails on the array access itself.
            DataProvider<?, ?> result = metadataProvidersById[id];
            if (result == null) {
              throw new IllegalArgumentException("Unknown provider with id = " + id);
            }
            return result;
          }
        });
  }

  @Nullable
  private static <T> Provider<T> wrap(@Nullable final T object) {
    return object == null ? null : () -> object;
  }
}
