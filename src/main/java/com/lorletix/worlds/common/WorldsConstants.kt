/*
 * Shared string keys, a datastore path, world ids, deeplinks and colour lists for the worlds
 * feature, kept on one object so every caller uses the same values.
 */
package com.lorletix.worlds.common

/** Common constants for worlds */
data object WorldsConstants {
  const val DEFAULT_HOME_WORLD_ID_KEY: String = "default_home_world_id"
  const val PROTO_DATASTORE_FILE: String = "datastore/navigator_worlds_tab_data_store.pb"

  const val HORIZON_PACKAGE_NAME: String = "com.facebook.horizon"
  private val VR_HOME_PACKAGE: String = "com.meta.shell.env.home"
  private val MR_HOME_PACKAGE: String = "com.meta.shell.env.mrhome"
  /**
   * The ids are strings, so no numeric range limits them.
   */
  const val VR_HOME_WORLD_ID: String = "23962112766754633"
  const val MR_HOME_WORLD_ID: String = "9351906201599529"

  /**
   * Each section key's value spells its own constant name.
   */
  const val RECENTLY_VISITED: String = "RECENTLY_VISITED"
  const val SAVED_WORLDS: String = "SAVED_WORLDS"
  const val SUGGESTED_WORLDS__FRIENDS_ACTIVE: String = "SUGGESTED_WORLDS__FRIENDS_ACTIVE"
  const val SUGGESTED_WORLDS__WORLDS: String = "SUGGESTED_WORLDS__WORLDS"
  const val SUGGESTED_WORLDS__EVENTS: String = "SUGGESTED_WORLDS__EVENTS"
  const val SUGGESTED_WORLDS__INVITES: String = "SUGGESTED_WORLDS__INVITES"

  /**
   * The MR deeplink ends in a short segment, not in the MR home package name as the VR one does.
   */
  const val VR_HOME_DEEPLINK: String = "spaces://native/space/com.meta.shell.env.home"
  const val MR_HOME_DEEPLINK: String = "spaces://native/space/mr"

  private val VR_HOME_ACCENT_COLORS: List<String> = listOf<String>("#A47856", "#8E5110")
  private val MR_HOME_ACCENT_COLORS: List<String> = listOf<String>("#B48757", "#52642A")
}
