package com.lorletix.androidsystemproperties

import android.annotation.SuppressLint
import android.util.Log

// This class will receive calls to get system properties and handle them via reflection to work
// around the hidden class
object AndroidSystemProperties {
  private val TAG = "AndroidSystemProperties"

  // Get a reference to the SystemProperties class
  private val systemPropertiesClass: Class<*>? =
      try {
        Class.forName("android.os.SystemProperties")
      } catch (e: ClassNotFoundException) {
        // The only cause of failure here is an absent class from the framework. The
        // failure is logged and no class is used.
        Log.e(TAG, "Unable to find class android.os.SystemProperties", e)
        null
      }

  // Pass in the key, and a default value. Return the requested property, or if not
  // present in the system properties, the default value.
  @JvmStatic
  @SuppressLint("CatchGeneralException")
  fun <T : String?> getSystemPropertyString(key: String, defaultValue: T): T {
    try {
      // If the class was not found, the throw below routes that case into the same catch as
      // reflection failures, so both return the default.
      val method =
          systemPropertiesClass?.getMethod(
              "get", String::class.java, String::class.java)
              ?: throw NullPointerException("Could not find a get method in SystemProperties.")
      // The receiver is null because the method is static, and defaultValue is handed to the
      // framework so unset keys return it without the catch.
      return method.invoke(null, key, defaultValue) as T
    } catch (e: Exception) {
      // We are relying on the java reflection to call on methods that we know exist in
      // the SystemProperties class, but they may be hidden. As such, this will catch
      // pretty much all the exceptions for that call. If we fail, we would like to see
      // a log statement that indicates what happened, but we'd like to continue on as
      // if there were no values set to the property system.
      Log.e(TAG, "Could not invoke get method, returning default value", e)
    }
    // Reached only after a failure was caught and logged.
    return defaultValue
  }

  // similar to `getSystemPropertyString`, but reads a boolean instead, defaulting to false.
  @JvmStatic
  @SuppressLint("CatchGeneralException")
  fun getSystemPropertyBoolean(key: String): Boolean {
    try {
      val method =
          systemPropertiesClass?.getMethod(
              "getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
              ?: throw NullPointerException("Could not find a get method in SystemProperties.")
      val value = method.invoke(null, key, false)
      // A null result counts as false instead of failing the Boolean cast.
      return value != null && (value as Boolean)
    } catch (e: Exception) {
      Log.e(TAG, "Could not invoke get method, returning default value", e)
    }
    return false
  }
}
