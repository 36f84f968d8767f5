/*
 * An unchecked exception that carries the marker id, the instance key and the points reported so
 * far. It builds all three into its message and keeps them as public fields.
 */
package com.facebook.quicklog;

import java.util.Arrays;
import javax.annotation.Nullable;

/** Thrown when a marker is ended on a point it never reported. */
public class QplPointNotFoundException extends RuntimeException {
  public final @Nullable String[] reportedPoints;
  public final int markerId;
  public final int instanceKey;

  public QplPointNotFoundException(
      String message, @Nullable String[] reportedPoints, int markerId, int instanceKey) {
    // For example, message "x" gives "x (marker 5, instance 0, points [a, b])". A null array
    // prints as "null".
    super(message + " (marker " + markerId + ", instance " + instanceKey + ", points "
        + Arrays.toString(reportedPoints) + ")");
    this.reportedPoints = reportedPoints;
    this.markerId = markerId;
    this.instanceKey = instanceKey;
  }
}
