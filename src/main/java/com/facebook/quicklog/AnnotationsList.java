/*
 * Records the annotations of one event in four parallel lists that share one index: the key, the
 * value as text, the raw value, and the type code. Each annotate overload turns its value into
 * text, joining arrays with ARRAY_SEPARATOR. It keeps the raw value, cloning arrays, and appends
 * all four through add, whose returned index then addresses every getter. Typed getters check the
 * stored type code before casting the raw value. clear empties all four lists together.
 */
package com.facebook.quicklog;

import android.util.Pair;
import com.facebook.infer.annotation.Nullsafe;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.Nullable;

/**
 * The annotations of one event, in the order they were added. Keys and values are kept as strings
 * (arrays joined with ",,,"), one {@link AnnotationType} per entry. Each annotate call returns the
 * index of the new entry.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public abstract class AnnotationsList {
  static final String ARRAY_SEPARATOR = ",,,";

  /**
   * The four lists always have the same length, and entry i of each belongs to annotation i; only
   * add and clear change them.
   */
  private final ArrayList<String> mKeys = new ArrayList<>();
  private final ArrayList<String> mValues = new ArrayList<>();
  private final ArrayList<Object> mRawValues = new ArrayList<>();
  private final ArrayList<Integer> mTypes = new ArrayList<>();

  /**
   * A null key or value is stored as the text "null", so getKey and getValueAsString never return
   * null. The result is the new entry's index, for example 0 for the first annotation after a
   * clear.
   */
  private int add(@Nullable String key, @Nullable String value, Object raw, @AnnotationType int type) {
    mKeys.add(key == null ? "null" : key);
    mValues.add(value == null ? "null" : value);
    mRawValues.add(raw);
    mTypes.add(type);
    return mKeys.size() - 1;
  }

  /**
   * Puts the separator only between items. For instance {1, 2, 3} becomes "1,,,2,,,3", a one-item
   * array gives just that item, and an empty array gives an empty string.
   */
  private static String join(int count, java.util.function.IntFunction<String> item) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < count; i++) {
      if (i > 0) {
        sb.append(ARRAY_SEPARATOR);
      }
      sb.append(item.apply(i));
    }
    return sb.toString();
  }

  /**
   * For a null value the raw value is also the text "null", so getStringValue returns "null" and
   * not null.
   */
  public int annotate(@Nullable String key, @Nullable String value) {
    return add(key, value, value == null ? "null" : value, AnnotationType.STRING);
  }

  public int annotate(@Nullable String key, int value) {
    // The text comes from String.valueOf, so 42 becomes "42"; the boxed Integer is kept as the raw
    // value for getIntValue.
    return add(key, String.valueOf(value), value, AnnotationType.INT);
  }

  public int annotate(@Nullable String key, long value) {
    return add(key, String.valueOf(value), value, AnnotationType.LONG);
  }

  public int annotate(@Nullable String key, double value) {
    return add(key, String.valueOf(value), value, AnnotationType.DOUBLE);
  }

  public int annotate(@Nullable String key, boolean value) {
    return add(key, String.valueOf(value), value, AnnotationType.BOOLEAN);
  }

  /**
   * Null elements appear as "null" in the joined text. The raw value is a clone, so later writes
   * to the caller's array reach neither the text nor the raw value.
   */
  public int annotate(@Nullable String key, String[] values) {
    return add(
        key, join(values.length, i -> String.valueOf(values[i])), values.clone(), AnnotationType.STRING_ARRAY);
  }

  public int annotate(@Nullable String key, int[] values) {
    return add(
        key, join(values.length, i -> String.valueOf(values[i])), values.clone(), AnnotationType.INT_ARRAY);
  }

  public int annotate(@Nullable String key, double[] values) {
    return add(
        key, join(values.length, i -> String.valueOf(values[i])), values.clone(), AnnotationType.DOUBLE_ARRAY);
  }

  public int annotate(@Nullable String key, long[] values) {
    return add(
        key, join(values.length, i -> String.valueOf(values[i])), values.clone(), AnnotationType.LONG_ARRAY);
  }

  public int annotate(@Nullable String key, boolean[] values) {
    return add(
        key, join(values.length, i -> String.valueOf(values[i])), values.clone(), AnnotationType.BOOLEAN_ARRAY);
  }

  public int size() {
    return mKeys.size();
  }

  /** Keys and values alternating (key0, value0, key1, value1, ...), and one type per pair. */
  public Pair<List<String>, List<Integer>> getValuesWithTypes() {
    // The first list has two entries per annotation and the second has one, so type i belongs to
    // list entries 2i and 2i+1.
    return new Pair<>(getValuesAsList(), getTypesAsList());
  }

  public List<String> getValuesAsList() {
    // The capacity is exact at two strings per annotation. A new list is built on each call, so
    // callers may change it.
    ArrayList<String> result = new ArrayList<>(mKeys.size() * 2);
    for (int i = 0; i < mKeys.size(); i++) {
      result.add(mKeys.get(i));
      result.add(mValues.get(i));
    }
    return result;
  }

  @AnnotationType
  public List<Integer> getTypesAsList() {
    // A read-only copy, so later annotate calls do not show up in it.
    return Collections.unmodifiableList(new ArrayList<>(mTypes));
  }

  /**
   * Like the other index getters, this throws IndexOutOfBoundsException for an index outside 0 to
   * size() - 1.
   */
  public @Nullable String getKey(int index) {
    return mKeys.get(index);
  }

  public @Nullable String getValueAsString(int index) {
    return mValues.get(index);
  }

  @AnnotationType
  public int getType(int index) {
    return mTypes.get(index);
  }

  /**
   * There is no conversion between types. getIntValue on a LONG entry throws
   * IllegalArgumentException even though both are numbers.
   */
  private <T> T raw(int index, int type, Class<T> clazz) {
    if (mTypes.get(index) != type) {
      throw new IllegalArgumentException(
          "Annotation " + index + " has type " + mTypes.get(index) + ", not " + type);
    }
    // When the type code matches, the raw value is the boxed primitive or the exact array class
    // that annotate stored, so the cast holds.
    return clazz.cast(mRawValues.get(index));
  }

  public boolean getBoolValue(int index) {
    return raw(index, AnnotationType.BOOLEAN, Boolean.class);
  }

  public int getIntValue(int index) {
    return raw(index, AnnotationType.INT, Integer.class);
  }

  public long getLongValue(int index) {
    return raw(index, AnnotationType.LONG, Long.class);
  }

  public double getDoubleValue(int index) {
    return raw(index, AnnotationType.DOUBLE, Double.class);
  }

  public @Nullable String getStringValue(int index) {
    return raw(index, AnnotationType.STRING, String.class);
  }

  /**
   * Returns the stored clone itself and not a new copy. Writing into it changes later reads but
   * not getValueAsString.
   */
  public boolean[] getBooleanArrayValue(int index) {
    return raw(index, AnnotationType.BOOLEAN_ARRAY, boolean[].class);
  }

  public double[] getDoubleArrayValue(int index) {
    return raw(index, AnnotationType.DOUBLE_ARRAY, double[].class);
  }

  public int[] getIntArrayValue(int index) {
    return raw(index, AnnotationType.INT_ARRAY, int[].class);
  }

  public long[] getLongArrayValue(int index) {
    return raw(index, AnnotationType.LONG_ARRAY, long[].class);
  }

  public String[] getStringArrayValue(int index) {
    return raw(index, AnnotationType.STRING_ARRAY, String[].class);
  }

  /**
   * All four lists are cleared together so their indexes stay aligned; indexes handed out earlier
   * no longer refer to anything.
   */
  public void clear() {
    mKeys.clear();
    mValues.clear();
    mRawValues.clear();
    mTypes.clear();
  }
}
