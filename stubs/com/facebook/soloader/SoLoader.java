// Stand-in for the maker's native-library loader (com.facebook.soloader): loads through
// System.loadLibrary, looking first in the folders prepended as sources.
package com.facebook.soloader;

import android.content.Context;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoLoader {
  private static volatile boolean sInitialized;
  private static final List<DirectorySoSource> sSources = new ArrayList<>();

  private SoLoader() {}

  public static void init(Context context) {
    sInitialized = true;
  }

  public static void init(Context context, int flags) {
    init(context);
  }

  public static boolean isInitialized() {
    return sInitialized;
  }

  public static synchronized void prependSoSource(DirectorySoSource source) {
    sSources.add(0, source);
  }

  /** Loads lib{shortName}.so; throws UnsatisfiedLinkError when no source holds it. */
  public static boolean loadLibrary(String shortName) {
    String fileName = System.mapLibraryName(shortName);
    synchronized (SoLoader.class) {
      for (DirectorySoSource source : sSources) {
        File file = new File(source.getDirectory(), fileName);
        if (file.isFile()) {
          System.load(file.getAbsolutePath());
          return true;
        }
      }
    }
    System.loadLibrary(shortName);
    return true;
  }
}
