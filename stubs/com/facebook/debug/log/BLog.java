// Stand-in for the maker's logging library (com.facebook.debug.log): hands each line on to
// android.util.Log, below the level set with setLogLevel, through the attached preprocessor.
package com.facebook.debug.log;

import android.util.Log;
import java.util.Locale;

public final class BLog {

  /** Where BLog's lines go; the default writes to android.util.Log. */
  public interface LoggingDelegate {
    boolean isLoggable(int priority);

    void setMinimumLoggingLevel(int level);

    int getMinimumLoggingLevel();

    void log(int priority, String tag, String msg);

    void log(int priority, String tag, String msg, Throwable tr);
  }

  static final class LogcatDelegate implements LoggingDelegate {
    private volatile int mMinimumLevel = Log.VERBOSE;

    @Override
    public boolean isLoggable(int priority) {
      return priority >= mMinimumLevel;
    }

    @Override
    public void setMinimumLoggingLevel(int level) {
      mMinimumLevel = level;
    }

    @Override
    public int getMinimumLoggingLevel() {
      return mMinimumLevel;
    }

    @Override
    public void log(int priority, String tag, String msg) {
      Log.println(priority, tag, msg);
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable tr) {
      Log.println(priority, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }
  }

  public static volatile LoggingDelegate sLoggingDelegate = new LogcatDelegate();
  private static volatile LoggingPreprocessor sPreprocessor;

  private BLog() {}

  public static void setLogLevel(int level) {
    sLoggingDelegate.setMinimumLoggingLevel(level);
  }

  public static int getLogLevel() {
    return sLoggingDelegate.getMinimumLoggingLevel();
  }

  public static boolean isLoggable(int priority) {
    return sLoggingDelegate.isLoggable(priority);
  }

  /** Every later line passes through the preprocessor, which sends it on (or not). */
  public static void attachPreprocessor(LoggingPreprocessor preprocessor) {
    sPreprocessor = preprocessor;
  }

  static void write(int priority, String tag, String msg, Throwable tr) {
    if (tr == null) {
      sLoggingDelegate.log(priority, tag, msg);
    } else {
      sLoggingDelegate.log(priority, tag, msg, tr);
    }
  }

  private static void println(int priority, String tag, String msg, Throwable tr) {
    if (!sLoggingDelegate.isLoggable(priority)) {
      return;
    }
    String text = msg == null ? "null" : msg;
    LoggingPreprocessor preprocessor = sPreprocessor;
    if (preprocessor != null) {
      preprocessor.processAndMaybeSend(priority, tag, text, tr, false);
    } else {
      write(priority, tag, text, tr);
    }
  }

  private static String format(String fmt, Object... args) {
    return args == null || args.length == 0 ? fmt : String.format(Locale.US, fmt, args);
  }

  private static void println(int priority, String tag, Throwable tr, String fmt, Object... args) {
    if (sLoggingDelegate.isLoggable(priority)) {
      println(priority, tag, format(fmt, args), tr);
    }
  }

  public static void v(String tag, String msg) { println(Log.VERBOSE, tag, msg, null); }
  public static void v(String tag, String msg, Throwable tr) { println(Log.VERBOSE, tag, msg, tr); }
  public static void v(String tag, String fmt, Object... args) { println(Log.VERBOSE, tag, null, fmt, args); }
  public static void v(String tag, Throwable tr, String fmt, Object... args) { println(Log.VERBOSE, tag, tr, fmt, args); }

  public static void d(String tag, String msg) { println(Log.DEBUG, tag, msg, null); }
  public static void d(String tag, String msg, Throwable tr) { println(Log.DEBUG, tag, msg, tr); }
  public static void d(String tag, String fmt, Object... args) { println(Log.DEBUG, tag, null, fmt, args); }
  public static void d(String tag, Throwable tr, String fmt, Object... args) { println(Log.DEBUG, tag, tr, fmt, args); }

  public static void i(String tag, String msg) { println(Log.INFO, tag, msg, null); }
  public static void i(String tag, String msg, Throwable tr) { println(Log.INFO, tag, msg, tr); }
  public static void i(String tag, String fmt, Object... args) { println(Log.INFO, tag, null, fmt, args); }
  public static void i(String tag, Throwable tr, String fmt, Object... args) { println(Log.INFO, tag, tr, fmt, args); }

  public static void w(String tag, String msg) { println(Log.WARN, tag, msg, null); }
  public static void w(String tag, String msg, Throwable tr) { println(Log.WARN, tag, msg, tr); }
  public static void w(String tag, String fmt, Object... args) { println(Log.WARN, tag, null, fmt, args); }
  public static void w(String tag, Throwable tr, String fmt, Object... args) { println(Log.WARN, tag, tr, fmt, args); }

  public static void e(String tag, String msg) { println(Log.ERROR, tag, msg, null); }
  public static void e(String tag, String msg, Throwable tr) { println(Log.ERROR, tag, msg, tr); }
  public static void e(String tag, String fmt, Object... args) { println(Log.ERROR, tag, null, fmt, args); }
  public static void e(String tag, Throwable tr, String fmt, Object... args) { println(Log.ERROR, tag, tr, fmt, args); }

  public static void wtf(String tag, String msg) { println(Log.ASSERT, tag, msg, null); }
  public static void wtf(String tag, String msg, Throwable tr) { println(Log.ASSERT, tag, msg, tr); }
  public static void wtf(String tag, String fmt, Object... args) { println(Log.ASSERT, tag, null, fmt, args); }
  public static void wtf(String tag, Throwable tr, String fmt, Object... args) { println(Log.ASSERT, tag, tr, fmt, args); }
}
