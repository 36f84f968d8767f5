/*
 * Builds the HTTP header map that an app attaches to its requests: locale, device ID, device
 * model, build numbers, headset serial, user agent and the version of a second, hard-coded
 * package. getMapForApp reads every value again from Context, PackageManager, Settings and Build
 * on each call, so nothing is cached. Package lookups that fail leave empty strings instead of
 * throwing. The user agent is built from the same locale, package and version values that go into
 * the other headers. DEFAULT_REQUEST_HEADERS is fixed when the object is initialised and holds
 * only the incremental build version.
 */
package com.lorletix.http.headers

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.lorletix.http.useragent.UserAgentBuilder
import java.util.Locale
import kotlin.jvm.JvmField

object RequestHeaders {
  private val ACCEPT_LANGUAGE_HEADER_NAME = "Accept-Language"
  private val ANDROID_ID_HEADER_NAME = "X-ANDROID-ID"
  private val BUILD_MODEL_HEADER_NAME = "X-Build-Model"
  private val BUILD_NUMBER_HEADER_NAME = "X-Build-Number"
  private val BUILD_TYPE_HEADER_NAME = "X-Build-Type"
  private val BUILD_VERSION_REQUEST_HEADER_NAME = "X-Build-Version-Incremental"
  private val BUILD_VERSION_REQUEST_HEADER_VALUE = Build.VERSION.INCREMENTAL
  private val SELECTED_HEADSET_SERIAL_HEADER_NAME = "X-OC-Selected-Headset-Serial"
  private val USER_AGENT_HEADER_NAME = "User-Agent"
  private val VRSHELL_BUILD_NAME = "X-OC-VrShell-Build-Name"

  /**
   * The key is written as a literal, but it is the same text as BUILD_VERSION_REQUEST_HEADER_NAME.
   */
  @JvmField
  val DEFAULT_REQUEST_HEADERS: Map<String, String> =
      mapOf("X-Build-Version-Incremental" to BUILD_VERSION_REQUEST_HEADER_VALUE)

  @SuppressLint("CatchGeneralException")
  @JvmStatic
  fun getMapForApp(context: Context, appName: String): Map<String, String> {
    val locale = context.resources.configuration.locale ?: Locale.getDefault()
    // Locale.toString gives the underscore form, such as "en_US", and that exact string is sent as
    // Accept-Language and as FBLC.
    val localeString = locale.toString()

    val packageName = context.packageName
    var buildNumberString = ""
    var appVersionName = ""
    var vrShellVersionName = ""
    // If the app's own package info can't be read, all three version strings stay empty. The
    // nested try means that a missing second package keeps the buildNumberString and
    // appVersionName values already read.
    try {
      val packageManager = context.packageManager
      val packageInfo = packageManager.getPackageInfo(packageName, 0)
      buildNumberString = packageInfo.versionCode.toString()
      try {
        appVersionName = packageInfo.versionName.orEmpty()
        val vrShellVersionInfo = packageManager.getPackageInfo("com.lorletix.vrshell", 0)
        vrShellVersionName = vrShellVersionInfo.versionName.orEmpty()
      } catch (ignored: PackageManager.NameNotFoundException) {
        // VrShell not installed
      } catch (ignored: RuntimeException) {
      }
    } catch (ignored: PackageManager.NameNotFoundException) {
    } catch (ignored: RuntimeException) {
    }

    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // startsWith is case-sensitive. For example, manufacturer "Google" and model "Pixel 7" give
    // "Google Pixel 7", while "samsung" and "samsung SM-X" give "Samsung SM-X". An empty
    // manufacturer always takes the first branch.
    val modelRightWay =
        if (model.startsWith(manufacturer)) {
          if (model.isNotEmpty()) model.first().uppercase() + model.substring(1) else model
        } else {
          val manufacturerRightWay =
              if (manufacturer.isNotEmpty()) manufacturer.first().uppercase() + manufacturer.substring(1)
              else manufacturer
          "$manufacturerRightWay $model"
        }
    // Build.getSerial from API 26 on needs a permission, so getDeviceSerial26 can return "unknown"
    // in place of a serial.
    val serial = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) Build.SERIAL else getDeviceSerial26()

    val builder = UserAgentBuilder()
    // Falls back to an empty string when the http.agent system property isn't set.
    builder.mHttpAgent = System.getProperty("http.agent", "") ?: ""
    builder.mProperties.put("FBAN", appName)
    builder.mProperties.put("FBAV", appVersionName)
    builder.mProperties.put("FBBV", buildNumberString)
    builder.mProperties.put("FBLC", localeString)
    builder.mProperties.put("FBPN", packageName)
    val userAgent = builder.build()
    // All eight keys are distinct, so no entry replaces another.
    return mapOf<String, String>(
        ACCEPT_LANGUAGE_HEADER_NAME to localeString,
        ANDROID_ID_HEADER_NAME to androidId,
        BUILD_MODEL_HEADER_NAME to modelRightWay,
        BUILD_NUMBER_HEADER_NAME to buildNumberString,
        BUILD_VERSION_REQUEST_HEADER_NAME to BUILD_VERSION_REQUEST_HEADER_VALUE,
        SELECTED_HEADSET_SERIAL_HEADER_NAME to serial,
        USER_AGENT_HEADER_NAME to userAgent,
        VRSHELL_BUILD_NAME to vrShellVersionName,
    )
  }

  /**
   * Only called when SDK_INT is at least O, which matches the target API annotation.
   */
  @TargetApi(26)
  private fun getDeviceSerial26(): String =
      try {
        Build.getSerial()
      } catch (ex: SecurityException) {
        "unknown"
      }
}
