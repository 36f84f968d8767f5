/*
 * Holds the typed key/value pairs of one point in three parallel lists. The add methods append to
 * all three and return this, so they can be chained. acceptForAll replays the entries in insertion
 * order to a visitor.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;
import java.util.ArrayList;
import javax.annotation.Nullable;

/** Typed key/value data attached to one point of an event ({@link AnnotationType} codes). */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class PointData {
  public interface Visitor {
    void visitPointData(String name, @Nullable String value, @AnnotationType int type);
  }

  /**
   * The three lists always grow together, and entry i of each belongs to the same pair.
   */
  private final ArrayList<String> mNames = new ArrayList<>();
  private final ArrayList<String> mValues = new ArrayList<>();
  private final ArrayList<Integer> mTypes = new ArrayList<>();

  public PointData addString(String name, @Nullable String value) {
    return add(name, value, AnnotationType.STRING);
  }

  public PointData addLong(String name, long value) {
    // Long and boolean values are stored as text, so 5 becomes "5" and true becomes "true"; only
    // the type code tells them apart from strings.
    return add(name, String.valueOf(value), AnnotationType.LONG);
  }

  public PointData addBoolean(String name, boolean value) {
    return add(name, String.valueOf(value), AnnotationType.BOOLEAN);
  }

  private PointData add(String name, @Nullable String value, int type) {
    mNames.add(name);
    // A null string value is kept as null, unlike AnnotationsList, which stores "null".
    mValues.add(value);
    mTypes.add(type);
    return this;
  }

  public void acceptForAll(Visitor visitor) {
    // Visits in insertion order, and duplicate names are each visited.
    for (int i = 0; i < mNames.size(); i++) {
      visitor.visitPointData(mNames.get(i), mValues.get(i), mTypes.get(i));
    }
  }
}
