/*
 * Selects visible monitors whose config id equals the given id, compared by string equality.
 */
package com.lorletix.rdss.msft

import java.util.function.Predicate

internal class MonitorIdPredicate(private val monitorId: String): Predicate<VisibleMonitor> {
  public override fun test(it: VisibleMonitor): Boolean {
    return monitorId == it.monitorConfig.id
  }
}
