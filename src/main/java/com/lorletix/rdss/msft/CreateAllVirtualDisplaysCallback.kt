/*
 * Completes a suspended display-creation request once the session reports the result of applying a
 * monitor layout. A report with no error and a config list resumes the coroutine with one
 * display-added event per config; any other combination resumes it with a virtual-display-creation
 * failure.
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
 * The continuation can be resumed only once, so each instance is for a single invocation; a second
 * call makes resume throw IllegalStateException.
 */
internal class CreateAllVirtualDisplaysCallback(private val continuation: Continuation<Result<List<ConnectionEvent.DisplayChangedEvent>, RdssResult>>, private val service: ServiceConnectionV2, private val computerId:String)
  : (
  IRemoteDesktopService.ISession.ApplyMonitorLayoutError?,
  List<IRemoteDesktopService.ISession.MonitorConfig>?
) -> Unit {
  override operator fun invoke(
          error: IRemoteDesktopService.ISession.ApplyMonitorLayoutError?,
          config: List<IRemoteDesktopService.ISession.MonitorConfig>?
  ) {
    BLog.i("mrds.sdk.ServiceConnectionV2", "createAndShowAllVirtualDisplays, callback, error [$error], configs size [${config?.size}]")
    // Both conditions are needed; an empty list with no error still succeeds, with an empty event
    // list.
    if (error == null && config != null) {
      continuation.resume(
              Success(
                      config.map { c ->
                        service.toDisplayChangeEvent(
                                computerId,
                                c,
                                config.size,
                                MrdsDisplayEvent.DISPLAY_EVENT_ADDED
                        )
                      }
              )
      )
    }
    else {
      // When error is null but config is null, the failure falls back to code -1 and a fixed
      // message.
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
