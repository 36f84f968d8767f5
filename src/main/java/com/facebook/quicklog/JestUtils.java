/*
 * Turns a QuickEvent into one line of JSON prefixed with "QPLSent - ". getQplLogJsonFormatted
 * appends fields in a fixed order to a single StringBuilder. It hands tags and extras to
 * appendJsonArray, metadata to appendJsonMap and intermediate points to anonymous visitors, and
 * string values pass through escapeJson.
 */
package com.facebook.quicklog;

import com.facebook.infer.annotation.Nullsafe;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.inject.Provider;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class JestUtils {

  public static String getQplLogJsonFormatted(
      QuickEvent qplInstance,
      boolean includeDebugId,
      Provider<QuicklogNameProvider> nameProvider) {
    StringBuilder res = new StringBuilder();
    res.append("QPLSent").append(" - ");
    res.append("{");
    res.append("\"id\":").append(qplInstance.getMarkerId()).append(",");
    // The name provider is fetched from the Provider anew for each name lookup.
    res.append("\"event\":\"").append(nameProvider.get().getMarkerName(qplInstance.getMarkerId())).append("\",");
    res.append("\"action\":\"").append(nameProvider.get().getActionName(qplInstance.getActionId())).append("\",");
    if (includeDebugId) {
      res.append("\"unique_marker_debug_id\":").append(
          "\"" + qplInstance.getUniqueMarkerIdDebugOnly() + "\"")
          .append(",");
    }
    res.append("\"timestamp\":").append(qplInstance.getTimestamp()).append(",");
    res.append("\"duration\":").append(qplInstance.getDurationMs()).append(",");
    res.append("\"duration_nano\":").append(qplInstance.getDurationNanos()).append(",");
    // Tags and extras are always written, as empty arrays when their lists are empty.
    // appendJsonArray returns the builder so that the comma can be chained.
    appendJsonArray("tags", res, qplInstance.getTags()).append(",");
    appendJsonArray("extra", res, qplInstance.getExtra());
    MetadataList metadata = qplInstance.getMetadata();
    // Metadata is written only when the raw list has entries, so its separating comma is added
    // here rather than after extra.
    if (!metadata.mMetadata.isEmpty()) {
      res.append(",");
      appendJsonMap("metadata", res, metadata.toMap());
    }
    if (qplInstance.getPoints() != null) {
      res.append(",\"points\":[");
      qplInstance.getPoints().acceptForAll(new IntermediatePoints.Visitor() {
        // Tracks whether a comma is needed before the next point object.
        boolean firstPont = true;

        @Override
        public final void visit(long timestamp, int nameId, String name, final @Nullable PointData data) {
          if (!firstPont) {
            res.append(',');
          } else {
            firstPont = false;
          }
          res.append("{\"name\":\"").append(escapeJson(name)).append('"');
          res.append(",\"value\":").append(timestamp);
          if (data != null) {
            res.append(",\"data\":{");
            // Each point's data entries become string-valued members of a nested object, whatever
            // type code the visitor is passed.
            data.acceptForAll(new PointData.Visitor() {

              boolean firstEntry = true;

              @Override
              public final void visitPointData(String key, @Nullable String value, int type) {
                if (firstEntry) {
                  firstEntry = false;
                } else {
                  res.append(',');
                }

                res.append('"').append(escapeJson(key)).append("\":\"")
                    .append(escapeJson(value)).append('"');
              }
            });
            res.append("}");
          }
          res.append("}");
        }
      });
      res.append("]");
    }
    res.append("}");
    return res.toString();
  }

  private static void appendJsonMap(String name, StringBuilder builder, Map<?, ?> map) {
    builder.append('"').append(name).append("\":{");
    boolean isFirst = true;
    for (Map.Entry<?, ?> entry : map.entrySet()) {
      if (!isFirst) {
        builder.append(",");
      }
      // Nested maps recurse, so toMap output becomes category objects that hold string values,
      // e.g. {"c":{"k":"v"}}.
      if (entry.getValue() instanceof Map) {
        Map<?, ?> innerMap = (Map<?, ?>) entry.getValue();
        appendJsonMap(entry.getKey().toString(), builder, innerMap);
      } else {
        builder.append('"').append(entry.getKey()).append("\":\"")
            .append(escapeJson(entry.getValue())).append('"');
      }
      isFirst = false;
    }
    builder.append("}");
  }

  private static StringBuilder appendJsonArray(String name, StringBuilder builder, List<?> list) {
    builder.append('"').append(name).append("\":[");
    boolean isFirst = true;
    for (Object entry : list) {
      if (!isFirst) {
        builder.append(',');
      }
      // Every list element is written as a quoted, escaped string, numbers included.
      builder.append('"').append(escapeJson(entry)).append('"');
      isFirst = false;
    }
    builder.append("]");
    return builder;
  }

  /**
   * Backslashes are replaced first, because doing it later would double the backslashes added for
   * quotes and control characters. Null input returns null, which StringBuilder appends as the
   * text null.
   */
  static @Nullable String escapeJson(@Nullable Object o) {
    if (o == null) {
      return null;
    }
    return o.toString()
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")
        .replace("\b", "\\b")
        .replace("\f", "\\f")
        .replace("\n", "\\n")
        .replace("\r", "\\r")
        .replace("\t", "\\t");
  }

  /**
   * Private constructor; the class has only static methods.
   */
  private JestUtils() {}
}
