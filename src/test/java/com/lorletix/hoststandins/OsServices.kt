package com.lorletix.hoststandins

import android.content.Context
import horizonos.app.world.WorldManager
import horizonos.os.preferences.PreferencesManager
import java.lang.reflect.Proxy

/**
 * Harness: registers the OS services' stand-ins (stubs/horizonos) with the framework's service
 * registry, as the OS image has them, so that `getSystemService(WorldManager::class.java)` and
 * `getSystemService(PreferencesManager::class.java)` answer under Robolectric. Call [install]
 * before the program first asks for them and [uninstall] when the test ends (Robolectric's reset
 * of the registry knows only the framework's own fetchers).
 */
object OsServices {
  private val services = mapOf(WorldManager::class.java to "world", PreferencesManager::class.java to "horizonos_preferences")

  fun install() {
    register(WorldManager::class.java, "world") { WorldManager(it) }
    register(PreferencesManager::class.java, "horizonos_preferences") { PreferencesManager() }
  }

  fun uninstall() {
    services.forEach { (type, name) ->
      registry<MutableMap<Class<*>, String>>("SYSTEM_SERVICE_NAMES").remove(type)
      registry<MutableMap<String, Any>>("SYSTEM_SERVICE_FETCHERS").remove(name)
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun <M> registry(field: String): M =
      Class.forName("android.app.SystemServiceRegistry").getDeclaredField(field).apply { isAccessible = true }.get(null) as M

  private fun <T : Any> register(type: Class<T>, name: String, create: (Context) -> T) {
    val names: MutableMap<Class<*>, String> = registry("SYSTEM_SERVICE_NAMES")
    val fetchers: MutableMap<String, Any> = registry("SYSTEM_SERVICE_FETCHERS")
    val fetcherType = Class.forName("android.app.SystemServiceRegistry\$ServiceFetcher")
    var service: T? = null
    names[type] = name
    fetchers[name] =
        Proxy.newProxyInstance(fetcherType.classLoader, arrayOf(fetcherType)) { proxy, method, args ->
          when (method.name) {
            "getService" -> service ?: create(args[0] as Context).also { service = it }
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            else -> "ServiceFetcher($name)"
          }
        }
  }
}
