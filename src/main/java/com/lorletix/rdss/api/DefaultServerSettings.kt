package com.lorletix.rdss.api

import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

/**
 * Represents the settings for default server configuration.
 *
 * @property candidateServerId The ID of the candidate default server.
 * @property numberOfConnectionsToCandidate The number of connections made to the candidate server.
 * @property isPromptEnabled Whether the prompt to switch default server is enabled.
 */
data class DefaultServerSettings(
    val candidateServerId: String = "",
    val numberOfConnectionsToCandidate: Int = 0,
    val isPromptEnabled: Boolean = true
) : DataClassSuper()
