/*
 * Declares a file-private log tag equal to the literal tag RDSSSettingsService logs with.
 */
package com.lorletix.rdss.api.service

private const val TAG = "RDSSSettingsService"
