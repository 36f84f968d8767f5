/*
 * Declares a member-less interface whose companion object is also empty.
 */
package com.facebook.base.lwperf.perfstats

interface PerfStats {
  companion object {
  }
}
