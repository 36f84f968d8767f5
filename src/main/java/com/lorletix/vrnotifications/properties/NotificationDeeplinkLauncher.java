/*
 * String constants naming a shell package, a broadcast receiver class inside it, a launch action
 * and two extra keys; the class has no methods, so any code building an intent for that receiver
 * must combine these values itself.
 */
package com.lorletix.vrnotifications.properties;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class NotificationDeeplinkLauncher {
  private static final String TAG = "NotificationDeeplinkLauncher";

  /**
   * Shell Package.
   */
  public static final String SHELL_PACKAGE = "com.lorletix.vrshell";

  /**
   * Deeplink launch broadcast receiver.
   */
  public static final String DEEPLINK_LAUNCH_RECEIVER =
      "com.lorletix.vrshell.ShellControlBroadcastReceiver";

  /**
   * ACTION_LAUNCH intent filter.
   */
  public static final String ACTION_LAUNCH = "com.lorletix.vrshell.intent.action.LAUNCH";

  /**
   * Uri.
   */
  public static final String EXTRA_URI = "uri";

  /**
   * Intent data.
   */
  public static final String EXTRA_INTENT_DATA = "intent_data";
}
