// Stand-in for the maker's performance-logger constants (com.facebook.quicklog.constants): the
// library that logged an event, as sent with it.
package com.facebook.quicklog.constants;

public enum QPLClientLibrary {
  JAVA("java"),
  NATIVE("native");

  private final String mValue;

  QPLClientLibrary(String value) {
    mValue = value;
  }

  public String getValue() {
    return mValue;
  }
}
