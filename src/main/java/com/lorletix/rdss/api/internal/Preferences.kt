/*
 * Persists the default-server choice in key/value preferences, using four keys: a default server
 * id, a candidate server id, a connection counter for that candidate, and a prompt flag.
 * setDefaultServer writes these keys, resetDefaultServer clears them, and getDefaultServer reads
 * all four back into a DefaultServerInfo. Each read returns a pair whose first element the code
 * treats as "a value was found".
 */
package com.lorletix.rdss.api.internal

import android.content.Context
import com.facebook.debug.log.BLog
import com.lorletix.rdss.model.defaultserver.DefaultServerInfo
import dorvonex.preferences.PreferencesManager

private const val TAG = "mrds.sdk.preference"
private const val kRemoteDesktopIsPromptEnabled = "remote_desktop_is_prompt_enabled"

private const val kRemoteDesktopDefaultServerId = "remote_desktop_default_server_id"
private const val kRemoteDesktopCandidateServerId = "remote_desktop_candidate_server_id"
private const val kRemoteDesktopNumberConnectionsToCandidate =
    "remote_desktop_number_connections_to_candidate"

/**
 * All state lives in the PreferencesManager built from the given context, so separate instances
 * share the same stored values.
 */
class Preferences(appContext: Context) {
    private val preferencesManager: PreferencesManager = PreferencesManager(appContext)

    /*
     With a non-empty candidate server:
      1) Count the connections to it (the counter restarts when the candidate changes).
      2) Store the candidate, its counter and isPromptEnabled.
     Otherwise:
      1) Store serverId as the default server and update isPromptEnabled.
     */
    fun setDefaultServer(
        serverId: String,
        candidateServerId: String,
        isPromptEnabled: Boolean
    ) {
        BLog.d(TAG, "Preferences::setDefaultServer")
        // The candidate branch never writes the default server id, and the other branch never
        // touches the candidate or its counter.
        if (candidateServerId.isNotEmpty()) {
            val candidateServerIdPref = preferencesManager.getString(
                kRemoteDesktopCandidateServerId,
            )
            var numberConnections = 0
            // Counting continues only when the same candidate is stored again. Example: stored
            // candidate "A" with count 2 and a new call with "A" stores 3. A call with "B" stores
            // "B" with count 1.
            if (candidateServerIdPref.first &&
                candidateServerIdPref.second == candidateServerId
            ) {
                val numberConnectionsPref = preferencesManager.getInteger(
                    kRemoteDesktopNumberConnectionsToCandidate,
                )

                if (numberConnectionsPref.first) {
                    numberConnections = numberConnectionsPref?.second ?: 0

                    BLog.i(
                        TAG,
                        "Preferences::setDefaultServer numberConnections [$numberConnections]",
                    )
                }
            }
            // The increment runs on both paths, so a new or changed candidate always starts at 1.
            numberConnections++

            preferencesManager.set(kRemoteDesktopCandidateServerId, candidateServerId)

            preferencesManager.set(
                kRemoteDesktopNumberConnectionsToCandidate,
                numberConnections,
            )

            preferencesManager.set(kRemoteDesktopIsPromptEnabled, isPromptEnabled)
        } else {
            preferencesManager.set(kRemoteDesktopDefaultServerId, serverId)
            preferencesManager.set(kRemoteDesktopIsPromptEnabled, isPromptEnabled)
        }
    }

    fun resetDefaultServer() {
        BLog.d(TAG, "Preferences::resetDefaultServer")
        // The cleared state matches the all-missing fallback in getDefaultServer: empty ids, zero
        // connections and the prompt enabled.
        preferencesManager.set(kRemoteDesktopCandidateServerId, "")
        preferencesManager.set(kRemoteDesktopNumberConnectionsToCandidate, 0)
        preferencesManager.set(kRemoteDesktopIsPromptEnabled, true)
        preferencesManager.set(kRemoteDesktopDefaultServerId, "")
    }

    fun getDefaultServer(): DefaultServerInfo {
        val serverIdPref = preferencesManager.getString(kRemoteDesktopDefaultServerId)
        val candidateServerIdPref = preferencesManager.getString(kRemoteDesktopCandidateServerId)
        val numberConnectionsPref =
            preferencesManager.getInteger(kRemoteDesktopNumberConnectionsToCandidate)
        val isPromptEnabledPref = preferencesManager.getBoolean(kRemoteDesktopIsPromptEnabled)

        // Allow default values if we get invalid prefs
        if (!serverIdPref.first &&
            !candidateServerIdPref.first &&
            !numberConnectionsPref.first &&
            !isPromptEnabledPref.first
        ) {
            return DefaultServerInfo("", "", 0, true)
        }

        BLog.d(
            TAG,
            "Preferences::getDefaultServer isPromptEnabled=[${isPromptEnabledPref.second}]",
        )
        // Once at least one key exists, each missing key falls back on its own. A missing prompt
        // flag then reads as false, unlike the true returned when every key is missing.
        return DefaultServerInfo(
            serverIdPref?.second ?: "",
            candidateServerIdPref.second ?: "",
            numberConnectionsPref?.second ?: 0,
            isPromptEnabledPref?.second ?: false,
        )
    }
}
