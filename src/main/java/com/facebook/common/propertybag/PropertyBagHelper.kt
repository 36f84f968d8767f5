package com.facebook.common.propertybag

import java.util.IdentityHashMap
import javax.annotation.concurrent.GuardedBy
import javax.annotation.concurrent.ThreadSafe

/**
 * Simple implementation for maintaining an optional batch of properties.
 */
@ThreadSafe
class PropertyBagHelper {
  /**
   * Created lazily on first setProperty; stays null for bags never written.
   */
  @GuardedBy("this")
  private var properties: IdentityHashMap<Any, Any>? = null
  /**
   * Adds a property with the given value to this Bag. Property is identified by an IdentityKey,
   * preventing collisions at runtime. This method is thread safe.
   */
  @Synchronized fun setProperty(identityBasedKey: Any, value: Any) {
    if (properties == null) {
      properties = IdentityHashMap()
    }
    // Keys match by reference, so two equal but distinct objects are separate properties.
    properties!![identityBasedKey] = value
  }
  /**
   * Retrieves a property with the given Key. This method is thread safe.
   */
 @Synchronized fun getProperty(identityBasedKey: Any): Any? {
    return properties?.get(identityBasedKey)
  }
  /**
   * Invalidates all Properties in the Bag other than [PropertyBagNonEvictable]s. This method is
   *   thread safe.
   */
  @Synchronized
  fun invalidate() {
    // Nothing to do for a bag never written.
    val props = properties ?: return
    // collect the keys first so the map is not modified while it is being iterated.
    val keysToRemove = mutableSetOf<Any>()
    props.forEach {
      val (key, value) = it
      // Entries whose value is PropertyBagNonEvictable survive; every other entry is removed.
      when (value) {
        is PropertyBagNonEvictable -> {
          // do nothing with these.
        } else -> {
          key?.let { keysToRemove.add(it) } ?: throw NullPointerException()
        }
      }
    }
    keysToRemove.forEach { props.remove(it) }
  }
}
