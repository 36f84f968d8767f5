package com.lorletix.rdss.api.service

import com.facebook.debug.log.BLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * SubscriptionCountCollector is a simple collector for the RDSS subscription count
 * This will start the native instance when there is one from 0 subscribers, and destroy it when it goes back to 0
 */
internal class SubscriptionCountCollector<T>(private val service: RDSSNativeService) :
    FlowCollector<Int> {
  /**
   * Stores the new count and returns the previous one, so each emission is judged by the step from
   * old to new.
   */
  override suspend fun emit(value: Int) {
    val previousCount = service.rdssSubscriberCount.getAndUpdate { value }
    when {
      // Only exact 1-to-0 and 0-to-1 steps act; a jump such as 2 to 0 or 0 to 2 triggers neither
      // destroy nor init.
      value == 0 && previousCount == 1 -> {
        // Last subscriber: destroy native instance
        BLog.d("RDSSNativeService", "Last subscriber, destroying native instance")
        service.destroyInstance()
      }
      value == 1 && previousCount == 0 -> {
        // First subscriber: load native libs
        BLog.d("RDSSNativeService", "First subscriber, loading native libs")
        service.initInternal()
      }
    }
  }
}
