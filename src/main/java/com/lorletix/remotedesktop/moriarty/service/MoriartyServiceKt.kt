/*
 * Defines the module-internal log tag that MoriartyService uses for its messages.
 */
package com.lorletix.remotedesktop.moriarty.service

internal const val TAG = "MoriartyService"
