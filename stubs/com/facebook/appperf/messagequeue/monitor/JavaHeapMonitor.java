// Stand-in for the maker's main-looper diagnostics (com.facebook.appperf.messagequeue): the Java heap
// in use, in bytes.
package com.facebook.appperf.messagequeue.monitor;

public class JavaHeapMonitor implements IExecutionMonitor {
  @Override
  public String getName() {
    return "java_heap_used";
  }

  @Override
  public long read() {
    Runtime runtime = Runtime.getRuntime();
    return runtime.totalMemory() - runtime.freeMemory();
  }
}
