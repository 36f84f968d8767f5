package com.lorletix.deviceconfigclient;

import android.content.Context;

import com.facebook.infer.annotation.Nullsafe;
import com.lorletix.deviceconfigclient.shared.logging.DeviceConfigTelemetryLogger;

/**
 * A piece of the client's work that a {@link DeviceConfigClient.AsyncWorkManager} runs later, off
 * the caller's thread. A failure is logged as an internal error and goes no further.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
abstract class AsyncWorker implements Runnable {
  private final Context mContext;

  AsyncWorker(Context context) {
    mContext = context;
  }

  abstract void doWork();

  @Override
  public final void run() {
    try {
      doWork();
    } catch (Throwable t) {
      DeviceConfigTelemetryLogger.logInternalError(mContext, t);
    }
  }
}
