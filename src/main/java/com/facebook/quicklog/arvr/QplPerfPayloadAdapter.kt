/*
 * Writes a transformed event straight into the extras PersistableBundle of the wrapped
 * AnalyticsEvent. The root and the event map are both `event.extras`, so the constructor's event
 * carries the result. Nested maps become PersistableBundles. An array of maps is collected in an
 * ArrayList and then stored as a bundle keyed by index. Nothing is caught, so a wrong `dest` type
 * throws ClassCastException.
 */
package com.facebook.quicklog.arvr

import android.os.PersistableBundle
import androidx.annotation.RequiresApi
import com.facebook.quicklog.QplEventTransformer
import com.lorletix.os.AnalyticsEvent

/**
 * An instance is bound to one event, and every transform through it writes into that event's
 * extras.
 */
@RequiresApi
class QplPerfPayloadAdapter(private val event: AnalyticsEvent) : QplEventTransformer.Adapter<Any, Any, Any> {
  override fun startAnalyticsEvent(): Any {
    // No new root is created; the payload goes into the existing extras.
    return event.extras
  }

  // The payload always lives in the extras of the wrapped analytics event.
  override fun getEventMap(event: Any): Any {
    return this.event.extras
  }

  /**
   * `event` here is the extras bundle returned by `startAnalyticsEvent`.
   */
  override fun setTimestamp(event: Any, timestamp: Long) {
    (event as PersistableBundle).putLong("perf_event_timestamp", timestamp)
  }

  /**
   * `dest` is the list from `startArrayOfMaps`; the caller fills the returned bundle before
   * `endArrayOfMaps`.
   */
  override fun addMap(dest: Any): Any {
    val bundle = PersistableBundle()
    (dest as ArrayList<Any>).add(bundle)
    return bundle
  }

  /**
   * The bundle is attached under `mapKey` at once and returned to be filled.
   */
  override fun putMap(dest: Any, mapKey: String): Any {
    val bundle = PersistableBundle()
    (dest as PersistableBundle).putPersistableBundle(mapKey, bundle)
    return bundle
  }

  override fun startArrayOfMaps(dest: Any, mapKey: String): Any {
    // The list stays detached until `endArrayOfMaps` converts it.
    return ArrayList<PersistableBundle>()
  }

  // Stores the collected maps as a bundle keyed by their index.
  override fun endArrayOfMaps(dest: Any, mapKey: String, array: Any) {
    // For example, three collected bundles are stored under keys "0", "1" and "2"; an empty list
    // stores an empty bundle under `mapKey`.
    val bundle = PersistableBundle()
    val list = array as ArrayList<PersistableBundle>
    for (index in list.indices) {
      bundle.putPersistableBundle(index.toString(), list[index])
    }
    (dest as PersistableBundle).putPersistableBundle(mapKey, bundle)
  }

  override fun putInt(dest: Any, key: String, value: Int) {
    (dest as PersistableBundle).putInt(key, value)
  }

  override fun putIntArray(dest: Any, key: String, values: IntArray) {
    (dest as PersistableBundle).putIntArray(key, values)
  }

  override fun putLong(dest: Any, key: String, value: Long) {
    (dest as PersistableBundle).putLong(key, value)
  }

  override fun putLongArray(dest: Any, key: String, values: LongArray) {
    (dest as PersistableBundle).putLongArray(key, values)
  }

  override fun putDouble(dest: Any, key: String, value: Double) {
    (dest as PersistableBundle).putDouble(key, value)
  }

  /**
   * The values are kept as a string array; the same holds for the boolean and string-typed long
   * arrays.
   */
  override fun putDoubleArray(dest: Any, key: String, values: Array<String>) {
    (dest as PersistableBundle).putStringArray(key, values)
  }

  /**
   * The nullable value is passed through unchanged to the bundle.
   */
  override fun putString(dest: Any, key: String, value: String?) {
    (dest as PersistableBundle).putString(key, value)
  }

  override fun putStringArray(dest: Any, key: String, values: Array<String>) {
    (dest as PersistableBundle).putStringArray(key, values)
  }

  override fun putBoolArray(dest: Any, key: String, values: Array<String>) {
    (dest as PersistableBundle).putStringArray(key, values)
  }

  override fun putBool(dest: Any, key: String, value: Boolean) {
    (dest as PersistableBundle).putBoolean(key, value)
  }

  override fun putLongArray(dest: Any, key: String, values: Array<String>) {
    (dest as PersistableBundle).putStringArray(key, values)
  }
}
