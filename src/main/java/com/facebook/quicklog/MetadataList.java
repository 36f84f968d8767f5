/*
 * Stores event metadata as two parallel lists and replays it through a visitor. accept walks
 * mMetadataCategories and, for each null slot, reads the next key and value pair from mMetadata,
 * dispatching on the value's runtime type. compact runs before startCategory and accept, so a
 * category with no entries is dropped once another category starts or the list is read. toMap
 * turns the replay into nested string maps for JSON output.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores {@link QuickEvent} metadata grouped by category. {@code mMetadataCategories} holds a
 * category name where a new category starts and {@code null} for each entry; the key and value of
 * each entry are stored in order in {@code mMetadata}.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public final class MetadataList {
  /**
   * A flat key, value, key, value sequence; keys are cast to String when read.
   */
  ArrayList<Object> mMetadata;

  ArrayList<String> mMetadataCategories;

  public final void startCategory(String categoryName) {
    // Drops the previous category if it got no entries, so two startCategory calls in a row leave
    // only the second name.
    compact();
    mMetadataCategories.add(categoryName);
  }

  public MetadataList() {
    mMetadata = new ArrayList<>();
    mMetadataCategories = new ArrayList<>();
  }

  public final void accept(final Visitor visitor) {
    // Removes a trailing category that has no entries, so it is not visited.
    compact();
    String currCategory;
    String currKey;
    Object currValue;
    // Read position in mMetadata, which advances by two for each entry slot, independently of j.
    int transversalIndex = 0;
    for (int j = 0, count = mMetadataCategories.size(); j < count; j++) {
      currCategory = mMetadataCategories.get(j);
      if (currCategory != null) {
        visitor.visitNewCategory(currCategory);
      } else {
        currKey = (String) mMetadata.get(transversalIndex++);
        currValue = mMetadata.get(transversalIndex++);
        // Values of any other type are skipped, but their key and value were already consumed, so
        // later entries stay aligned.
        if (currValue instanceof String) {
          visitor.visitEntry(currKey, (String) currValue);
        } else if (currValue instanceof Integer) {
          visitor.visitEntry(currKey, ((Integer) currValue).intValue());
        } else if (currValue instanceof Long) {
          visitor.visitEntry(currKey, ((Long) currValue).longValue());
        } else if (currValue instanceof Double) {
          visitor.visitEntry(currKey, ((Double) currValue).doubleValue());
        } else if (currValue instanceof Boolean) {
          visitor.visitEntry(currKey, ((Boolean) currValue).booleanValue());
        } else if (currValue instanceof String[]) {
          visitor.visitEntry(currKey, (String[]) currValue);
        } else if (currValue instanceof int[]) {
          visitor.visitEntry(currKey, (int[]) currValue);
        } else if (currValue instanceof long[]) {
          visitor.visitEntry(currKey, (long[]) currValue);
        }
      }
    }
  }

  public interface Visitor {
    void visitNewCategory(String categoryName);

    void visitEntry(String key, String value);

    void visitEntry(String key, boolean value);

    void visitEntry(String key, double value);

    void visitEntry(String key, int value);

    void visitEntry(String key, long value);

    void visitEntry(String key, String[] value);

    void visitEntry(String key, int[] value);

    void visitEntry(String key, long[] value);
  }

  private void compact() {
    // Example: categories [A, null, B] become [A, null] with B removed, while [A, null] is left
    // unchanged because its last slot is an entry.
    int j = mMetadataCategories.size() - 1;
    if (j >= 0 && mMetadataCategories.get(j) != null) {
      // last item is a category without entries, remove it.
      mMetadataCategories.remove(j);
    }
  }

  /** Builds a map from category names to their entries; this isn't very cheap */
  final Map<String, Map<String, String>> toMap() {
    // Example: categories [A, null] with metadata [k, 5] yield {A={k=5}}, with the int converted
    // by String.valueOf.
    final Map<String, Map<String, String>> res = new HashMap<>();
    accept(
        new Visitor() {

          // Map of the most recently seen category, so each entry lands under the category that
          // precedes it.
          Map<String, String> currMap;

          @Override
          public void visitNewCategory(String categoryName) {
            res.put(categoryName, (currMap = new HashMap<>()));
          }

          @Override
          public void visitEntry(String key, String value) {
            currMap.put(key, value);
          }

          @Override
          public void visitEntry(String key, boolean value) {
            currMap.put(key, String.valueOf(value));
          }

          @Override
          public void visitEntry(String key, double value) {
            currMap.put(key, String.valueOf(value));
          }

          @Override
          public void visitEntry(String key, int value) {
            currMap.put(key, String.valueOf(value));
          }

          @Override
          public void visitEntry(String key, long value) {
            currMap.put(key, String.valueOf(value));
          }

          @Override
          public void visitEntry(String key, String[] value) {
            // Arrays are stored as their Arrays.toString text, e.g. [1, 2].
            currMap.put(key, Arrays.toString(value));
          }

          @Override
          public void visitEntry(String key, int[] value) {
            currMap.put(key, Arrays.toString(value));
          }

          @Override
          public void visitEntry(String key, long[] value) {
            currMap.put(key, Arrays.toString(value));
          }
        });
    return res;
  }
}
