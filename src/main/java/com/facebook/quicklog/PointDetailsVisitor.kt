package com.facebook.quicklog

/**
 * A visitor that adds its intermediate points' details to the given output buffer.
 */
internal class PointDetailsVisitor(
  private val logger: QuickPerformanceLoggerImpl,
  private val moreDetails: StringBuilder
) : IntermediatePoints.Visitor {
  /**
   * Appends one point, e.g. name "load", no data, 12 ms gives "<p:load 12[ms]>". A null data
   * leaves out the '='. A null name appends "null".
   */
  override fun visit(durationMs: Long, @EventLevel level: Int, name: String?, data: PointData?) {
    moreDetails.append("<p:").append(name)
    data?.let { moreDetails.append('=').append(it) }
    moreDetails.append(' ').append(durationMs).append("[ms]>")
  }
}
