/*
 * Captures one trace log entry when it is built and renders it as a JSON string on demand. The
 * constructor records the wall-clock time and the calling thread's name. toString formats the
 * message from the stored arguments, then adds the optional context map and the throwable's stack
 * trace.
 */
package com.facebook.cloudstreaming.log

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class TraceLogUnit {
  private val tag: String?
  private val timeMs: Long
  private val thread: String
  private val context: Map<String, String?>?
  private val throwable: Throwable?
  private val format: String
  private val args: Array<out Any>

  constructor(tag: String, context: Map<String, String?>?, throwable: Throwable?, format: String,
              vararg args: Any) {
    this.tag = tag
    this.timeMs = System.currentTimeMillis()
    this.thread = Thread.currentThread().name
    this.context = context
    this.format = format
    this.args = args
    this.throwable = throwable
  }

  override
  fun toString(): String {
    return try {
      val out = JSONObject()
      out.put("tag", tag)
      // Locale.ROOT keeps the output the same on every device locale. A format string that does
      // not match its arguments throws here, and the catch turns that into the "Invalid log" text.
      val content = String.format(Locale.ROOT, format, *args)
      out.put("content", content)
      out.put("time", SDF.format(Date(timeMs)))
      out.put("thread", thread)
      if (context != null) out.put("context", JSONObject(context))
      if (throwable != null) out.put("traces", Log.getStackTraceString(throwable))
      out.toString()
    } catch (e : Exception) {
      "Invalid log" + Log.getStackTraceString(e)
    }
  }

  companion object {
    private val SDF = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
  }
}
