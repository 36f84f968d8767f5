/*
 * Declares a log tag that is private to this file.
 */
package com.lorletix.rdss.api.service

private const val TAG = "RDSSConnectionTracker"
