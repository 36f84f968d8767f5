package com.facebook.quicklog.utils;

/** Where the logger writes its own log lines. */
public interface LogProxy {
  void v(String tag, String msg);

  void d(String tag, String msg);

  void i(String tag, String msg);

  void w(String tag, String msg);

  void e(String tag, String msg);

  void e(String tag, String msg, Throwable tr);
}
