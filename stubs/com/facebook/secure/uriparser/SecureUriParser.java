// Stand-in for the maker's URI parser (com.facebook.secure.uriparser): parses an RFC 2396
// encoded URI and refuses one whose text and parsed parts disagree (an authority hidden by a
// backslash, or an unparsable scheme), reporting the refusal.
package com.facebook.secure.uriparser;

import android.net.Uri;
import com.facebook.secure.logger.Reporter;
import java.util.Set;
import javax.annotation.Nullable;

public final class SecureUriParser {
  private SecureUriParser() {}

  /** Parses the URI; throws SecurityException when it is refused. */
  public static Uri parseEncodedRFC2396(String uri, @Nullable Reporter reporter) {
    Uri parsed = Uri.parse(uri);
    String scheme = parsed.getScheme();
    if (uri.indexOf('\\') >= 0 || (scheme != null && !scheme.matches("[A-Za-z][A-Za-z0-9+.-]*"))) {
      if (reporter != null) {
        reporter.report("SecureUriParser", "Refused URI", null);
      }
      throw new SecurityException("Refused URI");
    }
    return parsed;
  }

  /**
   * As parseEncodedRFC2396, but null for a refused URI, or one whose scheme is not among
   * allowedSchemes when those are given.
   */
  @Nullable
  public static Uri tryParseEncodedRFC2396(
      @Nullable String uri, @Nullable Reporter reporter, @Nullable Set<String> allowedSchemes) {
    if (uri == null) {
      return null;
    }
    try {
      Uri parsed = parseEncodedRFC2396(uri, reporter);
      if (allowedSchemes != null && !allowedSchemes.contains(parsed.getScheme())) {
        return null;
      }
      return parsed;
    } catch (SecurityException e) {
      return null;
    }
  }
}
