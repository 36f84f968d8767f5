// Stand-in for the maker's end-to-end test switch (com.facebook.endtoend): on when the system
// property debug.e2e.qpl_file names the file test runs collect performance events in.
package com.facebook.endtoend;

import com.facebook.androidinternals.android.os.SystemPropertiesInternal;
import javax.annotation.Nullable;

public final class EndToEnd {
  @Nullable public static volatile String sQPLFile = readQplFile();

  private EndToEnd() {}

  @Nullable
  private static String readQplFile() {
    String file = SystemPropertiesInternal.get("debug.e2e.qpl_file", "");
    return file.isEmpty() ? null : file;
  }

  public static boolean isRunningEndToEndTest() {
    return sQPLFile != null;
  }
}
