/*
 * Resumes a suspended single-display creation request with one display-added event when the layout
 * result has a config and no error, and otherwise with a virtual-display-creation failure.
 */
package com.lorletix.rdss.msft

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.ConnectionEvent
import com.lorletix.rdss.Failure
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success
import com.lorletix.rdss.model.display.MrdsDisplayEvent
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.rdss.model.rdssresult.RdssResultCode
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * resume may run at most once per continuation, so this callback is meant for a single invocation.
 */
internal class CreateVirtualDisplayCallback(private val continuation: Continuation<Result<ConnectionEvent.DisplayChangedEvent, RdssResult>>, private val service: ServiceConnectionV2, private val computerId:String) :
        (
          IRemoteDesktopService.ISession.ApplyMonitorLayoutError?,
        IRemoteDesktopService.ISession.MonitorConfig?
      ) -> Unit {

  override operator fun invoke(
          error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError?,
          config: IRemoteDesktopService.ISession.MonitorConfig?
  ) {
    BLog.i("mrds.sdk.ServiceConnectionV2", "createAndShowVirtualDisplay, callback, error [$error], config [$config]")
    if (error == null && config != null) {
      // Passes a count of 1, matching the single config being reported.
      continuation.resume(
              Success(
                      service.toDisplayChangeEvent(
                              computerId,
                              config,
                              1,
                              MrdsDisplayEvent.DISPLAY_EVENT_ADDED
                      )
              )
      )
    }
    else {
      // If error is null but config is missing, the code falls back to -1 and the message to a
      // default text; an error whose message is null also gets that text.
      continuation.resume(
              Failure(
                      RdssResult.from(
                              RdssResultCode.ERROR_CREATE_VIRTUAL_DISPLAY_FAILED,
                              error?.code
                                      ?: -1,
                              error?.message
                                      ?: "unknown message during createAndShowMonitor"
                      )
              )
      )
    }
  }
}
