/*
 * Writes the default-server choice to sdk.preferences. When resetSettings is true it clears the
 * setting and ignores the ids and prompt flag; otherwise it stores all three.
 */
package com.lorletix.rdss.api.internal

import com.lorletix.rdss.model.defaultserver.DefaultServerInfo

internal suspend fun setDefaultServer(serverInfo: DefaultServerInfo, sdk: MrdsSDK) {
  if (serverInfo.resetSettings) {
    sdk.preferences.resetDefaultServer()
  } else {
    sdk.preferences.setDefaultServer(
        serverInfo.serverId, serverInfo.candidateServerId, serverInfo.isPromptEnabled)
  }
}
