/*
 * Holds the string action names as constants: most sit under the shared com.lorletix.action
 * prefix, and the rest use vrshell intent, accessibility, gallery, avatar editor or panel app
 * settings prefixes.
 */
package com.lorletix.common.vrshell;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public class OculusActions {
  public static final String ACTION_BLUETOOTH_SETTINGS = "com.lorletix.action.BLUETOOTH_SETTINGS";

  public static final String ACTION_BUG_REPORT = "com.lorletix.action.BUG_REPORT";

  /**
   * The three Guardian setup actions and SYSTEM_FAILURE share the vrshell intent action prefix
   * rather than the plain action prefix.
   */
  public static final String ACTION_GUARDIAN_ADJUST_SETUP =
      "com.lorletix.vrshell.intent.action.GUARDIAN_ADJUST_SETUP";

  public static final String ACTION_GUARDIAN_ROOMSCALE_SETUP =
      "com.lorletix.vrshell.intent.action.GUARDIAN_ROOMSCALE_SETUP";

  public static final String ACTION_GUARDIAN_STATIONARY_SETUP =
      "com.lorletix.vrshell.intent.action.GUARDIAN_STATIONARY_SETUP";

  public static final String ACTION_INTERNAL_SETTINGS = "com.lorletix.action.INTERNAL_SETTINGS";

  /**
   * The constant is named for a file picker, but its value ends in ACTION_GET_CONTENT under the
   * company prefix, so code matching on it must use the value exactly as written.
   */
  public static final String ACTION_OCULUS_FILEPICKER = "com.lorletix.action.ACTION_GET_CONTENT";

  public static final String ACTION_OPEN_CONTROLLER_CALIBRATION =
      "com.lorletix.action.SHOW_CONTROLLER_SETTINGS_CALIBRATION";

  public static final String ACTION_OPEN_CONTROLLER_REMAPPING =
      "com.lorletix.action.SHOW_CONTROLLER_SETTINGS_MAPPING";
  public static final String ACTION_OPEN_GALLERY = "com.lorletix.hzosgallery.action.OPEN_GALLERY";

  public static final String ACTION_QUICK_SETTINGS = "com.lorletix.action.QUICK_SETTINGS";

  public static final String ACTION_SETTINGS = "com.lorletix.action.SETTINGS";

  public static final String ACTION_SHOW_QUICK_AX_MENU =
      "com.lorletix.accessibility.quickmenu.action.SHOW_QUICK_AX_MENU";

  public static final String ACTION_SHOW_SCREEN_READER_TUTORIAL_DIALOG =
      "com.lorletix.accessibility.screenreader.action.SHOW_SCREEN_READER_TUTORIAL_DIALOG";

  public static final String ACTION_SOFTWARE_UPDATE_SETTINGS =
      "com.lorletix.action.SOFTWARE_UPDATE_SETTINGS";

  public static final String ACTION_STORAGE_SETTINGS = "com.lorletix.action.STORAGE_SETTINGS";

  public static final String ACTION_SYSTEM_FAILURE =
      "com.lorletix.vrshell.intent.action.SYSTEM_FAILURE";

  public static final String ACTION_SYSTEM_RESOURCE = "com.lorletix.action.SYSTEM_RESOURCE";

  public static final String ACTION_WEB_TASK = "com.lorletix.action.WEBTASK";

  public static final String ACTION_WIFI_SETTINGS = "com.lorletix.action.WIFI_SETTINGS";

  public static final String ACTION_AVATAR_EDITOR =
      "com.lorletix.avatareditor.action.ACTION_AVATAR_EDITOR";

  /**
   * The two LAUNCH_ constants have no ACTION_ prefix in their names and share the panel app
   * settings prefix.
   */
  public static final String LAUNCH_ACCESSIBILITY_MODAL =
      "com.lorletix.panelapp.settings.LAUNCH_AX_MODAL";

  public static final String LAUNCH_WIFI_MODAL =
      "com.lorletix.panelapp.settings.LAUNCH_WIFI_MODAL";
}
