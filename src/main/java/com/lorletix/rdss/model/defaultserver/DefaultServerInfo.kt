/*
 * Carries the current default server, a candidate server with its connection count, and prompt and
 * reset flags, with no generated equals or hashCode.
 */
package com.lorletix.rdss.model.defaultserver

import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode

@DataClassGenerate(toString = Mode.OMIT, equalsHashCode = Mode.OMIT)
data class DefaultServerInfo(
  val serverId: String,
  val candidateServerId: String,
  val numberOfConnectionsToCandidate: Int,
  val isPromptEnabled: Boolean,
  val resetSettings: Boolean = false,
) {
  /**
   * Replaces the omitted generated form and shortens the count label to numConn.
   */
  override fun toString(): String {
    return "serverId=$serverId, candidateServerId=$candidateServerId, " +
        "numConn=$numberOfConnectionsToCandidate, isPromptEnabled=$isPromptEnabled, " +
        "resetSettings=$resetSettings"
  }
}
