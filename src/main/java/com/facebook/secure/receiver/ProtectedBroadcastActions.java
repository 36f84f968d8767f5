/*
 * Holds two fixed, unmodifiable sets of broadcast action names, built once at class load, and
 * tests membership in the first.
 */
package com.facebook.secure.receiver;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import com.facebook.infer.annotation.Nullsafe;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Actions only the system may broadcast: the framework's protected broadcasts these apps receive,
 * and the first-party actions of the OS shell.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class ProtectedBroadcastActions {
  /**
   * Unmodifiable, so adding an action means editing this list; a repeated entry would collapse
   * into one in the HashSet.
   */
  private static final Set<String> PROTECTED =
      Collections.unmodifiableSet(
          new HashSet<>(
              Arrays.asList(
                  Intent.ACTION_BOOT_COMPLETED,
                  Intent.ACTION_LOCKED_BOOT_COMPLETED,
                  Intent.ACTION_MY_PACKAGE_REPLACED,
                  Intent.ACTION_PACKAGE_ADDED,
                  Intent.ACTION_PACKAGE_REMOVED,
                  Intent.ACTION_PACKAGE_REPLACED,
                  Intent.ACTION_PACKAGE_CHANGED,
                  Intent.ACTION_SCREEN_ON,
                  Intent.ACTION_SCREEN_OFF,
                  Intent.ACTION_USER_PRESENT,
                  Intent.ACTION_CONFIGURATION_CHANGED,
                  Intent.ACTION_LOCALE_CHANGED,
                  Intent.ACTION_TIME_CHANGED,
                  Intent.ACTION_TIMEZONE_CHANGED,
                  Intent.ACTION_POWER_CONNECTED,
                  Intent.ACTION_POWER_DISCONNECTED,
                  Intent.ACTION_SHUTDOWN,
                  UsbManager.ACTION_USB_DEVICE_ATTACHED,
                  UsbManager.ACTION_USB_DEVICE_DETACHED,
                  UsbManager.ACTION_USB_ACCESSORY_ATTACHED,
                  UsbManager.ACTION_USB_ACCESSORY_DETACHED)));

  /** First-party actions of the OS shell (the world-change broadcast). */
  public static final Set<String> FIRST_PARTY =
      Collections.unmodifiableSet(
          new HashSet<>(Collections.singletonList("com.lorletix.intent.action.WORLD_CHANGE")));

  /**
   * No instances: the class only holds the two sets and the check.
   */
  private ProtectedBroadcastActions() {}

  /**
   * An exact, case-sensitive match against PROTECTED alone. A null action returns false because
   * the set holds no null, and FIRST_PARTY is not consulted.
   */
  public static boolean isProtectedAction(String action) {
    return PROTECTED.contains(action);
  }
}
