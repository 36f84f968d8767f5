package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

/** Holds the host marker id, pivot marker id and pivot name of a pivot. */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class PivotData {
  public final String pivotName;
  public final int hostMarkerId;
  public final int pivotMarkerId;

  /**
   * The constructor is package-private, and all fields are final, so a PivotData never changes
   * after creation.
   */
  PivotData(int hostMarkerId, int pivotMarkerId, String pivotName) {
    this.hostMarkerId = hostMarkerId;
    this.pivotMarkerId = pivotMarkerId;
    this.pivotName = pivotName;
  }
}
