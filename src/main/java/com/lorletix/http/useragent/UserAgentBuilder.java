package com.lorletix.http.useragent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a User-Agent header: the platform's http agent followed by the app's properties in
 * brackets, for example {@code Dalvik/2.1.0 [FBAN/App;FBAV/1.0;]}.
 */
public class UserAgentBuilder {
  public String mHttpAgent = "";
  public final Map<String, String> mProperties = new LinkedHashMap<>();

  public String build() {
    StringBuilder sb = new StringBuilder(mHttpAgent == null ? "" : mHttpAgent);
    if (!mProperties.isEmpty()) {
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append('[');
      for (Map.Entry<String, String> entry : mProperties.entrySet()) {
        sb.append(entry.getKey()).append('/').append(clean(entry.getValue())).append(';');
      }
      sb.append(']');
    }
    return sb.toString();
  }

  /** Keeps a value from breaking the bracketed list apart. */
  private static String clean(String value) {
    return value == null ? "" : value.replaceAll("[/;\\[\\]]", "_");
  }
}
