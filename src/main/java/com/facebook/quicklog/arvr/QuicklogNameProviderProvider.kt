package com.facebook.quicklog.arvr

import javax.inject.Provider

/**
 * Supplies the given name provider.
 */
class QuicklogNameProviderProvider<T>(private val nameProvider: ArvrQPLNameProvider) : Provider<T> {
  /**
   * Returns the same instance on every call. The unchecked cast leaves any type error to the
   * caller.
   */
  override fun get(): T = nameProvider as T
}
