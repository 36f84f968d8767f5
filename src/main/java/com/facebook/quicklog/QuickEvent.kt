package com.facebook.quicklog

import com.facebook.quicklog.constants.QPLClientLibrary

/**
 * Represents an abstract quick performance logger event. This includes all the data being collected
 * about the QPL marker: various metadata, points, annotations.
 */
interface QuickEvent {

  val pivotData: PivotData?

  val points: IntermediatePoints?
  val pointsCount: Int
  val uniqueIdentifier: Int

  val markerId: Int
  val flags: Int
  val instanceKey: Int
  val timestamp: Long

  val monotonicTimestamp: Long
  val monotonicTimestampNanos: Long
  val level: Int
  val restarted: Int
  val finalMonotonicTimestampMs: Long

  val annotationsCount: Int

  val samplingSpec: Long
  val durationMs: Int
  val durationNanos: Long
  val extra: List<String>
  val actionId: Short
  val subtype: String?
  val isTrackedForLoss: Boolean
  val ttl: Long
  val isAlwaysOn: Boolean
  val isMissingConfig: Boolean

  val markerType: Int

  val uniqueMarkerIdDebugOnly: String?

  val annotationsList: AnnotationsList

  val tags: List<String>

  /** A stringified representation of [tags]. */
  val tagsAsString: String
  val clientLibrary: QPLClientLibrary?
  val metadata: MetadataList

  fun hasAnyMetadataCategory(): Boolean

  /** Runs [action] under this event's lock. */
  fun withLock(action: Runnable)

  /**
   * Non-null counterpart of [points], which may be null.
   */
  fun ensurePoints(): IntermediatePoints

  /**
   * Annotates the event with a given string value.
   *
   * @param key annotation key
   * @param value a value to annotate with
   */
  fun annotate(key: String, value: String?): Int

  /**
   * Annotates the event with a given long value.
   *
   * @param key annotation key
   * @param value a value to annotate with
   */
  fun annotate(key: String, value: Long): Int

  /**
   * Annotates the event with an integer array value.
   *
   * @param key annotation key
   * @param array a value to annotate with
   */
  fun annotate(key: String, array: IntArray): Int
}
