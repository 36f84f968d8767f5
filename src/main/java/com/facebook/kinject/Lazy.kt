package com.facebook.kinject

import com.facebook.inject.Ultralight.UlLazy
import kotlin.reflect.KProperty

/**
 * A binding resolved on first read, usable as `val x: T by lazy` and through [get]. Holding one
 * builds nothing.
 */
class Lazy<T>(private val lazy: UlLazy<out T>) {

  fun get(): T = lazy.get()

  operator fun getValue(thisRef: Any?, property: KProperty<*>): T = get()
}
