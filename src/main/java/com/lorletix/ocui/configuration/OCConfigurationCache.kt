/*
 * Read-only UI feature settings that OCConfiguration queries through its cache field.
 */
package com.lorletix.ocui.configuration

interface OCConfigurationCache {

  val isHulkUiEnabled: Boolean

  val rldsVersion: Int

  val isGazeControlsEnabled: Boolean
}
