/*
 * Builds a nested JSON payload from the calls of an event transformer. The root is a JSONObject,
 * and its event map is the same object. `putMap` attaches a new object under a key at once. An
 * array of maps is built in three steps: `startArrayOfMaps` returns a detached JSONArray, `addMap`
 * appends fresh objects to it, and `endArrayOfMaps` stores it under its key. Each `dest` is cast
 * to the expected JSON type, and a wrong type throws ClassCastException, which is not caught. A
 * JSONException is only logged under TAG, and that key is left unset.
 */
package com.facebook.quicklog.arvr

import android.util.Log
import com.facebook.quicklog.QplEventTransformer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * An adapter implementation that, given a nested analytics event, produces a JSON payload
 * (JSONObject). Errors while writing a value are logged and the value is skipped.
 */
class QplPayloadAdapter : QplEventTransformer.Adapter<Any, Any, Any> {
  /**
   * Root of the payload, later passed back as `analyticsEvent` and `dest`.
   */
  override fun startAnalyticsEvent(): Any {
    return JSONObject()
  }

  override fun getEventMap(analyticsEvent: Any): Any {
    // The event is its own map, so writes through the returned value land in the event itself.
    return analyticsEvent as JSONObject
  }

  override fun setTimestamp(analyticsEvent: Any, timestamp: Long) {
    try {
      (analyticsEvent as JSONObject).put("perf_event_timestamp", timestamp)
    } catch (e: JSONException) {
      Log.e(TAG, "setTimestamp error:${e.message}", e)
    }
  }

  /**
   * `dest` must be the JSONArray from `startArrayOfMaps`; the caller fills the returned object.
   */
  override fun addMap(dest: Any): Any {
    val map = JSONObject()
    (dest as JSONArray).put(map)
    return map
  }

  override fun putMap(dest: Any, mapKey: String): Any {
    // The cast selects the private typed overload below.
    return putMap(dest as JSONObject, mapKey)
  }

  override fun startArrayOfMaps(dest: Any, mapKey: String): Any {
    // `dest` and `mapKey` are unused here; the array becomes part of the tree only when
    // `endArrayOfMaps` stores it.
    return JSONArray()
  }

  override fun endArrayOfMaps(dest: Any, mapKey: String, bundle: Any) {
    try {
      (dest as JSONObject).put(mapKey, bundle as JSONArray)
    } catch (e: JSONException) {
      Log.e(TAG, "endArrayOfMaps error:${e.message}", e)
    }
  }

  override fun putInt(dest: Any, key: String, value: Int) {
    try {
      (dest as JSONObject).put(key, value)
    } catch (e: JSONException) {
      Log.e(TAG, "putInt error:${e.message}", e)
    }
  }

  override fun putIntArray(dest: Any, key: String, values: IntArray) {
    try {
      // The whole array is built before being put under `key`, so a failure leaves no partial
      // entry.
      val array = JSONArray()
      for (v in values) {
        array.put(v)
      }
      (dest as JSONObject).put(key, array)
    } catch (e: JSONException) {
      Log.e(TAG, "putIntArray error:${e.message}", e)
    }
  }

  override fun putLong(dest: Any, key: String, value: Long) {
    try {
      (dest as JSONObject).put(key, value)
    } catch (e: JSONException) {
      Log.e(TAG, "putLong error:${e.message}", e)
    }
  }

  override fun putLongArray(dest: Any, key: String, values: LongArray) {
    try {
      val array = JSONArray()
      for (v in values) {
        array.put(v)
      }
      (dest as JSONObject).put(key, array)
    } catch (e: JSONException) {
      Log.e(TAG, "putLongArray error:${e.message}", e)
    }
  }

  /**
   * Elements stay JSON strings and are not parsed into numbers.
   */
  override fun putLongArray(dest: Any, key: String, values: Array<String>) {
    try {
      val array = JSONArray()
      for (v in values) {
        array.put(v)
      }
      (dest as JSONObject).put(key, array)
    } catch (e: JSONException) {
      Log.e(TAG, "putLongArray error:${e.message}", e)
    }
  }

  override fun putDouble(dest: Any, key: String, value: Double) {
    // org.json rejects NaN and infinite doubles with a JSONException, so for example 0.0/0.0 is
    // logged and the key is skipped.
    try {
      (dest as JSONObject).put(key, value)
    } catch (e: JSONException) {
      Log.e(TAG, "putDouble error:${e.message}", e)
    }
  }

  /**
   * Values are stored as JSON strings, as in the other string-array writers.
   */
  override fun putDoubleArray(dest: Any, key: String, values: Array<String>) {
    try {
      val array = JSONArray()
      for (v in values) {
        array.put(v)
      }
      (dest as JSONObject).put(key, array)
    } catch (e: JSONException) {
      Log.e(TAG, "putDoubleArray error:${e.message}", e)
    }
  }

  override fun putString(dest: Any, key: String, value: String?) {
    // org.json treats a null value as removing `key`, so null leaves the key absent.
    try {
      (dest as JSONObject).put(key, value)
    } catch (e: JSONException) {
      Log.e(TAG, "putString error:${e.message}", e)
    }
  }

  override fun putStringArray(dest: Any, key: String, values: Array<String>) {
    try {
      val array = JSONArray()
      for (v in values) {
        array.put(v)
      }
      (dest as JSONObject).put(key, array)
    } catch (e: JSONException) {
      Log.e(TAG, "putStringArray error:${e.message}", e)
    }
  }

  /**
   * Elements are written as strings, so the JSON holds strings rather than booleans.
   */
  override fun putBoolArray(dest: Any, key: String, values: Array<String>) {
    try {
      val array = JSONArray()
      for (v in values) {
        array.put(v)
      }
      (dest as JSONObject).put(key, array)
    } catch (e: JSONException) {
      Log.e(TAG, "putBoolArray error:${e.message}", e)
    }
  }

  override fun putBool(dest: Any, key: String, value: Boolean) {
    try {
      (dest as JSONObject).put(key, value)
    } catch (e: JSONException) {
      Log.e(TAG, "putBool error:${e.message}", e)
    }
  }

  private fun putMap(dest: JSONObject, mapKey: String): JSONObject {
    val map = JSONObject()
    // The map is returned even if attaching fails; writes to it then never reach the payload.
    try {
      dest.put(mapKey, map)
    } catch (e: JSONException) {
      Log.e(TAG, "putMap error:${e.message}", e)
    }
    return map
  }

  companion object {
    /**
     * Log tag for every error reported in this adapter.
     */
    private const val TAG = "QplPayloadAdapter"
  }
}
