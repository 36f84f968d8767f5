package com.lorletix.rdss.mrds

/** Drops the pending empty-response continuation of a request once it is cancelled. */
class EmptyResponseCleanup(
    private val serviceConnection: ServiceConnection,
    private val requestId: Long
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Runs for any cause, null included, so the continuation is dropped however the request
        // ended.
        serviceConnection.emptyResponseContinuations.remove(requestId)
    }
}
