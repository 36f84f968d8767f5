/*
 * Builds remote audio requests and sends them through an MRDS client for one session and computer.
 * forwardAudio picks disable or enable from isEnabled, and changeRemoteAudioCharacteristics
 * adjusts an existing stream. Each call builds a fresh request header with newRequest and returns
 * the client's Expected result unchanged.
 */
package com.lorletix.rdss.mrds

import com.lorletix.mrds.ipc.MrdsClients
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCAudioCharacteristics
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCAudioEnableDisableInfo
import com.lorletix.runtimeipc.CallServerRPCResult
import com.lorletix.runtimeipc.Expected
import com.lorletix.runtimeipc.Void

fun forwardAudio(
    client: MrdsClients.MrdsClient,
    mrdsSessionId: Long,
    computerId: String,
    audioId: Long,
    isEnabled: Boolean,
    volume: Float,
): Expected<Void, CallServerRPCResult> {
  // When disabling, audioId and volume are ignored and only the request header is sent.
  if (!isEnabled) {
    return client.disableRemoteAudio(
        client.newRequest(mrdsSessionId, computerId),
    )
  }

  return client.enableRemoteAudio(
      MrdsIPCAudioEnableDisableInfo().apply {
        request = client.newRequest(mrdsSessionId, computerId)
        // The signed id is reinterpreted as unsigned, so -1 becomes ULong.MAX_VALUE.
        this.audioId = audioId.toULong()
        this.volume = volume
      },
  )
}

fun changeRemoteAudioCharacteristics(
    client: MrdsClients.MrdsClient,
    mrdsSessionId: Long,
    computerId: String,
    audioId: Long,
    volume: Float,
): Expected<Void, CallServerRPCResult> {
  return client.changeRemoteAudioCharacteristics(
      MrdsIPCAudioCharacteristics().apply {
        request = client.newRequest(mrdsSessionId, computerId)
        this.audioId = audioId.toULong()
        this.volume = volume
      },
  )
}
