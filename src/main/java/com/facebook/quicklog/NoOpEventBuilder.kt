/*
 * Gives an EventBuilder that keeps nothing: setLevel, setActionId and every annotate overload
 * return the same singleton, so chained calls still work, while isSampled reports false and report
 * does nothing.
 */
package com.facebook.quicklog

object NoOpEventBuilder : EventBuilder {
  private val isSampled = false

  // Exposes the singleton as a static field typed as the interface
  @JvmField val INSTANCE_2: EventBuilder = this

  /**
   * Always false, so a caller that checks sampling before annotating treats this builder as
   * unsampled.
   */
  override fun isSampled(): Boolean = isSampled

  override fun setLevel(level: Int): EventBuilder = this

  override fun annotate(name: String, value: String?): EventBuilder = this

  override fun annotate(name: String, value: Int): EventBuilder = this

  override fun annotate(name: String, value: Long): EventBuilder = this

  override fun annotate(name: String, value: Double): EventBuilder = this

  override fun annotate(name: String, value: Boolean): EventBuilder = this

  override fun annotate(name: String, value: Array<String>): EventBuilder = this

  override fun annotate(name: String, value: IntArray): EventBuilder = this

  override fun annotate(name: String, value: LongArray): EventBuilder = this

  override fun annotate(name: String, value: DoubleArray): EventBuilder = this

  override fun annotate(name: String, value: BooleanArray): EventBuilder = this

  override fun setActionId(actionId: Short): EventBuilder = this

  /**
   * Ends a chain with no effect, since no values were stored.
   */
  override fun report() = Unit
}
