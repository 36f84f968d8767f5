/*
 * Keeps process-wide telemetry ids: a session id and a cross-app session id, each made from
 * UUIDGenerator on first request, and a binder instance id that stays null until it is set. Every
 * method is synchronized on the object, so two threads asking at the same time for an id not yet
 * made get one shared id, not two.
 */
package com.lorletix.remotedesktop.msft.telemetry.common

import com.facebook.debug.log.BLog
import com.lorletix.remotedesktop.uuid.UUIDGenerator

object AppSessionManager {
    private const val TAG: String = "AppSessionManager"
    private var session: String? = null
    private var crossAppSession: String? = null
    private var binderInstanceId: String? = null

    @Synchronized
    fun getOrGenerateSessionId(): String {
        if (session == null) {
            session = UUIDGenerator.generateUUID()
            BLog.d(TAG, "Generated session id: $session")
        }
        return session!!
    }

    @Synchronized
    fun forceNewSessionId(): String {
        // Clearing the id first makes the following call generate and log a fresh one, which it
        // then returns.
        session = null
        return getOrGenerateSessionId()
    }

    @Synchronized
    fun getOrGenerateCrossAppSessionId(): String {
        if (crossAppSession == null) {
            crossAppSession = UUIDGenerator.generateUUID()
            BLog.d(TAG, "Generated cross app session id: $crossAppSession")
        }
        return crossAppSession!!
    }

    @Synchronized
    fun setCrossAppSessionId(sessionId: String) {
        BLog.d(TAG, "Setting cross app session id: $sessionId")
        // Replaces any generated id, and later calls to getOrGenerateCrossAppSessionId return this
        // value.
        crossAppSession = sessionId
    }

    @Synchronized
    fun getBinderInstanceId() = binderInstanceId

    @Synchronized
    fun setBinderInstanceId(id: String) {
        BLog.d(TAG, "Setting binder instance id: $id")
        binderInstanceId = id
    }
}
