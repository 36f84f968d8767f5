package com.facebook.kinject

import android.content.Context
import com.facebook.inject.Ultralight as UltralightRuntime
import com.facebook.inject.`Ultralight$UlLazy`
import java.util.WeakHashMap

/**
 * Context-scoped bindings: one instance per binding id and context (an Activity, a window
 * context), built with that context as the one its factory sees.
 */
object ContextScope {

  private val scopes = WeakHashMap<Context, HashMap<Int, Any>>()

  @JvmStatic
  fun <T> get(bindingId: Int, context: Context): Lazy<T> =
      Lazy(
          object : `Ultralight$UlLazy`<T> {
            @Suppress("UNCHECKED_CAST") override fun get(): T = getEager(bindingId, context) as T
          })

  /**
   * Returns the instance kept for bindingId in context, building it on the first request. A
   * binding built for one context may ask for others of the same context while it is built.
   */
  @JvmStatic
  fun getEager(bindingId: Int, context: Context): Any {
    val instances = synchronized(scopes) { scopes.getOrPut(context) { HashMap() } }
    synchronized(instances) {
      instances[bindingId]?.let {
        return it
      }
      val instance =
          UltralightRuntime.getInstance(bindingId, context)
              ?: throw IllegalStateException("Binding $bindingId built no instance")
      instances[bindingId] = instance
      return instance
    }
  }
}
