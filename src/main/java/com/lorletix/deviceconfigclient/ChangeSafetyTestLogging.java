package com.lorletix.deviceconfigclient;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.deviceconfigclient.DeviceConfigClient.AsyncWorkManager;
import com.lorletix.deviceconfigclient.shared.logging.DeviceConfigClientEvent.ChangeSafetyTestEvent;
import com.lorletix.deviceconfigclient.shared.logging.DeviceConfigTelemetryLogger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * ChangeSafetyTestEvent logging is scheduled to run after a first delay. When it expires, metadata
 * is read from DeviceConfig and up to two events (one sessiony, one sessionless) are scheduled to
 * be logged after a second delay.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@SuppressLint("DeviceConfigNonDcSymbolInput")
public class ChangeSafetyTestLogging extends AsyncWorker {
  /**
   * First delay, passed to schedule as 15000 ms.
   */
  private static final Duration CHANGE_SAFETY_TEST_LOGGING_DELAY = Duration.ofSeconds(15);

  private final Context mContext;
  private final AsyncWorkManager mAsyncWorkManager;
  private final DeviceConfigClient mClient;

  /** Schedule logging for this 1st clock delay. */
  static void schedule(Context context, AsyncWorkManager asyncWorkManager, DeviceConfigClient client) {
    asyncWorkManager.schedule(
        new ChangeSafetyTestLogging(context, asyncWorkManager, client),
        CHANGE_SAFETY_TEST_LOGGING_DELAY.toMillis());
  }

  @VisibleForTesting
  ChangeSafetyTestLogging(
      Context context, AsyncWorkManager asyncWorkManager, DeviceConfigClient client) {
    super(context);
    mContext = context;
    mAsyncWorkManager = asyncWorkManager;
    mClient = client;
  }

  /**
   * DeviceConfig is read only when the first delay expires, not when schedule is called.
   */
  @Override
  void doWork() {
    scheduleLogTestEvent();
  }

  /** Schedule logging for the 2nd clock delay if DeviceConfig (or defaults) say to log. */
  private void scheduleLogTestEvent() {
    // Sessiony: the log flag if set, and the log rate if positive.

    List<ChangeSafetyTestEvent.Metadata> sessionyMetadata = new ArrayList<>();
    // The sessiony list can get up to two entries: the flag and the rate.
    if (mClient.getBoolean("oculus_shared_deviceconfig:should_log_change_safety_test_event_v2")) {
      sessionyMetadata.add(new ChangeSafetyTestEvent.Metadata("oculus_shared_deviceconfig:should_log_change_safety_test_event_v2"));
    }

    double logRate = mClient.getDouble("oculus_shared_deviceconfig:change_safety_test_event_log_rate_v2");
    // A zero or negative rate adds nothing.
    if (logRate > 0) {
      sessionyMetadata.add(new ChangeSafetyTestEvent.Metadata("oculus_shared_deviceconfig:change_safety_test_event_log_rate_v2", logRate));
    }

    // Sessionless: the log flag if set.

    List<ChangeSafetyTestEvent.Metadata> sessionlessMetadata = new ArrayList<>();
    if (mClient.getBoolean("oculus_shared_deviceconfig_sessionless:should_log_change_safety_test_event_v2")) {
      sessionlessMetadata.add(new ChangeSafetyTestEvent.Metadata("oculus_shared_deviceconfig_sessionless:should_log_change_safety_test_event_v2"));
    }

    // If we have metadata to log, schedule work for the 2nd clock delay.
    if (sessionyMetadata.isEmpty() && sessionlessMetadata.isEmpty()) {
      return;
    }

    // Both lists are passed. scheduleLog skips whichever one is empty.
    EventLogger.scheduleLog(mContext, mAsyncWorkManager, mClient, sessionyMetadata, sessionlessMetadata);
  }

  /**
   * When its delay expires, logs a ChangeSafetyTestEvent with the given metadata, with or without
   * low latency as configured in DeviceConfig.
   */
  @VisibleForTesting
  static class EventLogger extends AsyncWorker {
    private final Context mContext;
    private final boolean mUseLowLatency;
    private final List<ChangeSafetyTestEvent.Metadata> mEventMetadata;

    /** Schedules logging work for each non-empty metadata list, sessiony and sessionless. */
    static void scheduleLog(
        Context context,
        AsyncWorkManager asyncWorkManager,
        DeviceConfigClient client,
        List<ChangeSafetyTestEvent.Metadata> sessionyMetadata,
        List<ChangeSafetyTestEvent.Metadata> sessionlessMetadata) {
      // Each list is scheduled separately, with delay and low-latency values read from its own
      // namespace. The two loggers can therefore fire at different times.
      if (!sessionyMetadata.isEmpty()) {
        long delayMillis = client.getLong("oculus_shared_deviceconfig:change_safety_test_event_log_delay_millis_v2");
        boolean useLowLatency = client.getBoolean("oculus_shared_deviceconfig:log_change_safety_test_event_with_low_latency_v2");
        asyncWorkManager.schedule(new EventLogger(context, useLowLatency, sessionyMetadata), delayMillis);
      }

      if (!sessionlessMetadata.isEmpty()) {
        long delayMillis = client.getLong("oculus_shared_deviceconfig_sessionless:change_safety_test_event_log_delay_millis_v2");
        boolean useLowLatency = client.getBoolean("oculus_shared_deviceconfig_sessionless:log_change_safety_test_event_with_low_latency_v2");
        asyncWorkManager.schedule(new EventLogger(context, useLowLatency, sessionlessMetadata), delayMillis);
      }
    }

    @VisibleForTesting
    EventLogger(
        Context context,
        boolean useLowLatency,
        List<ChangeSafetyTestEvent.Metadata> eventMetadata) {
      super(context);
      mContext = context;
      mUseLowLatency = useLowLatency;
      mEventMetadata = eventMetadata;
    }

    /**
     * scheduleLog never hands this class an empty list, so each run logs at least one metadata
     * entry.
     */
    @Override
    void doWork() {
      DeviceConfigTelemetryLogger.logChangeSafetyTestEvent(mContext, mUseLowLatency, mEventMetadata);
    }
  }
}
