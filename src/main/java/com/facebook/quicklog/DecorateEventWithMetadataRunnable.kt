/*
 * Wraps one metadata-decoration step as a Runnable so an executor can run it later. Running it
 * passes every captured argument, unchanged, to the logger's lambdaDecorateEventWithMetadata.
 */
package com.facebook.quicklog

import com.google.common.util.concurrent.SettableFuture

class DecorateEventWithMetadataRunnable(
  private val logger: QuickPerformanceLoggerImpl,
  private val registry: DataProvidersRegistry?,
  private val id: Int,
  private val metadataGKs: MetadataGKs,
  private val future: SettableFuture<Any?>,
  private val event: QuickEventImpl,
  private val execution: BackgroundExecution
) : Runnable {
    override fun run() {
        logger.lambdaDecorateEventWithMetadata(registry, id, metadataGKs, future, event, execution)
    }
}
