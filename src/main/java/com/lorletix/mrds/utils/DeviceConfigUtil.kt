/*
 * Exposes device config values as Kotlin flows, with one producer map for each value type: Double,
 * String, Long and Boolean. Each collection of a flow built by getGenericFlow registers its
 * ProducerScope under the key, gets the current value at once, and unregisters when collection
 * ends. When the client reports a change to a key that has producers, onValueChangedForKey runs on
 * the ScopeManager scope and pushes the fresh value to every producer for that key. Registration,
 * removal and notification all synchronize on the deviceConfigClient instance, so producer lists
 * are never changed during a notification.
 */
package com.lorletix.mrds.utils

import android.app.Application
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.deviceconfigclient.DeviceConfigCallback
import com.lorletix.deviceconfigclient.DeviceConfigClient
import com.lorletix.deviceconfigclient.DeviceConfigHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

@ScopedOn(Application::class)
class DeviceConfigUtil @Inject constructor() {
  companion object {
    private const val TAG = "DeviceConfigUtil"
  }

  /**
   * A key counts as tracked if any of the four maps holds it. The result is a new set built from
   * the maps' key views without taking the client lock.
   */
  private fun getTrackedKeys(): Set<String> {
    return keyToDoubleProducerMap.keys +
        keyToStringProducerMap.keys +
        keyToLongProducerMap.keys +
        keyToBooleanProducerMap.keys
  }

  private val scopeManager: ScopeManager by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_utils_ScopeManager_ULSEP_BINDING_ID)
  private val deviceConfigClient: DeviceConfigClient =
      DeviceConfigHolder.getInstance(
          AppContext.requireApplication(),
          object : DeviceConfigCallback {
            override fun onSuccess() {
              BLog.i(TAG, "Successfully subscribed to Device Config Service")
            }

            override fun onFailure(error: String) {
              BLog.e(TAG, "Failed to subscribe to Device Config Service")
            }

            // Reports UpdateNow only for tracked keys. Notification is launched on the
            // ScopeManager scope rather than run inline, so this callback never waits on the
            // deviceConfigClient lock.
            override fun onParamChanged(
                paramName: String,
                previousValue: Any,
                newValue: Any
            ): DeviceConfigCallback.ParamChangedResult {
              // Only keys with registered producers are updated right away.
              if (paramName !in getTrackedKeys()) {
                return DeviceConfigCallback.ParamChangedResult.UpdateAtNextStart
              }
              scopeManager.scope.launch { onValueChangedForKey(paramName) }
              return DeviceConfigCallback.ParamChangedResult.UpdateNow
            }
          },
      )

  fun getDoubleFlow(key: String): Flow<Double> {
    return getGenericFlow(key, keyToDoubleProducerMap)
  }

  fun getStringFlow(key: String): Flow<String> {
    return getGenericFlow(key, keyToStringProducerMap)
  }

  fun getLongFlow(key: String): Flow<Long> {
    return getGenericFlow(key, keyToLongProducerMap)
  }

  fun getBooleanFlow(key: String): Flow<Boolean> {
    return getGenericFlow(key, keyToBooleanProducerMap)
  }

  /**
   * The getter runs right away, so the initial value is the current config value. Because of
   * WhileSubscribed, the upstream callbackFlow and its producer registration exist only while the
   * StateFlow has subscribers.
   */
  fun getDoubleStateFlow(scope: CoroutineScope, key: String): StateFlow<Double> {
    return getDoubleFlow(key).stateInWithInitialValue(scope, key, deviceConfigClient::getDouble)
  }

  fun getStringStateFlow(scope: CoroutineScope, key: String): StateFlow<String> {
    return getStringFlow(key).stateInWithInitialValue(scope, key, deviceConfigClient::getString)
  }

  fun getLongStateFlow(scope: CoroutineScope, key: String): StateFlow<Long> {
    return getLongFlow(key).stateInWithInitialValue(scope, key, deviceConfigClient::getLong)
  }

  fun getBooleanStateFlow(scope: CoroutineScope, key: String): StateFlow<Boolean> {
    return getBooleanFlow(key).stateInWithInitialValue(scope, key, deviceConfigClient::getBoolean)
  }

  /**
   * Important to note that calling this function invokes the given getter immediately to obtain
   * the initial value.
   */
  private fun <T> Flow<T>.stateInWithInitialValue(
      scope: CoroutineScope,
      key: String,
      getter: (String) -> T,
  ): StateFlow<T> =
      stateIn(
          scope = scope,
          started = SharingStarted.WhileSubscribed(),
          initialValue = getter(key),
      )

  /**
   * Every collection creates its own producer. For example, two collectors of getLongFlow("x")
   * leave two producers under "x". If one collector cancels, one producer remains and the log
   * reads "still have 1".
   */
  private fun <T> getGenericFlow(
      key: String,
      keyToProducerMap: MutableMap<String, MutableList<ProducerScope<T>>>,
  ): Flow<T> {
    return callbackFlow {
      registerProducer(key, keyToProducerMap, this)
      // Runs after registration, so a change that arrives between registering and this first send
      // still reaches the new producer. This call also resends the value to every existing
      // producer for the key, in all four maps.
      onValueChangedForKey(key)
      // Suspends until the collector cancels or the channel closes, then removes this producer.
      awaitClose { unregisterProducer(key, keyToProducerMap, this) }
    }
  }

  // The producer maps are guarded by the deviceConfigClient lock.
  private fun <T> registerProducer(
      key: String,
      keyToProducerMap: MutableMap<String, MutableList<ProducerScope<T>>>,
      producer: ProducerScope<T>,
  ) {
    synchronized(deviceConfigClient) {
      val producers = keyToProducerMap.getOrPut(key) { mutableListOf() }
      producers.add(producer)
    }
  }

  internal fun <T> unregisterProducer(
      key: String,
      keyToProducerMap: MutableMap<String, MutableList<ProducerScope<T>>>,
      producer: ProducerScope<T>,
  ) {
    synchronized(deviceConfigClient) {
      // A key with no list makes the call a no-op.
      val producers = keyToProducerMap[key] ?: return@synchronized

      producers.remove(producer)

      // Removing the empty list drops the key from getTrackedKeys, so later changes to it get
      // UpdateAtNextStart.
      if (producers.isEmpty()) {
        keyToProducerMap.remove(key)
        BLog.d(TAG, "Removed all listeners for key: $key")
      } else {
        BLog.d(TAG, "Removed one listener for key: $key, still have ${producers.size}")
      }
    }
  }

  // Each getter is only invoked for maps that hold producers for the key.
  internal fun onValueChangedForKey(key: String) {
    BLog.d(TAG, "onValueChangedForKey: $key")
    synchronized(deviceConfigClient) {
      notifyProducers(key, keyToDoubleProducerMap, deviceConfigClient::getDouble)
      notifyProducers(key, keyToStringProducerMap, deviceConfigClient::getString)
      notifyProducers(key, keyToLongProducerMap, deviceConfigClient::getLong)
      notifyProducers(key, keyToBooleanProducerMap, deviceConfigClient::getBoolean)
    }
  }

  private fun <T> notifyProducers(
      key: String,
      keyToProducerMap: Map<String, List<ProducerScope<T>>>,
      getter: (String) -> T,
  ) {
    // Nothing is read from the client when no producer is waiting on this key in this map.
    keyToProducerMap[key]?.let { producers ->
      val value = getter(key)
      // trySendBlocking waits for room in each producer's channel while the client lock is held,
      // so one slow collector delays the others and any concurrent register or unregister call.
      producers.forEach { it.trySendBlocking(value) }
    }
  }

  /**
   * Each inner list is a plain mutable list. The lists are only changed or iterated under the
   * deviceConfigClient lock.
   */
  private val keyToDoubleProducerMap: MutableMap<String, MutableList<ProducerScope<Double>>> =
      ConcurrentHashMap()
  private val keyToStringProducerMap: MutableMap<String, MutableList<ProducerScope<String>>> =
      ConcurrentHashMap()
  private val keyToLongProducerMap: MutableMap<String, MutableList<ProducerScope<Long>>> =
      ConcurrentHashMap()
  private val keyToBooleanProducerMap: MutableMap<String, MutableList<ProducerScope<Boolean>>> =
      ConcurrentHashMap()
}
