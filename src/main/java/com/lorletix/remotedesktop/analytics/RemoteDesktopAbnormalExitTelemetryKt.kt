/*
 * Caps the trace that getStackTrace collects at 16,384 characters.
 */
package com.lorletix.remotedesktop.analytics

internal const val MAX_TRACE_LENGTH = 16 * 1024
