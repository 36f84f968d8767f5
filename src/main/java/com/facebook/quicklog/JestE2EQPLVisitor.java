/*
 * Prints each visited quick event as one JSON record when an end-to-end test is running or logcat
 * JSON output is enabled in the debug config. visit builds the JSON with JestUtils, logs it in
 * 1000-character pieces through the LogProxy, then logs an "EndQPLSentJson" line. Only during
 * end-to-end tests does it also append the record to the test's QPL file. For markers in the
 * trigger list, it then posts the upload runnable, when one is set, to the main thread after a
 * delay.
 */
package com.facebook.quicklog;

import android.os.Handler;
import android.os.Looper;

import com.facebook.common.util.TriState;
import com.facebook.debug.log.BLog;
import com.facebook.endtoend.EndToEnd;
import com.facebook.infer.annotation.Nullsafe;
import com.facebook.quicklog.utils.LogProxy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Provider;

@Nullsafe(Nullsafe.Mode.LOCAL)
public final class JestE2EQPLVisitor implements QuickEventVisitor {

  private final DebugAndTestConfig debugAndTestConfig;
  private final Provider<QuicklogNameProvider> nameProvider;
  private final LogProxy logProxy;
  private final @Nullable Runnable analyticsUploadTrigger;
  /**
   * Marker ids whose events trigger the upload. The list starts with one fixed id, and the
   * constructor appends any extra ids, so it must be a mutable ArrayList for addAll to work.
   */
  private final List<Integer> triggerUploadQPLList =
      new ArrayList<Integer>(
          Arrays.<Integer>asList(
              27792138));

  /**
   * @param analyticsUploadTrigger optional runnable to trigger analytics upload. It won't be used
   * if it is null.
   * @param triggerUploadQPLList additional QPLs that will trigger @analyticsUploadTrigger
   */
  private JestE2EQPLVisitor(
      DebugAndTestConfig debugAndTestConfig,
      Provider<QuicklogNameProvider> nameProvider,
      LogProxy logProxy,
      @Nullable Runnable analyticsUploadTrigger,
      @Nullable List<Integer> triggerUploadQPLList) {
    this.debugAndTestConfig = debugAndTestConfig;
    this.nameProvider = nameProvider;
    this.logProxy = logProxy;
    this.analyticsUploadTrigger = analyticsUploadTrigger;
    // A null list keeps only the built-in id.
    if (triggerUploadQPLList != null) {
      this.triggerUploadQPLList.addAll(triggerUploadQPLList);
    }
  }

  private JestE2EQPLVisitor(
      DebugAndTestConfig debugAndTestConfig,
      Provider<QuicklogNameProvider> nameProvider,
      LogProxy logProxy,
      @Nullable Runnable analyticsUploadTrigger) {
    this(debugAndTestConfig, nameProvider, logProxy, analyticsUploadTrigger, null);
  }

  public JestE2EQPLVisitor(
    DebugAndTestConfig debugAndTestConfig,
    Provider<QuicklogNameProvider> nameProvider,
    LogProxy logProxy) {
    this(debugAndTestConfig, nameProvider, logProxy, null);
  }

  @Override
  public final void visit(QuickEvent qplInstance) {
    // Either condition turns on logging, but the file write and the upload trigger below also need
    // the end-to-end test to be running.
    if (EndToEnd.isRunningEndToEndTest()
        || this.debugAndTestConfig.isOutputToLogcatJsonEnabled() ==
            TriState.YES) {
      // The logcat copy includes the unique debug id, while the file copy written below leaves it
      // out.
      logLongMessageString(
          QuickPerformanceLoggerImpl.TAG,
          JestUtils.getQplLogJsonFormatted(
              qplInstance,
              true,
              nameProvider));

      logProxy.w(QuickPerformanceLoggerImpl.TAG, "EndQPLSentJson");
      if (EndToEnd.isRunningEndToEndTest()) {
        writeQPLLogToFileForE2ETests(qplInstance);
        // getMarkerId's int is boxed to Integer, so contains compares ids by value.
        if (triggerUploadQPLList.contains(qplInstance.getMarkerId())
            && analyticsUploadTrigger != null) {

          // Trigger the upload on the main thread after a short delay
          if (postponeHandler == null) {
            // The handler is created on first use and bound to the main looper, so the runnable
            // runs on the main thread whichever thread called visit. postDelayed takes its delay
            // in milliseconds.
            postponeHandler = new Handler(Looper.getMainLooper());
          }
          postponeHandler.postDelayed(analyticsUploadTrigger, 500);
        }
      }
    }
  }

  private @Nullable Handler postponeHandler;

  // Logs the message in chunks of 1000 characters, continuation chunks prefixed with "..."
  private synchronized void logLongMessageString(final String tag, final String msg) {
    final int lineLength = 1000;
    final int msgLength = msg.length();
    // Ceiling division: a 2500-character message gives (2500 + 999) / 1000 = 3 chunks, covering
    // 0-1000, 1000-2000 and 2000-2500. An empty message gives 0 chunks, so nothing is logged.
    final int linesToPrint = ((msgLength + lineLength - 1) / lineLength);
    for (int currentIndex = 0; currentIndex < linesToPrint; currentIndex++) {
      final String pfx = currentIndex > 0 ? "..." : "";
      final int begin = currentIndex * lineLength;
      final int end = Math.min(
          (currentIndex + 1) * lineLength,
          msgLength);
      final String line = pfx + msg.substring(begin, end);
      logProxy.w(tag, line);
    }
  }

  // The write to file behavior is only enabled when running E2E tests
  private synchronized void writeQPLLogToFileForE2ETests(QuickEvent qplInstance) {
    final String qplFilePath = EndToEnd.sQPLFile;
    // With an empty path nothing is written.
    if (qplFilePath.equals("")) {
      return;
    }

    final File file = new File(qplFilePath);

    // getParentFile returns null for a bare file name, and then no directory is created.
    File directory = file.getParentFile();
    if (directory != null && !directory.exists()) {
      if (!directory.mkdirs()) {
        BLog.w(QuickPerformanceLoggerImpl.TAG,
              "Failed to create directory for QPL Events: " + directory.getPath());
        return;
      }
      BLog.i(QuickPerformanceLoggerImpl.TAG,
            "Created the missing directory for QPL File Events: " + directory.getPath());
    }

    // The file is opened in append mode, so each event adds one newline-terminated JSON line after
    // the earlier ones. Try-with-resources closes the writer even when write fails, and an
    // IOException is only logged.
    try (FileWriter fstream = new FileWriter(file, true)) {
      fstream.write(
          JestUtils.getQplLogJsonFormatted(
              qplInstance,
              false,
              nameProvider) + "\n");
    } catch (IOException e) {
      BLog.e(QuickPerformanceLoggerImpl.TAG, "Exception writing qpls to file", e);
    }
  }

  @Override
  public final int getPriority() {
    // Returns the highest possible int priority.
    return Integer.MAX_VALUE;
  }
}
