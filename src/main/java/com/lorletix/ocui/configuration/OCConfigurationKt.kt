/*
 * Holds the preference keys and a reader that turns a manager result or a failure into a value,
 * logging every read.
 */
package com.lorletix.ocui.configuration

import android.util.Log
import com.lorletix.os.PreferencesManager

private const val TAG = "OCConfiguration"

internal const val HULK_UI_ENABLED_KEY = "ocui_hulk_ui_enabled"

internal const val RLDS_VERSION_KEY = "ocui_rlds_version"

internal const val GAZE_CONTROLS_ENABLED_KEY = "ocui_gaze_controls_enabled"

// Reads a Boolean or Int preference, falling back to defaultValue when it is unset or cannot be read.
internal inline fun <reified T : Any> preferenceValue(key: String, defaultValue: T): T {
  @Suppress("IMPLICIT_CAST_TO_ANY")
  val pair =
      try {
        // Only Boolean and Int are dispatched; any other T throws IllegalArgumentException, which
        // the RuntimeException catch below turns into defaultValue.
        when (T::class) {
          Boolean::class -> PreferencesManager().getBoolean(key)
          Int::class -> PreferencesManager().getInteger(key)
          else -> throw IllegalArgumentException("Unsupported type: ${T::class.java.simpleName}")
        }
      } catch (t: RuntimeException) {
        Log.e(TAG, "Failed to read $key", t)
        return defaultValue
      } catch (t: NoClassDefFoundError) {
        Log.e(TAG, "Failed to read $key", t)
        return defaultValue
      }
  // first reports whether the read succeeded and second carries the value; a failed read logs
  // "unread" and returns defaultValue.
  val success = pair.first
  val value = pair.second
  Log.d(
      TAG,
      buildString {
        append("$key: success ($success), value (")
        if (success) append("${value.toString()}") else append("unread")
        append(")")
      })
  @Suppress("UNCHECKED_CAST") return if (success) value as T else defaultValue
}
