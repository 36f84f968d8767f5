package com.lorletix.deviceconfigclient;

import android.content.Context;

import androidx.annotation.Nullable;

/** Holds the one DeviceConfigClient of the process; the first call creates and subscribes it. */
public final class DeviceConfigHolder {
  @Nullable private static DeviceConfigClient sInstance;

  private DeviceConfigHolder() {}

  public static DeviceConfigClient getInstance(Context context) {
    return getInstance(context, null);
  }

  public static synchronized DeviceConfigClient getInstance(
      Context context, @Nullable DeviceConfigCallback callback) {
    if (sInstance == null) {
      sInstance = new DeviceConfigClient(context);
    }
    sInstance.subscribe(callback);
    return sInstance;
  }
}
