/*
 * Wraps a downstream collector and passes on only user activity events of type KEYBOARD.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streaming

import com.lorletix.rdss.model.useractivity.UserActivityEventInfo
import com.lorletix.rdss.model.useractivity.UserActivityType
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that filters for keyboard activity events. */
class KeyboardEventFilterCollector<T>(private val downstream: FlowCollector<T>) :
    FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Every value is cast to UserActivityEventInfo, so T must be that type or this throws.
    val activityInfo = value as UserActivityEventInfo
    // Other activity types are dropped.
    if (activityInfo.userActivityType == UserActivityType.KEYBOARD) {
      downstream.emit(value)
    }
  }
}
