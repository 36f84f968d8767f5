package com.facebook.quicklog

/** A visitor of [QuickEvent]s. Visitors are ordered by [priority] through [COMPARATOR]. */
fun interface QuickEventVisitor {

  fun visit(quickEvent: QuickEvent)

  /** Allows multiple subscribers to work in a sequence. */
  val priority: Int
    get() = 0

  companion object {
    @JvmField
    val COMPARATOR: Comparator<QuickEventVisitor> =
        Comparator { visitor1: QuickEventVisitor?, visitor2: QuickEventVisitor? ->
          if (visitor1 != null) {
            // Visitors sort in ascending priority, so lower values run first. A null second
            // visitor counts as priority 0, and a null first visitor compares equal to anything.
            visitor1.priority.compareTo(visitor2?.priority ?: 0)
          } else {
            0
          }
        }
  }
}
