package com.facebook.common.propertybag

/**
 * An object that carries optional properties for others, identified by key identity; implementors
 * usually hand both calls to a [PropertyBagHelper].
 */
interface PropertyBag {
  /** Adds a property with the given value, replacing the value held under the same key. */
  fun setProperty(identityBasedKey: Any, value: Any)

  /** The value set under this very key, or null. */
  fun getProperty(identityBasedKey: Any): Any?
}
