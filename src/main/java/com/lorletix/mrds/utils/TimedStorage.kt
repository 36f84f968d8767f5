package com.lorletix.mrds.utils

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Stores a value that is automatically reset to a default at the end of the
 * time block, of the configured duration, in which it was set.
 * If a shared pref infix is given, values are stored in shared prefs to persist
 * in between app restarts.
 *
 * The value will be reset to the default at the top of the time block following the
 * one in which the value was set. For example, if the time duration were 24 hours and the
 * value was set to 50 at 20:00 on February 13th, then it will be reset back to
 * the default value at 00:00 on February 14th. If it were instead set to 50
 * at 22:00 on February 13th, it would still be reset at 00:00 on February 14th.
 * See [TimeUtils.getTruncatedTimestamp].
 */
class TimedStorage<T>(
    val defaultValue: T
  , val duration: Duration
  , val sharedPrefInfix: String?
) {

  companion object {
    private const val TAG = "TimedStorage"

    private const val SHARED_PREF_PREFIX_KEY = "pref_key_timedstorage"
    private const val TIMESTAMP_KEY_SUFFIX = "timestamp"
    private const val VALUE_KEY_SUFFIX = "value"
  }
  private val timeUtils: TimeUtils by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_TimeUtils_ULSEP_BINDING_ID)
  private val context = AppContext.requireApplication()
  private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
  private val timestampKey = formatKey(TIMESTAMP_KEY_SUFFIX)
  private val valueKey = formatKey(VALUE_KEY_SUFFIX)
  private val valueMutableStateFlow = MutableStateFlow(defaultValue)
  val valueStateFlow: StateFlow<T> = valueMutableStateFlow
  private val scopeManager: ScopeManager by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID)

  private var resetJob: Job? = null

  /**
   * For example, infix "foo" gives "pref_key_timedstorage_foo_value". Instances sharing an infix
   * share keys.
   */
  private fun formatKey(key: String) = "${SHARED_PREF_PREFIX_KEY}_${sharedPrefInfix}_${key}"

  /**
   * Must stay below the fields it reads. resetJob sits above on purpose: Kotlin runs initializers
   * in textual order, so a null initializer placed after this block would drop a reset job
   * scheduled while restoring.
   */
  init {
    readSharedPrefs()
  }

  private var storedValue: T
    get() = valueMutableStateFlow.value
    private set(value) {
      valueMutableStateFlow.value = value
      updateSharedPrefs()
      scheduleResetIfNeeded()
    }

  /**
   * Sub-second parts are dropped: 90.7 seconds gives 90.
   */
  private val durationInSeconds
    get() = duration.inWholeSeconds

  private val currentTimestampBlock
    get() = timeUtils.getTruncatedTimestamp(durationInSeconds)

  val secondsUntilReset
    get() = timeUtils.getSecondsUntilNextTruncatedTimestamp(durationInSeconds)

  val durationUntilReset
    get() = secondsUntilReset.toDuration(DurationUnit.SECONDS)

  fun update(func: (T) -> T) {
    // All instances built on the same TimeUtils share this one lock. Monitors are reentrant, so
    // the setter's nested synchronized calls do not deadlock.
    synchronized(timeUtils) {
      storedValue = func(storedValue)
    }
  }

  private fun scheduleResetIfNeeded() {
    // A value equal to the default cancels any pending reset, since nothing remains to reset.
    if (storedValue == defaultValue) {
      cancelResetJob()
    } else {
      BLog.d(TAG, "Updated value to $storedValue, will reset in $durationUntilReset")
      scheduleReset()
    }
  }

  private fun scheduleReset(){
    // A pending job keeps its original boundary. Later updates in the same block need no new job.
    if (resetJob != null) {
      return // already a reset job in progress
    }
    synchronized(timeUtils) {
      resetJob = scopeManager.scope.launch {
        delayedReset()
      }
    }
  }

  private suspend fun delayedReset() {
    try {
      BLog.d(TAG, "Scheduling reset in $durationUntilReset, current value is $storedValue")
      // Waits only until the next block boundary, not a full duration from when the value was set.
      delay(durationUntilReset)
    } catch (e: CancellationException) {
      BLog.d(TAG, "Reset job canceled!")
      return
    }

    try {
      synchronized(timeUtils) {
        val previousValue = storedValue
        // Goes through the setter, which sees the default and cancels resetJob, which is this
        // running job, and clears it so the next update schedules afresh.
        storedValue = defaultValue
        BLog.d(TAG, "Reset job finished, reset value to $defaultValue (previously $previousValue)")
      }
    } catch (e: CancellationException) {
      BLog.d(TAG, "Reset job canceled!")
      return
    }
  }

  private fun cancelResetJob() {
    synchronized(timeUtils) {
      resetJob?.cancel()
      resetJob = null
    }
  }

  private fun updateSharedPrefs() {
    if (sharedPrefInfix == null) {
      // null prefix means not persisted
      return
    }
    synchronized(timeUtils) {
      // apply() writes to disk asynchronously.
      prefs
          .edit()
          .putString(timestampKey, serialize(currentTimestampBlock))
          .putGeneric(valueKey, storedValue)
          .apply()
    }
  }

  private fun readSharedPrefs() {
    if (sharedPrefInfix == null) {
      // null prefix means not persisted
      return
    }
    synchronized(timeUtils) {
      // A missing or unparseable timestamp becomes null and falls back to the default.
      val timestamp = deserialize(prefs.getString(timestampKey, null))
      val value = prefs.readGeneric(valueKey, defaultValue)

      val newValue = when {
        timestamp == null -> {
          BLog.i(TAG, "No stored value found in shared prefs, using default value")
          defaultValue
        }
        value == defaultValue -> {
          BLog.i(TAG, "Stored value is default value, using default value")
          defaultValue
        }
        // The stored timestamp is the block start. Any other block means its boundary has passed.
        timestamp != currentTimestampBlock -> {
          BLog.i(TAG, "Found stored value $value for timestamp $timestamp, but it is not the current timestamp $currentTimestampBlock, using default value")
          defaultValue
        }
        else -> {
          BLog.i(TAG, "Found stored value $value for current timestamp $timestamp, restoring it")
          value
        }
      }
      // Goes through the setter, so a restored value is rewritten with the current block and gets
      // a new reset job.
      storedValue = newValue
    }
  }

  private fun serialize(time: LocalDateTime): String {
    return time.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
  }

  private fun deserialize(value: String?): LocalDateTime? {
    if (value == null) {
      return null
    }
    return try {
      LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    } catch (e: DateTimeParseException) {
      null
    }
  }

  /**
   * Only supports Int, Long, Float, String and Boolean
   */
  private fun SharedPreferences.Editor.putGeneric(key: String, value: T) = when (value) {
    is Int -> putInt(key, value)
    is Long -> putLong(key, value)
    is Float -> putFloat(key, value)
    is String -> putString(key, value)
    is Boolean -> putBoolean(key, value)
    else -> throw IllegalArgumentException("Unsupported type: $value")
  }

  /**
   * Only supports Int, Long, Float, String and Boolean
   */
  private fun SharedPreferences.readGeneric(key: String, defaultValue: T): T = when (defaultValue) {
    is Int -> getInt(key, defaultValue) as T
    is Long -> getLong(key, defaultValue) as T
    is Float -> getFloat(key, defaultValue) as T
    is String -> getString(key, defaultValue) as T
    is Boolean -> getBoolean(key, defaultValue) as T
    else -> throw IllegalArgumentException("Unsupported type: $defaultValue")
  }
}
