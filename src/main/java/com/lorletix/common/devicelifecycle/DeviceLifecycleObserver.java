package com.lorletix.common.devicelifecycle;

/** Receives the device's lifecycle changes from {@link DeviceLifecycleManager}. */
public interface DeviceLifecycleObserver {
  /** A name for logs. */
  String getName();

  void onScreenStateChange(boolean isScreenOn);

  void onDeviceMountedStateChange(boolean isMounted);

  void onNetworkAvailabilityChange(boolean isAvailable);

  void onNetworkBlockedStateChange(boolean isBlocked);

  void onUserPresent();
}
