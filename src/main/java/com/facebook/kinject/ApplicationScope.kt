package com.facebook.kinject

import com.facebook.inject.Ultralight.UlLazy
import com.facebook.ultralight.UL
import java.util.concurrent.ConcurrentHashMap

/**
 * Application-scoped bindings: one instance per binding id for the whole process, built on the
 * first read of the returned [Lazy], never when the delegate is declared (fields of the
 * Application are declared before it registers itself with AppContext).
 */
object ApplicationScope {

  private val bindingIds = ConcurrentHashMap<Class<*>, Int>()

  @JvmStatic
  fun <T> get(bindingId: Int): Lazy<T> {
    @Suppress("UNCHECKED_CAST")
    return Lazy(
        com.facebook.inject.ApplicationScope.Lazy<T>(bindingId, 0) as UlLazy<T>)
  }

  /** Reaches the application-scoped binding of a type by the type itself. */
  @Suppress("UNUSED_TYPE_PARAMETER") fun <T> withCompanion(): TypedScope = TypedScope

  /**
   * The binding id that UL.id holds for a bound type: its field is named after the type's full
   * name, with `_` for each `.`.
   */
  @JvmStatic
  fun bindingIdOf(type: Class<*>): Int =
      bindingIds.getOrPut(type) {
        val name = "_UL__ULSEP_" + type.name.replace('.', '_').replace('$', '_') + "_ULSEP_BINDING_ID"
        try {
          UL.id::class.java.getField(name).getInt(null)
        } catch (e: NoSuchFieldException) {
          throw IllegalArgumentException("No binding id for ${type.name}", e)
        }
      }

  object TypedScope {
    inline fun <reified T> getForApp(): Lazy<T> = get(bindingIdOf(T::class.java))
  }
}
