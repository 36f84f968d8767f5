/*
 * Wraps Android's Trace sections, and each begin must later be matched by one traceEndSection.
 * When sTracer is set, every begin and end first opens and immediately closes a named marker
 * section, so nesting stays balanced. On API 29 and later, calls go through QPLTracing29, which
 * checks Trace.isEnabled and formats section names only when tracing is active. Below 29, sections
 * are begun unconditionally.
 */
package com.facebook.quicklog

import android.os.Build
import android.os.Trace

import androidx.annotation.RequiresApi

import com.facebook.quicklog.scrollhealth.QPLMethodTracer

import java.util.Locale

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/** Wraps [Trace] sections for QPL; nothing is traced unless tracing is enabled. */
object QPLTracing {
  /**
   * Only its nullness is checked here; it decides whether marker sections are emitted.
   */
  @JvmField var sTracer: QPLMethodTracer? = null
  /**
   * Gates every Trace call in this object, and nothing shown here changes it.
   */
  private var tracingEnabled = true

  @JvmStatic fun traceBeginSection(sectionName: String) {
    // Emit a marker section for the method tracer
    if (sTracer != null) {
      // The marker is closed at once, so it does not enclose the caller's section.
      traceBeginLocal("qpl.scroll_health.method_trace_start")
      traceEndLocal()
    }
    traceBeginLocal(sectionName)
  }

  @JvmStatic
  private fun traceBeginLocal(sectionName: String) {

    if (tracingEnabled) {
      // Trace.isEnabled exists only from API 29, so the nested object keeps those calls off older
      // devices.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        QPLTracing29.traceBeginLocal(sectionName)
      } else {
        Trace.beginSection(sectionName)
      }
    }
  }

  @JvmStatic
  fun traceBeginSection(formatString: String, arg0: Any?) {
    // Emit a marker section for the method tracer
    if (sTracer != null) {
      traceBeginLocal("qpl.scroll_health.method_trace_start")
      traceEndLocal()
    }
    traceBeginLocalWithFormat(formatString, arg0)
  }

  @JvmStatic
  private fun traceBeginLocalWithFormat(formatString: String, arg0: Any?) {
    if (tracingEnabled) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        QPLTracing29.traceBeginLocalWithFormat(formatString, arg0)
      } else {
        // Below Q, the format string itself becomes the section name and arg0 is not used.
        Trace.beginSection(formatString)
      }
    }
  }

  @JvmStatic
  fun traceBeginSection(formatString: String, arg0: Any?, arg1: Any?, arg2: Any?) {
    // Emit a marker section for the method tracer
    if (sTracer != null) {
      traceBeginLocal("qpl.scroll_health.method_trace_start")
      traceEndLocal()
    }
    if (tracingEnabled) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (Trace.isEnabled()) {
          // Locale.US keeps the numbers in the name the same on every device locale, and the
          // string is built only when tracing is active.
          val sectionName = String.format(Locale.US, formatString, arg0, arg1, arg2)
          Trace.beginSection(sectionName)
        }
      } else {
        // Below Q, the name is formatted on every call because there is no enabled check.
        val sectionName = String.format(Locale.US, formatString, arg0, arg1, arg2)
        Trace.beginSection(sectionName)
      }
    }
  }

  @JvmStatic
  fun traceEndSection() {
    // The end marker is opened and closed while the caller's section is still open, so it sits
    // inside that section.
    if (sTracer != null) {
      traceBeginLocal("qpl.scroll_health.method_trace_end")
      traceEndLocal()
    }
    // Closes the section opened by the matching traceBeginSection.
    traceEndLocal()
  }

  @JvmStatic
  private fun traceEndLocal() {
    if (tracingEnabled) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        QPLTracing29.traceEndLocal()
      } else {
        Trace.endSection()
      }
    }
  }

  @RequiresApi(29)
  object QPLTracing29 {
    @JvmStatic
    @RequiresApi(29)
    fun traceBeginLocal(sectionName: String) {
      // When tracing is inactive, the begin is skipped, and traceEndLocal skips the end the same
      // way, so the pair stays matched if the state does not change between them.
      if (Trace.isEnabled()) {
        Trace.beginSection(sectionName)
      }
    }

    @JvmStatic
    @RequiresApi(29)
    fun traceBeginLocalWithFormat(formatString: String, arg0: Any?) {
      if (Trace.isEnabled()) {
        // Formatting happens only after the enabled check, which avoids building strings that
        // would never be traced.
        val sectionName = String.format(Locale.US, formatString, arg0)
        Trace.beginSection(sectionName)
      }
    }

    @JvmStatic
    @RequiresApi(29)
    fun traceEndLocal() {
      if (Trace.isEnabled()) {
        Trace.endSection()
      }
    }
  }
}
