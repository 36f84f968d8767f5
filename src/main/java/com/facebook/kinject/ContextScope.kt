package com.facebook.kinject

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.inject.Ultralight as UltralightRuntime
import com.facebook.inject.Ultralight.UlLazy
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
          object : UlLazy<T> {
            @Suppress("UNCHECKED_CAST") override fun get(): T = getEager(bindingId, context) as T
          })

  /**
   * Returns the instance kept for bindingId in context, building it on the first request. A
   * binding built for one context may ask for others of the same context while it is built.
   */
  @JvmStatic
  fun getEager(bindingId: Int, context: Context): Any {
    val instances =
        synchronized(scopes) {
          scopes.getOrPut(context) {
            if (context is Activity) releaseOnDestroy(context)
            HashMap()
          }
        }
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

  private fun releaseOnDestroy(activity: Activity) {
    val application = activity.application
    application.registerActivityLifecycleCallbacks(
        object : Application.ActivityLifecycleCallbacks {
          override fun onActivityDestroyed(destroyed: Activity) {
            if (destroyed !== activity) return
            application.unregisterActivityLifecycleCallbacks(this)
            synchronized(scopes) { scopes.remove(activity) }
          }

          override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}

          override fun onActivityStarted(a: Activity) {}

          override fun onActivityResumed(a: Activity) {}

          override fun onActivityPaused(a: Activity) {}

          override fun onActivityStopped(a: Activity) {}

          override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
  }
}
