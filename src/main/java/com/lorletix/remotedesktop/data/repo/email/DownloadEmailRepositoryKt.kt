/*
 * Holds the log tag that the email repository passes to its logging and telemetry calls.
 */
package com.lorletix.remotedesktop.data.repo.email

const val TAG = "DownloadEmailRepository"
