/*
 * Converts a QuickEvent into an analytics event through a caller-supplied Adapter, which abstracts
 * the event, map and array-of-maps types. transform writes the fixed fields into the event's root
 * map first. It then adds annotations, grouped into one lazily created sub-map per value type, and
 * then the intermediate points. Points are visited with a per-name cap on duplicates, and each
 * point's data goes into its own typed sub-maps. Metadata categories are written last. A single
 * PointDataVisitor is reused across the points of one event: the caller sets its destination,
 * visits, then clears the destination and its type cache.
 */
package com.facebook.quicklog;

import android.util.Pair;
import android.util.SparseArray;

import com.facebook.debug.log.BLog;
import com.facebook.infer.annotation.Initializer;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.constants.QPLClientLibrary;
import com.facebook.quicklog.identifiers.PerformanceEventFields;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class QplEventTransformer {

  /**
   * Shared result for null or empty input to splitArray, so no array is allocated in those cases.
   */
  private static final String[] EMPTY_ARRAY = new String[0];

  /**
   * Read once at class load; when the property is set, every event gets it as "scenario".
   */
  @Nullable private static final String sScenario = System.getProperty("scenario", null);

  /**
   * Returns null when the marker id is 196678, or when an error reporter was given and any step
   * threw; otherwise exceptions are rethrown.
   */
  @Nullable
  @SuppressWarnings({"unchecked"})
  public static <TAnalyticsEvent, TMap, TArrayOfMap>
      TAnalyticsEvent transform(
          Adapter<TAnalyticsEvent, TMap, TArrayOfMap> resultAdapter,
          @Nullable QPLErrorReporter errorReporter,
          QuickEvent quickEvent) {
    try {
      // Every field below goes into the map returned for this event, or into maps nested under it.
      TAnalyticsEvent result = resultAdapter.startAnalyticsEvent();

      resultAdapter.setTimestamp(result, quickEvent.getTimestamp());

      final TMap qplMap = resultAdapter.getEventMap(result);

      resultAdapter.putInt(qplMap, "marker_id", quickEvent.getMarkerId());
      resultAdapter.putInt(qplMap, "instance_id", quickEvent.getUniqueIdentifier());
      // The cast keeps the low 32 bits of the packed sampling spec; sample source and method are
      // unpacked from the same long by SamplingSpecUtils.
      resultAdapter.putInt(qplMap, "sample_rate", (int) quickEvent.getSamplingSpec());
      resultAdapter.putInt(
          qplMap, "sample_source", SamplingSpecUtils.unpackSampleSource(quickEvent.getSamplingSpec()));
      resultAdapter.putLong(
          qplMap, "time_since_boot_ms", quickEvent.getMonotonicTimestamp());
      resultAdapter.putLong(
          qplMap, "duration_ns", quickEvent.getDurationNanos());
      // Narrowed once because it is written here and also selects the "marker" string further
      // down.
      int actionId = (int) quickEvent.getActionId();
      resultAdapter.putInt(
          qplMap, "action_id", actionId);
      resultAdapter.putInt(
          qplMap, "marker_type", quickEvent.getMarkerType());

      String uniqueIdentifier = quickEvent.getUniqueMarkerIdDebugOnly();
      if (uniqueIdentifier != null) {
        resultAdapter.putString(qplMap, "unique_marker_id_debug_only", uniqueIdentifier);
      }

      resultAdapter.putString(
          qplMap,
          "method",
          PerformanceEventFields.getMethodString(
              quickEvent.isMissingConfig(),
              quickEvent.isAlwaysOn(),
              SamplingSpecUtils.unpackSampleMethod(
                      quickEvent.getSamplingSpec())));

      // A level of 0 is left out of the event entirely.
      int level = quickEvent.getLevel();
      if (level != 0) {
        resultAdapter.putInt(qplMap, "da_level", level);
      }

      String subtype = quickEvent.getSubtype();
      if (subtype != null) {
        resultAdapter.putString(qplMap, "da_type", subtype);
      }

      QPLClientLibrary clientLibrary = quickEvent.getClientLibrary();
      if (clientLibrary != null) {
        resultAdapter.putString(qplMap, "client_library", clientLibrary.getValue());
      }

      Pair<List<String>, List<Integer>> annotations =
          quickEvent.getAnnotationsList().getValuesWithTypes();
      List<String> annotationValues = annotations.first;
      List<Integer> annotationTypes = annotations.second;

      // The loop stops before the last index so that i + 1 is always in range. For example, 5
      // values give a limit of 4, so i = 0 and 2 form two pairs and the fifth value is ignored.
      // With no values the limit is -1 and nothing runs.
      final int lastWithoutType = annotationValues.size() - 1;

      // Each typed sub-map is created only on first use, so an event without annotations of a type
      // has no key for it.
      TMap stringMap = null;
      TMap intMap = null;
      TMap stringArrayMap = null;
      TMap intArrayMap = null;
      TMap doubleMap = null;
      TMap doubleArrayMap = null;
      TMap boolMap = null;
      TMap boolArrayMap = null;

      // Values hold key/value pairs; types hold one entry per pair
      for (int i = 0; i < lastWithoutType; i += 2) {
        String key = annotationValues.get(i);
        String value = annotationValues.get(i + 1);

        // Types are indexed per pair, so pair i/2 uses the type at that index. Codes 2 and 3 both
        // go to the long map, and 5 and 10 both go to the int-array map. Any code not listed
        // writes nothing.
        switch (annotationTypes.get(i / 2)) {
          case 1:
            if (stringMap == null) {
              stringMap = resultAdapter.putMap(qplMap, "annotations");
            }
            resultAdapter.putString(stringMap, key, value);
            break;
          case 4:
            if (stringArrayMap == null) {
              stringArrayMap = resultAdapter.putMap(qplMap, "annotations_string_array");
            }
            resultAdapter.putStringArray(stringArrayMap, key, splitArray(value));
            break;
          case 2:
          case 3:
            if (intMap == null) {
              intMap = resultAdapter.putMap(qplMap, "annotations_int");
            }
            // A NumberFormatException here is not caught locally; it reaches the outer catch and
            // aborts the whole event.
            resultAdapter.putLong(intMap, key, Long.parseLong(value));
            break;
          case 5:
          case 10:
            if (intArrayMap == null) {
              intArrayMap = resultAdapter.putMap(qplMap, "annotations_int_array");
            }
            resultAdapter.putLongArray(intArrayMap, key, splitArray(value));
            break;
          case 6:
            if (doubleMap == null) {
              doubleMap = resultAdapter.putMap(qplMap, "annotations_double");
            }
            resultAdapter.putDouble(doubleMap, key, Double.parseDouble(value));
            break;
          case 7:
            if (doubleArrayMap == null) {
              doubleArrayMap = resultAdapter.putMap(qplMap, "annotations_double_array");
            }
            resultAdapter.putDoubleArray(doubleArrayMap, key, splitArray(value));
            break;
          case 8:
            if (boolMap == null) {
              boolMap = resultAdapter.putMap(qplMap, "annotations_bool");
            }
            // Boolean.parseBoolean yields true only for "true" in any case; every other text
            // becomes false.
            resultAdapter.putBool(boolMap, key, Boolean.parseBoolean(value));
            break;
          case 9:
            if (boolArrayMap == null) {
              boolArrayMap = resultAdapter.putMap(qplMap, "annotations_bool_array");
            }
            resultAdapter.putBoolArray(boolArrayMap, key, splitArray(value));
            break;
        }
      }

      // An empty tag string is omitted rather than written as an empty value.
      String traceTags = quickEvent.getTagsAsString();
      if (!traceTags.isEmpty()) {
        resultAdapter.putString(qplMap, "trace_tags", traceTags);
      }

      // Action 3 maps to "client_fail" and 4 to "client_cancel"; every other action id maps to
      // "client_tti".
      String marker =
          actionId == 3
              ? "client_fail"
              : actionId == 4
                  ? "client_cancel"
                  : "client_tti";

      resultAdapter.putString(qplMap,"marker", marker);

      // -1 means no TTL, so the key is left out.
      long ttl = quickEvent.getTtl();
      if (ttl != -1) {
        resultAdapter.putLong(qplMap, "ttl_ms", ttl);
      }

      if (sScenario != null) {
        resultAdapter.putString(qplMap, "scenario", sScenario);
      }

      if (quickEvent.isTrackedForLoss()) {
        resultAdapter.putBool(qplMap, "tracked_for_loss", true);
      }

      // Built before the points are written but emitted only after them, as the "error" field.
      StringBuilder errorString = null;

      if (quickEvent.getRestarted() != 0) {
        errorString = new StringBuilder("markerStart called multiple times without end or cancel");
      }

      @Nullable IntermediatePoints pointsList = quickEvent.getPoints();
      if (pointsList != null) {
        quickEvent.getPointsCount();
        // The points array is opened here and must be closed by endArrayOfMaps once all points
        // have been added, so the adapter sees start, then add, then end.
        final TArrayOfMap points = resultAdapter.startArrayOfMaps(qplMap, "points");
        pointsList.acceptForAll(
            new IntermediatePoints.Visitor() {

              // Counts occurrences per point name, scoped to this one event because a new visitor
              // is built for each call.
              private final HashMap duplicateCounter = new HashMap();

              @Override
              public final void visit(
                  long timeSinceStart,
                  @EventLevel int level,
                  String name,
                  @Nullable PointData pointData) {
                // Points above level 7 are dropped before counting, so they do not use up the
                // duplicate cap.
                if (level > 7) {
                  return;
                }

                // The stored count includes the current point. For the 1001st point with the same
                // name, counter is 1000, so 1001 > 1000 and it is skipped; the first 1000 are
                // kept.
                @Nullable Integer counter = (Integer) duplicateCounter.get(name);
                if (counter == null) {
                  duplicateCounter.put(name, 1);
                } else {
                  // don't log duplicate points of same name more than 1000 times
                  duplicateCounter.put(name, counter + 1);
                  if (counter + 1 > 1000) {
                    return;
                  }
                }

                final TMap pointResult = resultAdapter.addMap(points);
                resultAdapter.putLong(pointResult, "timeSinceStart", timeSinceStart);
                resultAdapter.putString(pointResult, "name", name);

                if (pointData != null) {
                  final TMap data = resultAdapter.putMap(pointResult, "data");

                  // Created lazily and shared by every point of this event that carries data.
                  if (mPointDataVisitor == null) {
                    mPointDataVisitor = new PointDataVisitor<>(resultAdapter);
                  }

                  // mDest must be set before visiting because getTypedMap writes into it. Clearing
                  // the cache afterwards is what keeps the next point's values out of this point's
                  // typed maps.
                  mPointDataVisitor.mDest = data;
                  pointData.acceptForAll(mPointDataVisitor);
                  mPointDataVisitor.mDest = null;
                  mPointDataVisitor.mTypesCache.clear();
                }
              }

              @Nullable private PointDataVisitor<TAnalyticsEvent, TMap, TArrayOfMap> mPointDataVisitor;
            });
        resultAdapter.endArrayOfMaps(qplMap, "points", points);
      }

      if (errorString != null) {
        resultAdapter.putString(qplMap, "error", errorString.toString());
      }

      // Metadata is written only when a category exists and the list is non-empty, so an empty
      // "metadata" map is never added.
      if (quickEvent.hasAnyMetadataCategory()) {
        MetadataList metadata = quickEvent.getMetadata();

        if (!metadata.mMetadata.isEmpty()) {
          final TMap metadataMap = resultAdapter.putMap(qplMap, "metadata");

          // Entries go into whichever category was announced last by visitNewCategory.
          // @Initializer tells the null checker that this call sets mCurr before any entry is
          // visited.
          metadata.accept(new MetadataList.Visitor() {

            @Initializer
            @Override
            public void visitNewCategory(String category) {
              mCurr = resultAdapter.putMap(metadataMap, category);
            }

            @Override
            public void visitEntry(String key, int value) {
              resultAdapter.putInt(mCurr, key, value);
            }

            @Override
            public void visitEntry(String key, long value) {
              resultAdapter.putLong(mCurr, key, value);
            }

            @Override
            public void visitEntry(String key, double value) {
              resultAdapter.putDouble(mCurr, key, value);
            }

            @Override
            public void visitEntry(String key, boolean value) {
              resultAdapter.putBool(mCurr, key, value);
            }

            @Override
            public void visitEntry(String key, String value) {
              resultAdapter.putString(mCurr, key, value);
            }

            @Override
            public void visitEntry(String key, int[] value) {
              resultAdapter.putIntArray(mCurr, key, value);
            }

            @Override
            public void visitEntry(String key, String[] value) {
              resultAdapter.putStringArray(mCurr, key, value);
            }

            @Override
            public void visitEntry(String key, long[] value) {
              resultAdapter.putLongArray(mCurr, key, value);
            }

            // Map of the current category; it is replaced on each new category.
            private TMap mCurr;
          });
        }
      }

      // Events with this marker id are fully built but discarded by returning null.
      if (quickEvent.getMarkerId() == 196678) {
        return null;
      }

      return result;
    } catch (Exception e) {
      // The reporter is not called; its presence alone turns any failure into a null result.
      if (errorReporter != null) {
        return null;
      }

      throw e;
    }
  }

  /**
   * Non-empty input is split on the ",,," separator. For example, "a,,,b" gives ["a", "b"], and
   * String.split drops trailing empties, so "a,,," gives ["a"].
   */
  private static String[] splitArray(@Nullable String arrayString) {
    if (arrayString == null || arrayString.isEmpty()) {
      return EMPTY_ARRAY;
    }

    return arrayString.split(",,,");
  }

  /**
   * transform reaches the output only through these calls. putMap creates a map nested under a key
   * and returns it, and startArrayOfMaps, addMap and endArrayOfMaps are used in that order for the
   * points list.
   */
  public interface Adapter<TAnalyticsEvent, TMap, TArrayOfMap> {
    TAnalyticsEvent startAnalyticsEvent();

    void setTimestamp(TAnalyticsEvent event, long ts);

    TMap getEventMap(TAnalyticsEvent event);

    void putInt(TMap map, String key, int val);

    void putLong(TMap map, String key, long val);

    void putString(TMap map, String key, @Nullable String val);

    void putBool(TMap map, String key, boolean val);

    void putDouble(TMap map, String key, double val);

    void putLongArray(TMap map, String key, String[] val);

    void putLongArray(TMap map, String key, long[] val);

    void putIntArray(TMap map, String key, int[] val);

    void putDoubleArray(TMap map, String key, String[] val);

    void putBoolArray(TMap map, String key, String[] val);

    void putStringArray(TMap map, String key, String[] val);

    TMap putMap(TMap map, String key);

    TMap addMap(TArrayOfMap arrayOfMap);

    TArrayOfMap startArrayOfMaps(TMap map, String key);

    void endArrayOfMaps(TMap map, String key, TArrayOfMap value);
  }

  /**
   * Writes one point's data entries into typed sub-maps under mDest, creating each sub-map once
   * per type and reusing it through mTypesCache.
   */
  static final class PointDataVisitor<TAnalyticsEvent, TMap, TArrayOfMap>
      implements PointData.Visitor {
    PointDataVisitor(Adapter<TAnalyticsEvent, TMap, TArrayOfMap> resultAdapter) {
      this.mAdapter = resultAdapter;
    }

    private final Adapter<TAnalyticsEvent, TMap, TArrayOfMap> mAdapter;

    /**
     * Must be non-null while visiting; the owner sets it before acceptForAll and resets it
     * afterwards.
     */
    @Nullable TMap mDest;

    /**
     * Keyed by the small slot numbers 0 to 7 chosen in getTypedMap, hence the capacity of 8.
     */
    final SparseArray<TMap> mTypesCache = new SparseArray<>(8);

    @Override
    public final void visitPointData(String name, @Nullable String value, int type) {
      // Entries with a null value are skipped without creating any typed map.
      if (value == null) {
        return;
      }

      // Only NumberFormatException is caught, so one bad number is logged and skipped while later
      // entries are still written. An unsupported type throws out of the visitor into transform's
      // catch.
      try {
        switch (type) {
          case 1:
            {
              mAdapter.putString(getTypedMap(type), name, value);
              break;
            }
          case 4:
            {
              final String[] values = value.split(",,,");
              mAdapter.putStringArray(getTypedMap(type), name, values);
              break;
            }
          // Unlike annotations, type 2 is parsed as an int here, so values outside the int range
          // fail parsing and are skipped. Type 3 accepts long values; both types share the "int"
          // map.
          case 2:
            {
              mAdapter.putInt(getTypedMap(type), name, Integer.parseInt(value));
              break;
            }
          case 3:
            {
              mAdapter.putLong(getTypedMap(type), name, Long.parseLong(value));
              break;
            }
          case 5:
          case 10:
            {
              final String[] values = value.split(",,,");
              mAdapter.putLongArray(getTypedMap(type), name, values);
              break;
            }
          case 6:
            {
              mAdapter.putDouble(getTypedMap(type), name, Double.parseDouble(value));
              break;
            }
          case 7:
            {
              final String[] values = value.split(",,,");
              mAdapter.putDoubleArray(getTypedMap(type), name, values);
              break;
            }
          case 8:
            {
              mAdapter.putBool(getTypedMap(type), name, Boolean.parseBoolean(value));
              break;
            }
          case 9:
            {
              final String[] values = value.split(",,,");
              mAdapter.putBoolArray(getTypedMap(type), name, values);
              break;
            }
          default:
            {
              throw new IllegalArgumentException("Unsupported type: " + type);
            }
        }

      } catch (NumberFormatException e) {
        BLog.w("QPL", e, "Failed to parse int annotation");
      }
    }

    /**
     * Maps a type code to its sub-map name and cache slot. Codes 2 and 3 share "int", and 5 and 10
     * share "int_array". It throws if no destination is set.
     */
    private TMap getTypedMap(final int type) {
      if (mDest == null) {
        throw new NullPointerException("Attempting to use visitor without destination");
      }

      final String typeName;
      final int key;
      switch (type) {
        case 1:
          {
            typeName = "string";
            key = 0;
            break;
          }
        case 2:
        case 3:
          {
            typeName = "int";
            key = 1;
            break;
          }
        case 5:
        case 10:
          {
            typeName = "int_array";
            key = 6;
            break;
          }
        case 6:
          {
            typeName = "double";
            key = 4;
            break;
          }
        case 7:
          {
            typeName = "double_array";
            key = 5;
            break;
          }
        case 8:
          {
            typeName = "bool";
            key = 2;
            break;
          }
        case 9:
          {
            typeName = "bool_array";
            key = 3;
            break;
          }
        case 4:
          {
            typeName = "string_array";
            key = 7;
            break;
          }
        default:
          throw new IllegalArgumentException("Unknown annotation type: " + type);
      }

      // The first request for a slot creates the sub-map under mDest and caches it. For example,
      // two type-6 entries end up as two keys in a single "double" map.
      TMap map = mTypesCache.get(key);

      if (map == null) {
        map = mAdapter.putMap(mDest, typeName);
        mTypesCache.put(key, map);
      }

      return map;
    }
  }
}
