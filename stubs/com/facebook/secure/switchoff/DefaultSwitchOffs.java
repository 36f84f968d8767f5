// Stand-in for the maker's remote switch-offs of app endpoints (com.facebook.secure.switchoff):
// an endpoint is switched off when its class name is listed in the system property
// debug.secure.switched_off (comma-separated); check is false for those.
package com.facebook.secure.switchoff;

import android.content.Context;
import android.content.Intent;
import com.facebook.androidinternals.android.os.SystemPropertiesInternal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import javax.annotation.Nullable;

public final class DefaultSwitchOffs {
  private static final DefaultSwitchOffs GENERAL = new DefaultSwitchOffs();

  private DefaultSwitchOffs() {}

  public static DefaultSwitchOffs general() {
    return GENERAL;
  }

  /** True when the endpoint may handle the intent. */
  public boolean check(Context context, Object endpoint, @Nullable Intent intent) {
    Set<String> switchedOff =
        new HashSet<>(Arrays.asList(SystemPropertiesInternal.get("debug.secure.switched_off", "").split(",")));
    return !switchedOff.contains(endpoint.getClass().getName());
  }
}
