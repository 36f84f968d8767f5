// Stand-in for the device-config client's telemetry events (com.lorletix.deviceconfigclient.shared
// .logging): the change-safety test event's metadata, one parameter name with an optional value.
package com.lorletix.deviceconfigclient.shared.logging;

import javax.annotation.Nullable;

public final class DeviceConfigClientEvent {
  private DeviceConfigClientEvent() {}

  public static final class ChangeSafetyTestEvent {
    private ChangeSafetyTestEvent() {}

    public static final class Metadata {
      public final String paramName;
      @Nullable public final Double value;

      public Metadata(String paramName) {
        this.paramName = paramName;
        this.value = null;
      }

      public Metadata(String paramName, double value) {
        this.paramName = paramName;
        this.value = value;
      }

      @Override
      public String toString() {
        return value == null ? paramName : paramName + "=" + value;
      }
    }
  }
}
