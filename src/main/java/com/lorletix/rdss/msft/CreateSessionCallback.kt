/*
 * Connects the service's create-session callback to a suspended coroutine. Each outcome logs a
 * create_computer_connection event tagged with the session id and then resumes the continuation,
 * either with the created session or with a GenericError thrown into the caller.
 */
package com.lorletix.rdss.msft

import android.content.Context

import com.facebook.debug.log.BLog
import com.microsoft.windowsapp.IRemoteDesktopService

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class CreateSessionCallback(
    private val context: Context,
    private val sessionId: String,
    private val continuation: Continuation<IRemoteDesktopService.ISession>
) : IRemoteDesktopService.ICreateSessionCallback.Stub() {

  override fun onSuccess(session: IRemoteDesktopService.ISession) {
    BLog.i("MsftSession", "createSession#Success")

    StreamingEvent(context, StreamingEvent.Event.create_computer_connection)
        .log("create session completed", null, "success", null, sessionId)

    // The caller's suspended call returns the service's own session object.
    continuation.resume(session)
  }

  override fun onFailure(error: IRemoteDesktopService.CreateSessionError) {
    BLog.e("MsftSession", "createSession#onFailure: code [${error.code.toInt()}], message [${error.message}]")

    // Failure logs the same event under status "failure", with the service's message and code as
    // the detail text.
    StreamingEvent(context, StreamingEvent.Event.create_computer_connection)
        .log(
            "create session completed",
            "message=${error.message}, code=${error.code.toInt()}",
            "failure",
            null,
            sessionId)

    // The service's code and message are carried into the error under SESSION_CREATE_ERROR, so the
    // caller can read them from the exception.
    continuation.resumeWithException(
        GenericError(ErrorCategory.SESSION_CREATE_ERROR, error.code, error.message))
  }
}
