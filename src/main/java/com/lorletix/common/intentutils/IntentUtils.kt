/*
 * Holds URI and intent-action string constants and builds the intent that opens the settings app.
 * The URI prefixes are assembled at compile time from the scheme, host and query-parameter
 * constants. getSettingsIntent is the only member that turns these constants into an Intent: it
 * targets the settings package explicitly and carries the caller's URI as an extra.
 */
package com.lorletix.common.intentutils

import android.content.Intent
import kotlin.jvm.JvmStatic

object IntentUtils {
  private const val TAG = "IntentUtils"

  // Urls (Begin)
  const val URI_SCHEME_OVRWEB = "ovrweb"
  const val URI_HOST_PWA = "pwa"
  const val URI_HOST_WEBTASK = "webtask"
  const val URI_QUERY_PARAM_WEBTASK_URI = "uri"

  const val URI_PREFIX_WEB_PWA = "$URI_SCHEME_OVRWEB://$URI_HOST_PWA"
  /**
   * Ends with "uri=", so callers append the target URI directly after the prefix.
   */
  const val URI_PREFIX_WEB_TASK = "$URI_SCHEME_OVRWEB://$URI_HOST_WEBTASK?$URI_QUERY_PARAM_WEBTASK_URI="

  // Panelapp Pkgs (Begin)
  private const val PKG_BROWSER = "com.lorletix.browser"
  private const val PKG_SETTINGS = "com.lorletix.panelapp.settings"
  // Panelapp Pkgs (End)

  // App Actions (Begin)
  private const val ACTION_WEB_TASK = "com.lorletix.action.WEBTASK"
  private const val ACTION_WEB_PWA = "com.lorletix.action.LAUNCH_PWA"

  private const val EXTRA_URI = "uri"
  private const val ACTION_BLUETOOTH_SETTINGS = "com.lorletix.action.BLUETOOTH_SETTINGS"

  private const val ACTION_QUICK_SETTINGS = "com.lorletix.action.QUICK_SETTINGS"
  private const val ACTION_SETTINGS = "com.lorletix.action.SETTINGS"
  private const val ACTION_WIFI_SETTINGS = "com.lorletix.action.WIFI_SETTINGS"
  private const val ACTION_STORAGE_SETTINGS = "com.lorletix.action.STORAGE_SETTINGS"
  private const val ACTION_BUG_REPORT = "com.lorletix.action.BUG_REPORT"
  private const val ACTION_AVATAR_EDITOR = "com.lorletix.avatareditor.action.ACTION_AVATAR_EDITOR"
  @JvmStatic
  fun getSettingsIntent(uri: String?): Intent {
    return Intent(ACTION_SETTINGS).setPackage(PKG_SETTINGS).putExtra(EXTRA_URI, uri)
  }

  const val URI_PREFIX_MEDIA_PREVIEW = "file"
}
