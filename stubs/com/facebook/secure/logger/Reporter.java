// Stand-in for the maker's security logger (com.facebook.secure.logger): where blocked or odd
// intent traffic is reported.
package com.facebook.secure.logger;

import javax.annotation.Nullable;

public interface Reporter {
  void report(String message);

  void report(String category, String message, @Nullable Throwable extra);
}
