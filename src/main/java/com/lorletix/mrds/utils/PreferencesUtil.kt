package com.lorletix.mrds.utils

import android.app.Application
import android.content.Context
import android.util.Pair
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.ultralight.Inject
import com.meta.common.appcontext.AppContext
import dorvonex.preferences.PreferencesManager
import dorvonex.preferences.PreferencesManager.PreferencesListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn

/*
 * Util class for system preferences read from the platform service.
 * Flow based definitions are provided to easily propagate
 * preferences to UI layer.
 */
@ScopedOn(Application::class)
class PreferencesUtil @Inject constructor() {
  private val preferencesManager =
      PreferencesManager(AppContext.requireApplication() as Context?)
  fun isRemoteDesktopSystemSettingEnabled(key: String): Boolean {
    val value = preferencesManager.getBoolean(key)
    BLog.d(TAG, "RD Setting: $key $value")
    // This is true only when the query succeeded and the stored value is not false.
    return value.first && value.second != false
  }

  // Keep a map of all listeners this class is interested in.
  private val keyToIntegerProducerMap = mutableMapOf<String, MutableList<ProducerScope<Int>>>()
  private val keyToDoubleProducerMap = mutableMapOf<String, MutableList<ProducerScope<Double>>>()
  private val keyToStringProducerMap = mutableMapOf<String, MutableList<ProducerScope<String>>>()
  private val keyToLongProducerMap = mutableMapOf<String, MutableList<ProducerScope<Long>>>()
  private val keyToBooleanProducerMap = mutableMapOf<String, MutableList<ProducerScope<Boolean>>>()
  private val keyToFloatProducerMap = mutableMapOf<String, MutableList<ProducerScope<Float>>>()

  // These functions expose flows that can be subscribed by other classes.
  fun getIntegerFlow(key: String): Flow<Int> = getGenericFlow(key, keyToIntegerProducerMap)

  fun getDoubleFlow(key: String): Flow<Double> = getGenericFlow(key, keyToDoubleProducerMap)

  fun getStringFlow(key: String): Flow<String> = getGenericFlow(key, keyToStringProducerMap)

  fun getLongFlow(key: String): Flow<Long> = getGenericFlow(key, keyToLongProducerMap)

  fun getBooleanFlow(key: String): Flow<Boolean> = getGenericFlow(key, keyToBooleanProducerMap)

  fun getFloatFlow(key: String): Flow<Float> = getGenericFlow(key, keyToFloatProducerMap)

  /**
   * The upstream is shared only while the StateFlow has subscribers. It starts from a synchronous
   * read of the key.
   */
  fun getIntegerStateFlow(scope: CoroutineScope, key: String): StateFlow<Int> =
      getIntegerFlow(key)
          .stateInWithInitialValue(scope, key, preferencesManager::getInteger)

  fun getDoubleStateFlow(scope: CoroutineScope, key: String): StateFlow<Double> =
      getDoubleFlow(key).stateInWithInitialValue(scope, key, preferencesManager::getDouble)

  fun getStringStateFlow(scope: CoroutineScope, key: String): StateFlow<String> =
      getStringFlow(key).stateInWithInitialValue(scope, key, preferencesManager::getString)

  fun getLongStateFlow(scope: CoroutineScope, key: String): StateFlow<Long> =
      getLongFlow(key).stateInWithInitialValue(scope, key, preferencesManager::getLong)

  fun getBooleanStateFlow(scope: CoroutineScope, key: String): StateFlow<Boolean> =
      getBooleanFlow(key).stateInWithInitialValue(scope, key, preferencesManager::getBoolean)

  fun getFloatStateFlow(scope: CoroutineScope, key: String): StateFlow<Float> =
      getFloatFlow(key).stateInWithInitialValue(scope, key, preferencesManager::getFloat)

  // GET and SET synchronously when possible.
  fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
      getGeneric(key, preferencesManager::getBoolean, defaultValue)

  fun setBoolean(key: String, value: Boolean) {
    preferencesManager.set(key, value)
  }

  /**
   * This is the union over all type maps, so a key collected as several types appears once.
   */
  private fun getTrackedKeys(): Set<String> =
      keyToIntegerProducerMap.keys +
          keyToDoubleProducerMap.keys +
          keyToStringProducerMap.keys +
          keyToLongProducerMap.keys +
          keyToBooleanProducerMap.keys +
          keyToFloatProducerMap.keys

  private fun <T> Flow<T>.stateInWithInitialValue(
      scope: CoroutineScope,
      key: String,
      getter: (String) -> Pair<Boolean, T>
  ): StateFlow<T> =
      this.stateIn(scope, SharingStarted.WhileSubscribed(), getter.invoke(key).second)

  private fun <T> getGeneric(
      key: String,
      getter: (String) -> Pair<Boolean, T>,
      defaultValue: T
  ): T = getter(key).takeIf { it.first }?.second ?: defaultValue

  private fun <T> getGenericFlow(
      key: String,
      keyToProducerMap: MutableMap<String, MutableList<ProducerScope<T>>>
  ): Flow<T> = callbackFlow {
    // The producer is added before the listener is registered, so the tracked key set passed to
    // the manager already includes this key.
    registerProducer(key, keyToProducerMap, this)
    // If there are listeners for the given key, PreferenceManager will invoke the
    // onChanged method callback, and the producers registered above will get updated there.
    registerListener()

    // Query for the first value.
    onValuesChangedForKeys(arrayOf(key))

    // Each collector removes exactly the one registration it added when its flow is cancelled or
    // completes.
    awaitClose { unregisterProducer(key, keyToProducerMap, this) }
  }

  private fun <T> registerProducer(
      key: String,
      keyToProducerMap: MutableMap<String, MutableList<ProducerScope<T>>>,
      producer: ProducerScope<T>
  ) {

    // All map changes and reads use the preferencesManager lock, so notifyProducers never walks a
    // list while it is being changed.
    synchronized(preferencesManager) {
      val producers =
          keyToProducerMap.getOrPut(key) { ArrayList<ProducerScope<T>>() }
      // It's okay to register duplicate producers, unregistration logic just removes one at a time.
      producers.add(producer)
    }
  }

  internal fun <T> unregisterProducer(
      key: String,
      keyToProducerMap: MutableMap<String, MutableList<ProducerScope<T>>>,
      producer: ProducerScope<T>
  ) {
    synchronized(preferencesManager) {
      // This (removal of one, not all) will work fine as long as all registrations are also removed
      // the same way. See `unregisterProducer` invocation in `awaitClose` above.
      val p = keyToProducerMap[key]
      var removedInBookkeeping = false
      if (p != null) {
        // Only one equal entry is removed, so a producer registered twice still has one
        // registration left.
        p.remove(producer)
        if (p.isEmpty()) {
          // Remove the key from the map if its list is empty.
          keyToProducerMap.remove(key)
          BLog.d(TAG, "Removed all listeners for key: $key")
          // A key left the tracked set, so the listener must be set again with the smaller set.
          removedInBookkeeping = true
        } else {
          BLog.d(TAG, "Removed one listener for key: $key, still have ${p.size}")
        }
      }
      // If there are no listeners to our events - unregister the preference manager listener.
      // Otherwise - re-register. If there are still listeners - we will get a callback for the
      // same key that correspond to this producer. This will result in unnecessary
      // callback invocation (that checks the rest of the cached data structures)
      // but it's acceptable.
      //
      // The logic could have been more targeted, but removing a listener can both
      // add AND subtract from the ecosystem of tracked keys, and if tracked keys
      // is returned as non-empty, we'd have the same issue with having
      // to re-register.
      if (getTrackedKeys().isEmpty()) {
        unregisterListener() // the logic reflects removal of the last listener.
      } else if (removedInBookkeeping) {
        registerListener() // reflects updated set of tracked keys.
      }
    }
  }

  /**
   * Called by a callback defined in preferencesListener when any of the tracked keys changes.
   *
   * @param keys Keys whose values have been updated
   */
  private fun onValuesChangedForKeys(keys: Array<String>) {
    BLog.d(TAG, "onValuesChangedForKeys: ${keys.toSet()}")
    // WARNING: This is a synchronized block to prevent calls to preferencesManager methods after
    // its deregistration.
    synchronized(preferencesManager) {
      // For each updated key, notify the producers of the key.
      for (key in keys) {
        // Each changed key is looked up in every type map. A getter runs only for maps that hold
        // the key.
        notifyProducers(key, keyToIntegerProducerMap, preferencesManager::getInteger)
        notifyProducers(key, keyToDoubleProducerMap, preferencesManager::getDouble)
        notifyProducers(key, keyToStringProducerMap, preferencesManager::getString)
        notifyProducers<Long>(key, keyToLongProducerMap, preferencesManager::getLong)
        notifyProducers(key, keyToBooleanProducerMap, preferencesManager::getBoolean)
        notifyProducers(key, keyToFloatProducerMap, preferencesManager::getFloat)
      }
    }
  }

  private val preferencesListener: PreferencesListener =
      object : PreferencesListener {
        override fun onConnectionLost(): Unit {
          BLog.w(TAG, "onConnectionLost")
        }

        override fun onChanged(keys: Array<String>): Unit {
          onValuesChangedForKeys(keys)
        }

        override fun onConnectionEstablished(): Unit {
          BLog.d(TAG, "onConnectionEstablished")
        }
      }

  private fun registerListener() {
    BLog.d(TAG, "Register listener for keys: ${getTrackedKeys()}")
    synchronized(preferencesManager) {
      // The listener is registered with every currently tracked key, not only the key that
      // triggered the call.
      this.preferencesManager.setListener(
          preferencesListener,
          getTrackedKeys().toTypedArray())
    }
  }

  private fun unregisterListener() {
    BLog.d(TAG, "Unregister listener")
    // Clearing runs under the same lock, so it cannot interleave with a notification pass in
    // onValuesChangedForKeys.
    synchronized(preferencesManager) { this.preferencesManager.clearListener() }
  }

  /**
   * Helper function to notify each of the registered producers of the value for a given key.
   */
  private fun <T> notifyProducers(
      key: String,
      keyToProducerMap: Map<String, List<ProducerScope<T>>>,
      getter: (String) -> Pair<Boolean, T>,
  ) {
    val producers = keyToProducerMap[key]
    if (producers != null) {
      val value: Pair<Boolean, T> = getter.invoke(key)
      for (producer in producers) {
        // A failed read sends nothing, so collectors keep their last value. trySendBlocking can
        // block this thread while the lock is held.
        if (value.first) {
          // If the preference manager notifies that the key is successfully queried,
          // deliver values.
          producer.trySendBlocking(value.second)
        }
      }
    }
  }

  companion object {
    private const val TAG = "PreferencesUtil"
  }
}
