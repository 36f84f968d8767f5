// Stand-in for the maker's native-library loader (com.facebook.soloader): a folder to look in.
package com.facebook.soloader;

import java.io.File;

public class DirectorySoSource {
  public static final int ON_LD_LIBRARY_PATH = 2;
  public static final int RESOLVE_DEPENDENCIES = 1;

  private final File mDirectory;
  private final int mFlags;

  public DirectorySoSource(File directory, int flags) {
    mDirectory = directory;
    mFlags = flags;
  }

  public File getDirectory() {
    return mDirectory;
  }

  public int getFlags() {
    return mFlags;
  }

  @Override
  public String toString() {
    return "DirectorySoSource[" + mDirectory + "]";
  }
}
