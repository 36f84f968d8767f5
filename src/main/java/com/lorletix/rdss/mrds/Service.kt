/*
 * Binds to the MRDS service through a fresh MrdsClient. The client is first wrapped in a
 * ServiceConnection along with the bind options and error handler. Only after that is the client's
 * IPC link initialised, and bind then waits for the connection to report instance creation before
 * returning. A failed initialisation throws, and the connection is never handed out.
 */
package com.lorletix.rdss.mrds

import com.facebook.debug.log.BLog
import com.lorletix.mrds.ipc.MrdsClients.MrdsClient
import com.lorletix.rdss.IService
import com.lorletix.rdss.IServiceConnection
import com.lorletix.rdss.model.rdssresult.RdssResult
import com.lorletix.runtimeipc.InitClientParms

/**
 * Holds no state, so each bind call creates its own client and connection.
 */
class Service() : IService {
  /**
   * Suspends until waitForInstanceCreation returns, and throws RuntimeException when initClient
   * reports failure.
   */
  override suspend fun bind(
    options: IService.BindOptions,
    errorHandler: (error: RdssResult, method: String, requestId: Long) -> Unit
  ): IServiceConnection {
    BLog.d("mrds.sdk.MrdsService", "bind")

    val mrdsClient = MrdsClient()

    val connection = ServiceConnection(
      options.context,
      mrdsClient,
      options.sessionId,
      options.appBuildFlavor,
      errorHandler
    )
    BLog.d("mrds.sdk.MrdsService", "bind, ServiceConnection instance created")

    val initClientParms = InitClientParms(
      "com.lorletix.remotedesktop", /* packageName */
      "com.lorletix.mrds", /* serverPackageName */
      "MrdsServiceServer", /* clientName */
      "com.lorletix.mrds.MrdsService",
      1.0, /* desiredServiceVersion */
      // The replies and events the connection's handlers wait for are client events, delivered
      // only to a subscribed client.
      subscribeToClientEvents = true,
    )

    val initClientResult = mrdsClient.initClient(options.context, initClientParms)
    // On failure the connection built above is dropped, and the exception reaches the caller.
    if (!initClientResult) {
      throw RuntimeException("MrdsClient::initClient failed")
    }

    // bind returns only after this call returns, so callers never get a connection that has not
    // passed this point.
    connection.waitForInstanceCreation()
    BLog.i("mrds.sdk.MrdsService", "bind, initClient completed")

    return connection
  }
}
