/*
 * Single-method interface that takes a QuickEvent, so callers can pass a lambda.
 */
package com.facebook.quicklog

fun interface HoneyClientLogger {
  fun log(quickEvent: QuickEvent)
}
