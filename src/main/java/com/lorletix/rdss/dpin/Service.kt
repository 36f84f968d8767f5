/*
 * Binds the DP-in service: each bind builds a new ServiceConnection on the options' context, never
 * returns null and leaves the error handler unused.
 */
package com.lorletix.rdss.dpin

import com.facebook.debug.log.BLog
import com.lorletix.rdss.IService
import com.lorletix.rdss.IServiceConnection
import com.lorletix.rdss.model.rdssresult.RdssResult

class Service : IService {

  override suspend fun bind(
      options: IService.BindOptions,
      errorHandler: (RdssResult, String, Long) -> Unit,
  ): IServiceConnection? {
    BLog.d(TAG, "bind")

    return ServiceConnection(options.context)
  }
}

private const val TAG = "rdss.DPINService"
