package com.lorletix.rdss.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Default server state is exposed as StateFlows, so collectors always see a current value, and an
 * empty defaultServer means none is selected. setDefaultServerSettings takes no connection count.
 */
interface SettingsAPI {
  /**
   * - empty string "" : No default server selected
   * - non-empty string : remoteComputerId has been set as default server
   */
  val defaultServer: StateFlow<String>

  /**
   * Description: Sets the default server
   * @param serverId: String - id of Remote Computer to be set as default server
   */
  fun setDefaultServer(serverId: String)

  /**
   * Description: Gets the default server
   */
  fun getDefaultServer()

  /** Default server settings for the user. */
  val defaultServerSettings: StateFlow<DefaultServerSettings>

  /**
   * Sets the default server settings.
   *
   * @param candidateServerId The ID of the candidate server selected by the user.
   * @param isPromptEnabled Whether prompt to switch default server will be displayed to the user.
   */
  fun setDefaultServerSettings(candidateServerId: String, isPromptEnabled: Boolean)

  /** Resets the default server settings. */
  fun resetDefaultServerSettings()
}
