// Stand-in for the device-config client's telemetry logger (com.lorletix.deviceconfigclient.shared
// .logging): records each event it is given, in order, as one line of text, and hands it on to
// android.util.Log.
package com.lorletix.deviceconfigclient.shared.logging;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public final class DeviceConfigTelemetryLogger {
  private static final String TAG = "DeviceConfigTelemetry";
  private static final List<String> events = new ArrayList<>();

  private DeviceConfigTelemetryLogger() {}

  private static void record(String event) {
    synchronized (events) {
      events.add(event);
    }
    Log.i(TAG, event);
  }

  public static void logChangeSafetyTestEvent(
      Context context,
      boolean useLowLatency,
      List<DeviceConfigClientEvent.ChangeSafetyTestEvent.Metadata> metadata) {
    record("change_safety_test low_latency=" + useLowLatency + " " + metadata);
  }

  public static void logInternalError(Context context, Throwable t) {
    record("internal_error " + t);
  }

  /** The events logged so far, oldest first. */
  public static List<String> loggedEvents() {
    synchronized (events) {
      return new ArrayList<>(events);
    }
  }
}
