/*
 * Orders layout requests by their request type's priority value, ascending, so a lower value sorts
 * first.
 */
package com.lorletix.rdss.msft

import java.util.Comparator

class LayoutRequestPriorityComparator : Comparator<Session.LayoutRequest> {
  override fun compare(
      first: Session.LayoutRequest,
      second: Session.LayoutRequest,
  ): Int = compareValues(first.requestType.priority, second.requestType.priority)
}
