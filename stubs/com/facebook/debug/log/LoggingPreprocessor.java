// Stand-in for the maker's logging library: a hook that sees each BLog line before it is written.
package com.facebook.debug.log;

public abstract class LoggingPreprocessor {

  /** Decides what to do with one line; sendDownstream writes it. */
  public abstract void processAndMaybeSend(
      int priority, String tag, String msg, Throwable tr, boolean dotLog);

  protected void sendDownstream(int priority, String tag, String msg, Throwable tr, boolean dotLog) {
    BLog.write(priority, tag, msg, tr);
  }
}
