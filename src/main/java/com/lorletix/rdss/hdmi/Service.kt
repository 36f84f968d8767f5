/*
 * Binds the HDMI service: each bind returns a new ServiceConnection on the options' context, typed
 * non-null, and the error handler is left unused.
 */
package com.lorletix.rdss.hdmi

import com.facebook.debug.log.BLog
import com.lorletix.rdss.IService
import com.lorletix.rdss.IServiceConnection
import com.lorletix.rdss.model.rdssresult.RdssResult

class Service : IService {

  override suspend fun bind(
      options: IService.BindOptions,
      errorHandler: (RdssResult, String, Long) -> Unit,
  ): IServiceConnection {
    BLog.d(TAG, "bind")

    return ServiceConnection(options.context)
  }
}

private const val TAG = "rdss.HDMIService"
