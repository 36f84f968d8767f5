/*
 * Wraps a QuickEventImpl behind a chained EventBuilder API and hands the finished event to an
 * EventSender. Each setter writes to the held event and returns the builder itself. Code in the
 * package fills the fields before use. The report method sends the event, clears the event and the
 * sender, and parks the builder in a per-thread pool for reuse.
 */
package com.facebook.quicklog

import com.facebook.quicklog.healthcounters.HealthCounters

/**
 * Private constructor: instances can only be created from code in this class or its companion.
 */
class DirectEventBuilder private constructor() : EventBuilder {
  @JvmField internal var event: QuickEventImpl? = null
  @JvmField internal var sender: EventSender? = null
  @JvmField internal var healthCounters: HealthCounters? = null
  @JvmField internal var healthPerfLog: HealthPerfLog? = null
  /**
   * Always true, so every builder reports itself as sampled.
   */
  private val sampled = true

  override fun isSampled(): Boolean = sampled

  override fun setLevel(level: Int): EventBuilder {
    // checkNotNull throws IllegalStateException if no event is attached, for example after report
    // has cleared it.
    checkNotNull(event).mEventLevel = level
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: String?): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: Int): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: Long): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: Double): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: Boolean): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: Array<String?>): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: IntArray): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: LongArray): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: DoubleArray): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun annotate(name: String, value: BooleanArray): EventBuilder {
    checkNotNull(event).annotate(name, value)
    return this@DirectEventBuilder
  }

  override fun setActionId(actionId: Short): EventBuilder {
    checkNotNull(event).mActionId = actionId
    return this@DirectEventBuilder
  }

  /**
   * With no attached event nothing is sent, but the builder is still reset and returned to the
   * pool.
   */
  override fun report(): Unit {
    if (event != null) {
      if (healthCounters != null) {
        if (healthCounters == null) throw NullPointerException()
        if (event == null) throw NullPointerException()
      }
      // The sender must be set whenever an event is; a null sender throws IllegalStateException
      // here.
      checkNotNull(sender).sendMarkEvent(
          checkNotNull(event),
          healthPerfLog
      )
    }

    // Clearing these makes any setter called after report fail its checkNotNull rather than alter
    // a sent event.
    event = null
    sender = null
    // Return this builder to the per-thread pool for reuse
    pool.set(this@DirectEventBuilder)
  }

  interface EventSender {
    fun sendMarkEvent(event: QuickEventImpl, perfLog: HealthPerfLog?): Unit
  }

  companion object {
    /**
     * One slot per thread; report overwrites the calling thread's slot with the builder being
     * returned.
     */
    @JvmField internal val pool = ThreadLocal<DirectEventBuilder?>()
  }
}
