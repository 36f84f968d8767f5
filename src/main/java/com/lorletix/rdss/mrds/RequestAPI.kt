/*
 * Builds the request header that every MRDS IPC call carries: the client's id, a request id and an
 * optional remote server id.
 */
package com.lorletix.rdss.mrds

import com.lorletix.mrds.ipc.MrdsClients.MrdsClient
import com.lorletix.mrds.ipc.MrdsTypes.MrdsClientInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCRequestInfo

/**
 * The monotonic nanosecond clock makes ids grow over time within one process.
 */
fun newRequestId(): Long {
  return System.nanoTime()
}

fun newRequest(
  client: MrdsClient,
  requestId: Long = newRequestId(),
  remoteServerId: String? = null
): MrdsIPCRequestInfo {
  val request = MrdsIPCRequestInfo()
  val clientInfo = MrdsClientInfo()
  clientInfo.clientId = client.clientId.toUInt()
  request.clientInfo = clientInfo
  // A negative Long keeps its bits, so -1 becomes 2^64 - 1.
  request.requestId = requestId.toULong()

  // When the id is null the header keeps whatever default its class gives remoteServerId.
  if (remoteServerId != null) {
    request.remoteServerId = remoteServerId
  }

  return request
}

/**
 * The extension compiles to a static method with the same JVM signature as the function above, so
 * it needs its own JVM name.
 */
@JvmName("newRequestOf")
fun MrdsClient.newRequest(requestId: Long, remoteServerId: String? = null): MrdsIPCRequestInfo =
    newRequest(this, requestId, remoteServerId)
