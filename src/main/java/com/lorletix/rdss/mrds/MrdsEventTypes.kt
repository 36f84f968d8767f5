/*
 * String names for MRDS event types covering statistics, connection, display, server, network
 * quality, instance lifecycle, service responses and audio. Each value spells out its own constant
 * name.
 */
package com.lorletix.rdss.mrds

object MrdsEventTypes {

  const val STATISTICS_CHANGED_EVENT: String = "STATISTICS_CHANGED_EVENT"

  const val CONNECTION_CHANGED_EVENT: String = "CONNECTION_CHANGED_EVENT"

  const val DISPLAY_CHANGED_EVENT: String = "DISPLAY_CHANGED_EVENT"

  const val REMOTE_SERVER_CHANGED_EVENT: String = "REMOTE_SERVER_CHANGED_EVENT"

  const val BAD_NETWORK_QUALITY_EVENT: String = "BAD_NETWORK_QUALITY_EVENT"

  const val CREATE_MRDS_INSTANCE: String = "CREATE_MRDS_INSTANCE"

  const val DISCONNECT_MRDS_INSTANCE: String = "DISCONNECT_MRDS_INSTANCE"

  const val MRDSSERVICE_RESPONSE_EVENT: String = "MRDSSERVICE_RESPONSE_EVENT"

  const val CONNECTION_STATE_CHANGED_EVENT: String = "CONNECTION_STATE_CHANGED_EVENT"

  const val AUDIO_CHANGED_EVENT: String = "AUDIO_CHANGED_EVENT"
}
