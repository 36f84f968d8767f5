package com.lorletix.deviceconfigclient;

/**
 * Told how the subscription to the Device Config Service went, and asked what to do when a
 * parameter changes while the app runs. Every method has a default, so callers override only
 * what they need.
 */
public interface DeviceConfigCallback {

  /** What the client does with a changed value. */
  enum ParamChangedResult {
    /** The new value is read from now on. */
    UpdateNow,
    /** The value read so far stays until the client is created again (the next app start). */
    UpdateAtNextStart,
  }

  default void onSuccess() {}

  default void onFailure(String error) {}

  /**
   * Called for each changed parameter. Returning UpdateAtNextStart keeps the running app on
   * consistent values.
   */
  default ParamChangedResult onParamChanged(String paramName, Object previousValue, Object newValue) {
    return ParamChangedResult.UpdateAtNextStart;
  }
}
