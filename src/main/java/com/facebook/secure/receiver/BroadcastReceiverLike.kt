/*
 * Abstracts goAsync so callers obtain a BroadcastReceiver PendingResult.
 */
package com.facebook.secure.receiver

import android.content.BroadcastReceiver

interface BroadcastReceiverLike {
    fun goAsync(): BroadcastReceiver.PendingResult
}
