/*
 * Runs the IPC client against MrdsService in-process. A response handler queues every response the
 * client receives. initClient connects from the remote desktop package to the MrdsServiceServer in
 * com.lorletix.mrds, with client events subscribed. A create-instance request must then come back
 * as a success that carries the same request id.
 */
package com.lorletix.mrds.ipc

import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCCreateInstanceInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCResponseInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCResult
import com.lorletix.runtimeipc.IEventHandler
import com.lorletix.runtimeipc.InitClientParms
import com.lorletix.runtimeipc.isOk
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MrdsClientTest {

  @Test
  fun requestToTheServiceIsAnsweredWithItsRequestId() {
    val client = MrdsClients.MrdsClient()
    val responses = LinkedBlockingQueue<MrdsIPCResponseInfo>()
    // The handler is set before the client is started and before any request is sent, so a
    // response to that request already has a handler to queue it.
    client.OnMrdsServiceResponseEvent().setHandler(
        object : IEventHandler<MrdsIPCResponseInfo> {
          override fun handle(eventData: MrdsIPCResponseInfo, clientId: Int) {
            responses.add(eventData)
          }
        })
    // initClient must report success; otherwise the request below would have no service to reach.
    assertTrue(
        client.initClient(
            RuntimeEnvironment.getApplication(),
            InitClientParms(
                "com.lorletix.remotedesktop",
                "com.lorletix.mrds",
                "MrdsServiceServer",
                "com.lorletix.mrds.MrdsService",
                1.0,
                subscribeToClientEvents = true)))

    val request = MrdsIPCCreateInstanceInfo()
    // The id 42 is what lets the response be matched to this request.
    request.request.requestId = 42u
    request.sessionId = "session"
    assertTrue(client.createMrdsInstance(request).isOk())

    // poll waits up to 5 seconds for the handler to queue a response and returns null if none
    // comes, which assertNotNull then reports as a failure.
    val response = responses.poll(5, TimeUnit.SECONDS)
    assertNotNull(response)
    assertEquals(42uL, response!!.request.requestId)
    assertEquals(MrdsIPCResult.MRDS_SUCCESS, response.result)
  }
}
