/*
 * Subscribes a client to a mobile config service and keeps the subscription going. subscribe()
 * calls the service and schedules a verifier that checks 30 seconds later whether the subscribe
 * succeeded. Verifier and retry runnables then hand off to each other on one scheduled executor,
 * backing off exponentially with jitter until a success or ten failures. SubscribeCallback
 * receives the service's results: it completes the connected and success futures, registers change
 * listeners, starts config fetches, and resubscribes when the service dies and AIDL config change
 * is enabled. Subscribe status and counts live in a shared SubscribeState, while the params map
 * and executor fields are replaced as attempts restart.
 */
package com.lorletix.deviceconfigclient;

import android.content.Context;
import android.os.Trace;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.debug.log.BLog;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.mobileconfigservice.client.base.MobileConfigBaseClient;
import com.facebook.mobileconfigservice.client.interfaces.IMobileConfigChangeListener;
import com.facebook.mobileconfigservice.client.interfaces.MobileConfigServiceSubscribeCallback;
import com.lorletix.deviceconfigclient.ota.IDeviceConfigOtaHelper;
import com.lorletix.deviceconfigclient.shared.logging.DeviceConfigTelemetryLogger;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the subscribe lifecycle for one client; subscribe() must run before
 * runOnceSubscribeCompleted, which treats an unsubscribed state as an assertion failure.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class SubscribeHandler {
  private static final String TAG = "SubscribeHandler";
  /**
   * Failed verifier checks at which retrying stops; the check is >=, so the failure that brings
   * the count to ten ends the loop instead of scheduling another retry.
   */
  private static final int SUBSCRIBE_MAX_FAILURES = 10;
  /**
   * Base wait before a resubscribe after the service dies; jitter is added, so the attempt fires
   * between 5 and just under 15 seconds later.
   */
  private static final long RESUBSCRIBE_INITIAL_DELAY_IN_MS =
      TimeUnit.SECONDS.toMillis(5);
  /**
   * How long after each subscribe attempt the verifier checks whether it succeeded.
   */
  private static final long SUBSCRIBE_CHECK_DELAY_IN_MS = TimeUnit.SECONDS.toMillis(30);
  /**
   * Backoff base: the first retry waits this long, and the wait doubles for each further failure.
   */
  private static final long SUBSCRIBE_INITIAL_RETRY_DELAY_IN_MS = TimeUnit.SECONDS.toMillis(30);
  /**
   * Jitter bound shared by resubscribe and retry delays; Math.random() is below 1 and the product
   * is truncated to long, so at most 9999 ms is added.
   */
  private static final long SUBSCRIBE_MAX_RETRY_JITTER_IN_MS = TimeUnit.SECONDS.toMillis(10);
  /**
   * Cap on the doubled backoff, applied before jitter, so the longest retry wait is just under 910
   * seconds.
   */
  private static final long SUBSCRIBE_MAX_RETRY_DELAY_IN_MS = TimeUnit.SECONDS.toMillis(900); // 15min

  private final Context mContext;
  private final MobileConfigBaseClient mMobileConfigClient;
  /**
   * Not final because resubscribe() swaps in a freshly loaded map; later listener and subscribe
   * calls read whichever map is current.
   */
  private ParamsMap mParamsMap;
  private final Map<String, String> mSessionInfo;
  private final DeviceConfigClient.AsyncWorkManager mAsyncWorkManager;
  private final APIPicker mAPIPicker;
  private final IDeviceConfigOtaHelper mOtaHelper;
  private final boolean mUseOta;

  /**
   * Completed with null on a successful subscribe; completing an already done CompletableFuture
   * has no effect, so later successes leave it unchanged.
   */
  private final CompletableFuture<Void> mSubscribeSuccessFuture;
  /**
   * Completed when the service reports a connection or a subscribe succeeds;
   * hasSuccessfullyConnected reads it.
   */
  private final CompletableFuture<Void> mServiceConnectedFuture;
  @Nullable
  private ScheduledExecutorService mSubscribeExecutor;
  private boolean mAutoFetchEnabled = true;
  private final SubscribeState mSubscribeState = new SubscribeState();
  private final ChangeListener mChangeListener = new ChangeListener();
  private boolean mShouldAsyncFetch = true;
  /**
   * Guards against registering the change listener twice for the same config names;
   * removeChangeListeners clears it.
   */
  private boolean mChangeListenersAdded = false;
  private boolean mAIDLConfigChangeEnabled = false;
  private boolean mInlineConfigRegistrationEnabled = false;

  /**
   * Counts attempts started by subscribe() and resubscribe(), not the retries the verifier
   * schedules; every telemetry call reports it.
   */
  private final AtomicInteger mSubscribeCounter = new AtomicInteger(0);

  SubscribeHandler(
      Context context,
      MobileConfigBaseClient mobileConfigClient,
      ParamsMap paramsMap,
      Map<String, String> sessionInfo,
      DeviceConfigClient.AsyncWorkManager asyncWorkManager,
      APIPicker pickerApi,
      IDeviceConfigOtaHelper otaHelper,
      boolean useOta,
      boolean aidlConfigChangeEnabled,
      boolean inlineConfigRegistrationEnabled,
      CompletableFuture<Void> subscribeSuccessFuture,
      CompletableFuture<Void> serviceConnectedFuture) {
    mContext = context;
    mMobileConfigClient = mobileConfigClient;
    mParamsMap = paramsMap;
    mSessionInfo = sessionInfo;
    mAsyncWorkManager = asyncWorkManager;
    mAPIPicker = pickerApi;
    mOtaHelper = otaHelper;
    mUseOta = useOta;
    mAIDLConfigChangeEnabled = aidlConfigChangeEnabled;
    mInlineConfigRegistrationEnabled = inlineConfigRegistrationEnabled;

    mSubscribeSuccessFuture = subscribeSuccessFuture;
    mServiceConnectedFuture = serviceConnectedFuture;
  }

  /**
   * Turns on or off the change listener registration and config fetching that follow a
   * successful subscribe in SubscribeCallback.
   */
  public void enableAutoFetch(boolean autofetch) {
    mAutoFetchEnabled = autofetch;
  }

  void disableAsyncFetch() {
    mShouldAsyncFetch = false;
  }

  public boolean hasSuccessfullySubscribed() {
    return mSubscribeState.getSubscribeStatus() == SubscribeStatus.SUCCEEDED;
  }

  boolean hasSuccessfullyConnected() {
    // True only for normal completion; a future completed exceptionally or cancelled counts as not
    // connected.
    return mServiceConnectedFuture.isDone() && !mServiceConnectedFuture.isCompletedExceptionally();
  }

  public SubscribeStatus getSubscribeStatus() {
    return mSubscribeState.getSubscribeStatus();
  }

  void runOnceSubscribeCompleted(Runnable runnable) {
    // Only the SUCCEEDED case runs the runnable here, on the calling thread; SUBSCRIBING and
    // FAILED return without running it.
    SubscribeStatus subscribeStatus = mSubscribeState.registerTemporaryCallbackWhileSubscribing(runnable);
    switch (subscribeStatus) {
      case UNSUBSCRIBED:
        throw new AssertionError("Did not start a subscribe");
      case SUBSCRIBING:
        return;
      case SUCCEEDED:
        runnable.run();
        return;
      case FAILED:
        return;
    }
  }

  public boolean subscribe(@Nullable DeviceConfigCallback callback) {
    // Only the call that gets JustSubscribing starts an attempt. On any other status, subscribe
    // already ran, and a passed callback is told of success right away only when the status is
    // Succeeded.
    final SubscribeState.SubscribeCallStatus subscribeCallStatus = mSubscribeState.setSubscribeCalled(callback);
    if (subscribeCallStatus!=SubscribeState.SubscribeCallStatus.JustSubscribing) {
      BLog.w(TAG, "Subscribe() already called");
      if (callback != null) {
        // If subscribe is already successful, invoke the callback
        if (subscribeCallStatus == SubscribeState.SubscribeCallStatus.Succeeded) {
          callback.onSuccess();
        }
      }
      return false;
    }

    // Counted before the attempt so the failure telemetry in the catch below includes this call.
    mSubscribeCounter.incrementAndGet();

    final DeviceConfigCallback mainCallback = mSubscribeState.getMainCallback();
    try {
      final long start = DeviceConfigClientUtil.getTimeInMillis();
      final SubscribeCallback mobileConfigCallback = new SubscribeCallback(mainCallback, start);

      if (mMobileConfigClient != null) {
        // The picker is set on the client before any subscribe call reaches it.
        mMobileConfigClient.setServiceAPIPicker(mAPIPicker);

        // A fresh executor for this call; the verifier and the retry runnables all schedule on it.
        mSubscribeExecutor =
            StaticUtilWrapper.createThreadExecutor(
                "Subscribe",
                DeviceConfigClientUtil.getCreateThreadExecutorCallable("Subscribe"));
        // The verifier is armed before the subscribe call, so a call that never answers is still
        // checked 30 seconds later.
        mSubscribeExecutor.schedule(
            new SubscribeVerifierRunnable(mobileConfigCallback),
            SUBSCRIBE_CHECK_DELAY_IN_MS,
            TimeUnit.MILLISECONDS);

        callMobileConfigClientSubscribe(mobileConfigCallback);
      }
      return true;
    } catch (Exception e) {
      DeviceConfigTelemetryLogger.logSubscribeFailure(
          mContext,
          e,
          mSubscribeState.getFailedCount(),
          mSubscribeState.getSucceededCount(),
          mSubscribeCounter.get());
      mainCallback.onFailure("subscribe() threw an exception");
      return false;
    }
  }

  private void resubscribe() {
    // A death notice while an attempt is still running is ignored, since that attempt's own
    // verifier retries it.
    if (mSubscribeState.getSubscribeStatus()==SubscribeStatus.SUBSCRIBING) {
      BLog.w(
          TAG,
          "Detected MobileConfigService died while already subscribing. Will not retry");
      return;
    }

    // Moves the state back into subscribing; if this does not return JustSubscribing, no second
    // attempt is started.
    final SubscribeState.SubscribeCallStatus subscribeCallStatus = mSubscribeState.setResubscribeStarted();
    if (subscribeCallStatus!=SubscribeState.SubscribeCallStatus.JustSubscribing) {
      BLog.w(
          TAG,
          "Cannot initate resubscribe, subscribe already in progress. subscribeCallStaus=%s",subscribeCallStatus);
      return;
    }
    mSubscribeCounter.incrementAndGet();

    // Reload the params map before subscribing again.
    mParamsMap =
        ParamsMapLoader.loadParamsMap(mContext, mMobileConfigClient, mOtaHelper);

    final long start = DeviceConfigClientUtil.getTimeInMillis();
    // Reuses the state's main callback, so callers registered before the service died hear the
    // outcome of this attempt.
    final SubscribeState.MainDeviceConfigCallback mainCallback = mSubscribeState.getMainCallback();
    final SubscribeCallback mobileConfigCallback = new SubscribeCallback(mainCallback, start);

    // The verifier nulls the executor after a success, so in that case a new one is created here.
    if (mSubscribeExecutor == null) {
      mSubscribeExecutor =
          StaticUtilWrapper.createThreadExecutor(
              "Resubscribe",
              DeviceConfigClientUtil.getCreateThreadExecutorCallable("Resubscribe"));
    }
    // For example, a random value of 0.3 gives 5000 + 3000 = 8000 ms.
    final long delayInMs =
        RESUBSCRIBE_INITIAL_DELAY_IN_MS
            + (long)
                (SUBSCRIBE_MAX_RETRY_JITTER_IN_MS * Math.random());
    // Schedules SubscribeRunnable rather than subscribing directly, so the attempt waits out the
    // delay and then re-arms the verifier retry loop.
    mSubscribeExecutor.schedule(
        new SubscribeRunnable(mobileConfigCallback), delayInMs, TimeUnit.MILLISECONDS);
  }

  public void removeCallback(DeviceConfigCallback callback) {
    mSubscribeState.removeSubscribeCallback(callback);
  }

  public SubscribeState.MainDeviceConfigCallback getMainCallback() {
    return mSubscribeState.getMainCallback();
  }

  /**
   * Clears the subscribe state and unregisters listeners, so a following subscribe() can register
   * them again.
   */
  public void reset() {
    mSubscribeState.reset();
    removeChangeListeners();
  }

  void runCallbackOnMainThread(Runnable runnable) {
    StaticUtilWrapper.postRunnableToMainThread(mContext, runnable);
  }

  private void callMobileConfigClientSubscribe(MobileConfigServiceSubscribeCallback callback) {
    // The version is compared to a marker string; when it matches, the client is subscribed with
    // no params map at all.
    if (isParamsMapVersionValid(mParamsMap.getCurrentVersion())) {
      // The added map is sent only when OTA is in use and the map reports it empty or valid;
      // otherwise only the base map goes out.
      if (mParamsMap.isAddedParamsMapEmptyOrValid() && mUseOta) {
        BLog.d(
            TAG,
            "calling subscribe with addedparamsmap: %b",
            mParamsMap.getAddedParamsMapV2() != null);
        mMobileConfigClient.subscribe(
            callback,
            mParamsMap.getBaseParamsMapV2(),
            mParamsMap.getAddedParamsMapV2(),
            mSessionInfo);
      } else {
        mMobileConfigClient.subscribe(
            callback, mParamsMap.getBaseParamsMapV2(), null, mSessionInfo);
      }
    } else {
      mMobileConfigClient.subscribe(callback, null, mSessionInfo);
    }
  }

  private static boolean isParamsMapVersionValid(String version) {
    return !"##UNKNOWN_VERSION##".equals(version);
  }

  ChangeListener getChangeListener() {
    return mChangeListener;
  }

  private void addChangeListeners() {
    // Called from the subscribe success path; without a client there is nothing to register on.
    if (mMobileConfigClient == null) {
      BLog.e(TAG, "MobileConfig client is not initialized properly - Can't add change listeners.");
      return;
    }
    if (mChangeListenersAdded) {
      BLog.w(TAG, "ChangeListeners have been already added.");
      return;
    }
    Trace.beginSection("DeviceConfigClient.addChangeListeners");
    // One registration per config name in the current params map, all sharing the single
    // mChangeListener.
    for (String configName : mParamsMap.getConfigNames()) {
      mMobileConfigClient.addChangeListener(configName, mChangeListener);
    }
    mChangeListenersAdded = true;
    Trace.endSection();
  }

  private void removeChangeListeners() {
    if (mChangeListenersAdded) {
      for (String configName : mParamsMap.getConfigNames()) {
        mMobileConfigClient.removeChangeListener(configName, mChangeListener);
      }
      mChangeListenersAdded = false;
    }
  }

  @VisibleForTesting
  class ChangeListener implements IMobileConfigChangeListener {
    @Override
    public void onConfigChanged(String name) {
      BLog.d(TAG, "Received(ContentObserver) notification config changes available to fetch for '%s'.", name);
      mAsyncWorkManager.getParamsFetcher().fetchConfigsAsync(
          Collections.singleton(name), DeviceConfigClient.ChangeNotificationSource.CONTENT_OBSERVER);
    }
  }

  class SubscribeVerifierRunnable implements Runnable {
    private final MobileConfigServiceSubscribeCallback mMobileConfigCallback;

    public SubscribeVerifierRunnable(MobileConfigServiceSubscribeCallback mobileConfigCallback) {
      mMobileConfigCallback = mobileConfigCallback;
    }

    /**
     * Doubles the base wait for each failure and caps it before adding jitter. For example,
     * numFailures 1 gives 30 s, 3 gives 120 s and 5 gives 480 s. A count of 6 would give 960 s but
     * is capped to 900 s, each value plus up to 9.999 s of jitter.
     */
    private long getNextSubscribeWaitTimeInMillis(int numFailures) {
      long nextDelay =
          Math.min(
              SUBSCRIBE_MAX_RETRY_DELAY_IN_MS,
              SUBSCRIBE_INITIAL_RETRY_DELAY_IN_MS * (long) Math.pow(2, numFailures - 1));
      nextDelay +=
          (long)
              (SUBSCRIBE_MAX_RETRY_JITTER_IN_MS * Math.random());
      return nextDelay;
    }

    @Override
    public void run() {
      try {
        Trace.beginSection("DeviceConfig.SubscribeVerifierRunnable");
        // A success ends the loop; dropping the executor reference also makes a later resubscribe
        // create a new one.
        if (hasSuccessfullySubscribed()) {
          BLog.d(TAG, "Detected a successful subscribe. Disable retry.");
          mSubscribeExecutor = null;
          return;
        }
        // The returned count drives both the stop check and the backoff length.
        int numFailures = mSubscribeState.incrementFailedCount();
        if (numFailures >= SUBSCRIBE_MAX_FAILURES) {
          DeviceConfigTelemetryLogger.logSubscribeFailure(
              mContext,
              "Max retries reached",
              numFailures,
              mSubscribeState.getSucceededCount(),
              mSubscribeCounter.get());
          // Giving up also drops the executor, so a SubscribeRunnable still pending cannot
          // schedule another verifier.
          mSubscribeExecutor = null;
          return;
        }
        DeviceConfigTelemetryLogger.logSubscribeFailure(
            mContext,
            "Retry subscribe",
            numFailures,
            mSubscribeState.getSucceededCount(),
            mSubscribeCounter.get());

        final ScheduledExecutorService subscribeExecutor = mSubscribeExecutor;
        if (subscribeExecutor != null) {
          long nextDelayInMs = getNextSubscribeWaitTimeInMillis(numFailures);
          BLog.w(
              TAG,
              "Did not get a successful subscribe in time. Trying again in %d milliseconds.",
              nextDelayInMs);
          // The retry arms a new verifier when it runs, so verifier and retry keep alternating.
          subscribeExecutor.schedule(
              new SubscribeRunnable(mMobileConfigCallback),
              nextDelayInMs,
              TimeUnit.MILLISECONDS);
        } else {
          DeviceConfigTelemetryLogger.logInternalError(mContext, "Null Subscribe Executor");
        }
      } catch (Throwable t) {
        DeviceConfigTelemetryLogger.logInternalError(mContext, t);
      } finally {
        Trace.endSection();
      }
    }
  }

  /**
   * One retry attempt: it is skipped if a success has already arrived; otherwise it arms the next
   * verifier and calls subscribe again with the same callback.
   */
  class SubscribeRunnable implements Runnable {
    private final MobileConfigServiceSubscribeCallback mMobileConfigCallback;

    public SubscribeRunnable(MobileConfigServiceSubscribeCallback mobileConfigCallback) {
      mMobileConfigCallback = mobileConfigCallback;
    }

    @Override
    public void run() {
      if (hasSuccessfullySubscribed()) {
        BLog.d(
            TAG,
            "Previous subscribe succeeded, will not execute scheduled subscribe retry");
        return;
      }
      try {
        final ScheduledExecutorService subscribeExecutor = mSubscribeExecutor;
        if (subscribeExecutor != null) {
          // Verifier first, then subscribe, matching the order in subscribe().
          subscribeExecutor.schedule(
              new SubscribeVerifierRunnable(mMobileConfigCallback),
              SUBSCRIBE_CHECK_DELAY_IN_MS,
              TimeUnit.MILLISECONDS);
        } else {
          DeviceConfigTelemetryLogger.logInternalError(mContext, "Null Subscribe Executor");
        }
        callMobileConfigClientSubscribe(mMobileConfigCallback);
      } catch (Throwable t) {
        DeviceConfigTelemetryLogger.logInternalError(mContext, t);
      }
    }
  }

  /**
   * One instance serves a whole attempt chain. Its start time comes from the subscribe() or
   * resubscribe() call, so the latency logged on a retried success includes earlier attempts and
   * backoff.
   */
  class SubscribeCallback implements MobileConfigServiceSubscribeCallback {
    final DeviceConfigCallback mCallback;
    final long mSubscribeStart;

    public SubscribeCallback(DeviceConfigCallback callback, long subscribeStart) {
      mCallback = callback;
      mSubscribeStart = subscribeStart;
    }

    @Override
    public void onMobileConfigSubscribeSuccess() {
      // Completes the connected future in case the service never reported a connection on its own,
      // so it is done before the success future.
      onMobileConfigServiceConnected();
      DeviceConfigTelemetryLogger.logSubscribeSuccess(
          mContext,
          mSubscribeState.getFailedCount(),
          mSubscribeState.getSucceededCount(),
          DeviceConfigClientUtil.getTimeInMillis() - mSubscribeStart,
          mSubscribeCounter.get());
      if (mAutoFetchEnabled) {
        // With inline registration on, listeners are not added here.
        if (!mInlineConfigRegistrationEnabled) {
          addChangeListeners();
        }
        if (mShouldAsyncFetch) {
          mAsyncWorkManager.getParamsFetcher().fetchAllConfigsAsync();
        }
      }
      mParamsMap.clearSubscribeParams();
      mSubscribeSuccessFuture.complete(null);
      // The user callback is posted to the main thread rather than run on the service's callback
      // thread.
      runCallbackOnMainThread(
          new Runnable() {
            @Override
            public void run() {
              mCallback.onSuccess();
            }
          });
    }

    @Override
    public void onMobileConfigSubscribeFailure(@Nullable String errorMsg) {
      // A null message is replaced so the callback always gets a reason.
      String reason = errorMsg == null ? "Unknown Subscribe Error" : errorMsg;
      // Failure is only reported here; retrying is left to the verifier already scheduled for this
      // attempt.
      DeviceConfigTelemetryLogger.logSubscribeFailure(
          mContext,
          reason,
          mSubscribeState.getFailedCount(),
          mSubscribeState.getSucceededCount(),
          mSubscribeCounter.get());
      runCallbackOnMainThread(
          new Runnable() {
            @Override
            public void run() {
              mCallback.onFailure(reason);
            }
          });
    }

    @Override
    public void onMobileConfigServiceDied() {
      BLog.w(TAG, "Detected MobileConfigService died");
      // Without AIDL config change enabled, a service death is only logged.
      if (mAIDLConfigChangeEnabled) {
        resubscribe();
      }
    }

    @Override
    public void onConfigsChanged(List<String> names) {
      Trace.beginSection("DeviceConfig.onConfigsChanged(AIDL)");
      BLog.d(TAG, "Received(AIDL) configs changed: %s", names);
      DeviceConfigTelemetryLogger.logConfigChangeNotificationReceived(
          mContext, "aidl", names.size());
      // Copying the list into a set collapses duplicate names before fetching.
      mAsyncWorkManager.getParamsFetcher().fetchConfigsAsync(
          new HashSet<>(names),DeviceConfigClient.ChangeNotificationSource.AIDL);
      Trace.endSection();
    }

    @Override
    public void onMobileConfigServiceConnected() {
      // The done check makes the connection telemetry fire once across repeated connect notices
      // and successes.
      if (!mServiceConnectedFuture.isDone()) {
        DeviceConfigTelemetryLogger.logServiceConnected(
            mContext, DeviceConfigClientUtil.getTimeInMillis() - mSubscribeStart);
        mServiceConnectedFuture.complete(null);
      }
    }
  }
}
