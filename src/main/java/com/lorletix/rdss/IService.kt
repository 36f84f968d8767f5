/*
 * Contract for binding to a service: the caller passes a context, session id and build flavor, and
 * gets back a connection or null.
 */
package com.lorletix.rdss

import android.content.Context
import com.lorletix.rdss.model.rdssresult.RdssResult

interface IService {
  data class BindOptions(
      val context: Context,
      val sessionId: String,
      val appBuildFlavor: String,
  )

  /**
   * Suspends while binding; the handler receives an RdssResult, a message and an exit code.
   */
  suspend fun bind(
      options: BindOptions,
      errorHandler: (rdssResult: RdssResult, errorMessage: String, exitCode: Long) -> Unit
  ): IServiceConnection?
}
