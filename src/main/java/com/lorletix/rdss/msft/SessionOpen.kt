/*
 * Opens a session and drives it inside the calling coroutine scope. It builds the connection and
 * wraps it in a Session whose feature flags depend on the service's supported minor versions 4, 6
 * and 9. It hands the session to the caller and then collects connection events. Observers for
 * user activity, relayout and removed displays are launched lazily and start only on a Connected
 * event. Statistics events go to a StatisticsHandler.
 */
package com.lorletix.rdss.msft

import android.content.Context

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService
import com.lorletix.rdss.Result
import com.lorletix.rdss.Success

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

suspend fun CoroutineScope.openSession(
    context: Context,
    service: IRemoteDesktopService,
    appBuildFlavor: String,
    options: Session.OpenOptions,
    callback: (Result<Session, GenericError>) -> Boolean
) {
  BLog.i("MsftSession", "open")

  val connection =
      Session.Factory.create(
          context,
          service,
          appBuildFlavor,
          options.computerId,
          options.sessionId,
          options.reconnectionType)

  val newSession =
      Session(
          context,
          connection,
          options.sessionId,
          service.supportsMinorVersion(4),
          service.supportsMinorVersion(6),
          service.supportsMinorVersion(9))

  // The caller receives the session before connect() is collected, and the callback's Boolean
  // result is ignored.
  callback(Success(newSession))

  val statisticsHandler =
      StatisticsHandler(context, options.sessionId, options.badNetworkQualityCallback)

  // Observers stay idle until the session reports that it is connected.
  val userActivityHandler =
      options.userActivityCallback?.let { callback ->
        launch(start = CoroutineStart.LAZY) {
          newSession.observeUserActivity(options.userActivityThrottleWindowMs).collect {
            callback.invoke()
          }
        }
      }
  val layoutChangedHandler =
      launch(start = CoroutineStart.LAZY) {
        newSession.relayoutFlow.collect { options.relayoutCallback.invoke(it) }
      }
  val displayRemovedHandler =
      launch(start = CoroutineStart.LAZY) {
        newSession.displayRemovedFlow.collect { options.displayRemovedCallback.invoke(it) }
      }

  // This suspends for as long as the connect flow keeps emitting, so openSession does not return
  // while events are still arriving.
  newSession.connect().collect { event ->
    when (event) {
      is Session.ConnectionEvent.Connected -> {
        options.connectCallback.invoke(event.layout)
        userActivityHandler?.start()
        // start() on a job that has already started does nothing, so a repeated Connected event
        // does not launch duplicate collectors.
        layoutChangedHandler.start()
        displayRemovedHandler.start()
      }
      is Session.ConnectionEvent.StatisticsChanged -> {
        statisticsHandler.process(event.statistics)
      }
    }
  }
}
