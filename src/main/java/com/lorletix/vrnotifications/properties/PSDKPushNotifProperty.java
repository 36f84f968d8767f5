/*
 * Holds a push notification as five public mutable strings that start out null, with no
 * validation; four of them have a matching private key name, while ndid has none.
 */
package com.lorletix.vrnotifications.properties;

import com.facebook.infer.annotation.Nullsafe;

/*
 * Model for various properties of a push notification.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class PSDKPushNotifProperty {
  private static final String KEY_TITLE = "title";
  private static final String KEY_MESSAGE = "message";
  private static final String KEY_PAYLOAD = "data_payload";
  private static final String KEY_PACKAGE_NAME = "app_package_name";

  public String ndid;
  public String title;
  public String message;
  public String payload;
  public String packageName;
}
