// Stand-in for the runtime IPC server "MrdsServiceServer" that the native library
// mrdsservice_native_lib registers inside the service app's com.lorletix.mrds.MrdsService, with
// the MQRD remote computers behind it. It serves the RPCs of the project's MrdsServerBase
// skeleton (mrds/ipc/MrdsServers.kt) and plays the computers of RemoteComputers (the same input
// as the engine stand-in): discovery, unpairing, connection, displays, resolution, audio and
// input, answering with the events the client side waits for (OnMrdsServiceResponseEvent
// carrying the request it answers, OnRemoteServerChanged, OnConnectionStateChanged,
// OnConnectionChanged, OnDisplayChanged, OnAudioChanged, OnPCKeyboardEvent for keys typed at the
// computer, which also reach MrdsService's InputForwardingHandler). Each computer reports the
// version its input gives, and a PIN challenge follows the computer's challengeAnswer. It is
// started when a client's transport asks for the service (RuntimeIpcTransport.ensureServiceStarted)
// or when the service's native part starts (ShadowMrdsService).
package com.lorletix.hoststandins

import android.content.Context
import android.view.Surface
import com.lorletix.mrds.inputforwarding.InputForwardingHandler
import com.lorletix.mrds.ipc.MrdsServers
import com.lorletix.mrds.ipc.MrdsTypes.*
import com.lorletix.runtimeipc.Void
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class MrdsNativeServer private constructor() : MrdsServers.MrdsServerBase() {

  /** A display of the connected computer. */
  private class Display(
      val id: Long,
      val name: String,
      val physical: Boolean,
      var width: Int,
      var height: Int,
      var x: Int = 0,
      var y: Int = 0,
      val modes: List<IntArray> = listOf(intArrayOf(width, height)),
  ) {
    var shown = false
    var paused = false
    var surface: Surface? = null
  }

  /** The state of one client's MRDS instance. */
  private inner class Instance(val clientId: Int, val instanceId: Long) {
    var discovering = false
    var networkAvailable = false
    var usb = false
    var wireless = false
    val announced = LinkedHashSet<String>()
    var connected: RemoteComputers.Computer? = null
    /** The server id of a connection whose PIN challenge waits for the computer's answer. */
    var challenged: String? = null
    val displays = LinkedHashMap<Long, Display>()
    var nextVirtualId = FIRST_VIRTUAL_DISPLAY_ID
    var audioEnabled = false
    var muted = false
    var volume = 1f
    var pcvrInput = false
    var pcvrKeyboard = false
    var cursorVisible = true
  }

  private val instances = HashMap<Int, Instance>()
  private var nextInstanceId = 1L
  private val rescans: ScheduledExecutorService =
      Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "mrds-discovery").apply { isDaemon = true }
      }
  private var rescan: ScheduledFuture<*>? = null

  private fun instanceOf(clientId: Int): Instance? = synchronized(this) { instances[clientId] }

  private fun respond(clientId: Int, request: MrdsIPCRequestInfo, result: MrdsIPCResult) {
    val response = MrdsIPCResponseInfo()
    response.request = request
    response.result = result
    OnMrdsServiceResponseEvent().postClientEvent(clientId, response)
  }

  // ---- instance ----

  override fun createMrdsInstance(clientId: Int, request: MrdsIPCCreateInstanceInfo): Void {
    val result =
        synchronized(this) {
          if (instances.containsKey(clientId)) {
            MrdsIPCResult.MRDS_ERROR_INSTANCE_ALREADY_INITIALIZED
          } else {
            instances[clientId] = Instance(clientId, nextInstanceId++)
            MrdsIPCResult.MRDS_SUCCESS
          }
        }
    request.request.instanceId = instanceOf(clientId)!!.instanceId.toULong()
    respond(clientId, request.request, result)
    return Void()
  }

  override fun destroyMrdsInstance(clientId: Int, request: MrdsIPCRequestInfo): Void {
    val instance = synchronized(this) { instances.remove(clientId) }
    respond(
        clientId,
        request,
        if (instance == null) MrdsIPCResult.MRDS_ERROR_INSTANCE_NOT_INITIALIZED
        else MrdsIPCResult.MRDS_SUCCESS)
    return Void()
  }

  override fun onClientDisconnected(clientInfo: ClientInfo) {
    synchronized(this) { instances.remove(clientInfo.clientId) }
  }

  // ---- discovery ----

  private fun reachable(instance: Instance, c: RemoteComputers.Computer): Boolean {
    // computers of the Windows client app are not served here
    if (c.type == "mrlink") return false
    return when {
      c.isUsb -> instance.usb
      c.isWireless -> instance.wireless
      else -> instance.networkAvailable
    }
  }

  private fun serverInfo(
      instance: Instance,
      c: RemoteComputers.Computer,
      event: MrdsIPCRemoteServerEvent,
  ): MrdsIPCRemoteServerInfo {
    val info = MrdsIPCRemoteServerInfo()
    info.clientId = instance.clientId.toUInt()
    info.instanceId = instance.instanceId.toULong()
    info.result = MrdsIPCResult.MRDS_SUCCESS
    info.serverId = c.id
    info.persistedServerId = c.persistedId
    info.name = c.name
    info.os = c.platform
    info.osVersion = c.osVersion
    info.xr2dsVersion = c.version
    info.appVersion = c.version
    info.compatibilityStatus =
        if (event != MrdsIPCRemoteServerEvent.MRDS_REMOTE_SERVER_EVENT_ACTIVE)
            MrdsIPCRemoteServerCompatibilityStatus.MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_SERVER_OFFLINE
        else if (c.isOutdated)
            MrdsIPCRemoteServerCompatibilityStatus.MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_INCOMPATIBLE_SERVER_OUTDATED
        else MrdsIPCRemoteServerCompatibilityStatus.MRDS_REMOTE_SERVER_COMPATIBILITY_STATUS_COMPATIBLE
    info.remoteServerEvent = event
    info.connectionType = c.connectionType()
    info.connectionMedium = c.medium
    return info
  }

  /** Reports the computers that came or went since the last look. */
  private fun announceChanges(instance: Instance) {
    val events = ArrayList<MrdsIPCRemoteServerInfo>()
    synchronized(this) {
      if (!instance.discovering) return
      val all = RemoteComputers.all()
      val now = all.filter { reachable(instance, it) }
      for (c in now) {
        if (instance.announced.add(c.id)) {
          events += serverInfo(instance, c, MrdsIPCRemoteServerEvent.MRDS_REMOTE_SERVER_EVENT_ACTIVE)
        }
      }
      val ids = now.map { it.id }.toSet()
      for (id in instance.announced.toList()) {
        if (id !in ids) {
          instance.announced.remove(id)
          val gone =
              all.firstOrNull { it.id == id }
                  ?: RemoteComputers.parse("name=$id").first()
          events +=
              serverInfo(instance, gone, MrdsIPCRemoteServerEvent.MRDS_REMOTE_SERVER_EVENT_INACTIVE)
                  .apply { serverId = id }
        }
      }
    }
    events.forEach { OnRemoteServerChangedEvent().postClientEvent(instance.clientId, it) }
  }

  override fun startServersDiscovery(clientId: Int, request: MrdsIPCServersDiscoveryInfo): Void {
    val instance = instanceOf(clientId)
    if (instance == null) {
      respond(clientId, request.request, MrdsIPCResult.MRDS_ERROR_INSTANCE_NOT_INITIALIZED)
      return Void()
    }
    synchronized(this) {
      instance.discovering = true
      instance.networkAvailable = request.networkAvailable
      instance.usb = request.includeDiscoUSB
      instance.wireless = request.includeDiscoWireless
      instance.announced.clear()
      if (rescan == null) {
        // the input is looked at again now and then, so computers that come or go are reported,
        // and a PIN challenge is answered once the computer's person has
        rescan =
            rescans.scheduleWithFixedDelay(
                {
                  synchronized(this) { instances.values.onEach { answerChallenge(it) }.toList() }
                      .forEach { announceChanges(it) }
                },
                RESCAN_MS,
                RESCAN_MS,
                TimeUnit.MILLISECONDS)
      }
    }
    respond(clientId, request.request, MrdsIPCResult.MRDS_SUCCESS)
    announceChanges(instance)
    return Void()
  }

  override fun stopDiscovery(clientId: Int, request: MrdsIPCRequestInfo): Void {
    val instance = instanceOf(clientId)
    synchronized(this) { instance?.discovering = false }
    respond(
        clientId,
        request,
        if (instance == null) MrdsIPCResult.MRDS_ERROR_INSTANCE_NOT_INITIALIZED
        else MrdsIPCResult.MRDS_SUCCESS)
    return Void()
  }

  override fun unregisterRemoteServer(clientId: Int, request: MrdsIPCRemoteServerIdInfo): Void {
    val c = RemoteComputers.find(request.remoteServerId)
    val result =
        if (c == null || !c.paired) MrdsIPCResult.MRDS_ERROR_REMOTE_SERVER_UNREGISTER_FAILED
        else {
          c.paired = false
          MrdsIPCResult.MRDS_SUCCESS
        }
    respond(clientId, request.request, result)
    return Void()
  }

  // ---- connection ----

  private fun stateChanged(
      instance: Instance,
      serverId: String,
      old: MrdsIPCConnectionState,
      new: MrdsIPCConnectionState,
  ) {
    val info = MrdsIPCConnectionStateChangedInfo()
    info.clientId = instance.clientId.toUInt()
    info.instanceId = instance.instanceId.toULong()
    info.remoteServerId = serverId
    info.result = MrdsIPCResult.MRDS_SUCCESS
    info.oldState = old
    info.newState = new
    OnConnectionStateChangedEvent().postClientEvent(instance.clientId, info)
  }

  private fun connectionChanged(
      instance: Instance,
      serverId: String,
      event: MrdsIPCConnectionEvent,
      result: MrdsIPCResult,
      error: String,
  ) {
    val info = MrdsIPCConnectionInfo()
    info.clientId = instance.clientId.toUInt()
    info.instanceId = instance.instanceId.toULong()
    info.remoteServerId = serverId
    info.result = result
    info.connectionEvent = event
    info.remoteServerError = error
    info.errorMessage = error
    OnConnectionChangedEvent().postClientEvent(instance.clientId, info)
  }

  private fun displayChanged(instance: Instance, d: Display, event: MrdsIPCDisplayEvent) {
    val info = MrdsIPCDisplayInfo()
    info.clientId = instance.clientId.toUInt()
    info.instanceId = instance.instanceId.toULong()
    info.remoteServerId = instance.connected?.id ?: ""
    info.result = MrdsIPCResult.MRDS_SUCCESS
    info.displayId = d.id.toULong()
    info.name = d.name
    info.positionInPixels = MrdsIPCVector2i().apply {
      x = d.x
      y = d.y
    }
    info.resolutionInPixels = vector(d.width, d.height)
    info.isPhysical = d.physical
    info.supportedModes =
        d.modes.map { m -> MrdsIPCDisplayModeInfo().apply { resolution = vector(m[0], m[1]) } }
    info.displayEvent = event
    info.totalDisplays = instance.displays.size
    OnDisplayChangedEvent().postClientEvent(instance.clientId, info)
  }

  private fun audioChanged(instance: Instance, event: MrdsIPCAudioEvent) {
    val info = MrdsIPCAudioInfo()
    info.clientId = instance.clientId.toUInt()
    info.instanceId = instance.instanceId.toULong()
    info.remoteServerId = instance.connected?.id ?: ""
    info.result = MrdsIPCResult.MRDS_SUCCESS
    info.audioId = AUDIO_ID.toULong()
    info.volume = instance.volume
    info.audioEvent = event
    info.totalAudioSources = if (event == MrdsIPCAudioEvent.MRDS_AUDIO_EVENT_ADDED) 1 else 0
    OnAudioChangedEvent().postClientEvent(instance.clientId, info)
  }

  override fun createMrdsConnection(clientId: Int, request: MrdsIPCConnectInfo): Void {
    val instance = instanceOf(clientId)
    if (instance == null) {
      respond(clientId, request.request, MrdsIPCResult.MRDS_ERROR_INSTANCE_NOT_INITIALIZED)
      return Void()
    }
    val id = request.remoteServerId
    val c = RemoteComputers.find(id)
    synchronized(this) {
      val result =
          when {
            c == null || c.id !in instance.announced ->
                MrdsIPCResult.MRDS_ERROR_REMOTE_SERVER_UNAVAILABLE
            instance.connected != null && instance.connected !== c ->
                MrdsIPCResult.MRDS_ERROR_REMOTE_SERVER_ALREADY_CONNECTED
            else -> MrdsIPCResult.MRDS_SUCCESS
          }
      respond(clientId, request.request, result)
      if (result != MrdsIPCResult.MRDS_SUCCESS) {
        return Void()
      }
      c!!
      instance.connected = c
      stateChanged(
          instance,
          id,
          MrdsIPCConnectionState.MRDS_CONNECTION_STATE_DISCONNECTED,
          MrdsIPCConnectionState.MRDS_CONNECTION_STATE_CONNECTING)
      // The client passes a state's number on as its connection state code: CONNECTING is the
      // low-level link, CONNECTED the PIN challenge in progress, AUTHENTICATED the established stream.
      if (!c.paired && !request.skipAuthentication) {
        // the PIN challenge is shown on the computer until the person there answers it
        stateChanged(
            instance,
            id,
            MrdsIPCConnectionState.MRDS_CONNECTION_STATE_CONNECTING,
            MrdsIPCConnectionState.MRDS_CONNECTION_STATE_CONNECTED)
        instance.challenged = id
        answerChallenge(instance)
      } else {
        establish(instance, c, id, MrdsIPCConnectionState.MRDS_CONNECTION_STATE_CONNECTING)
      }
    }
    return Void()
  }

  /** The person at the challenged computer answers, once they have: accepting pairs them. */
  private fun answerChallenge(instance: Instance) {
    val id = instance.challenged ?: return
    val c = instance.connected ?: return
    val answer = c.challengeAnswer ?: return
    instance.challenged = null
    if (answer) {
      c.paired = true
      establish(instance, c, id, MrdsIPCConnectionState.MRDS_CONNECTION_STATE_CONNECTED)
    } else {
      // refused: the computer ends the connection, unpaired
      instance.connected = null
      stateChanged(
          instance,
          id,
          MrdsIPCConnectionState.MRDS_CONNECTION_STATE_CONNECTED,
          MrdsIPCConnectionState.MRDS_CONNECTION_STATE_DISCONNECTED)
    }
  }

  private fun establish(
      instance: Instance,
      c: RemoteComputers.Computer,
      id: String,
      from: MrdsIPCConnectionState,
  ) {
    stateChanged(instance, id, from, MrdsIPCConnectionState.MRDS_CONNECTION_STATE_AUTHENTICATED)
    c.connected = true
    connectionChanged(
        instance,
        id,
        MrdsIPCConnectionEvent.MRDS_CONNECTION_EVENT_CONNECTION_RESULT,
        MrdsIPCResult.MRDS_SUCCESS,
        "")
    audioChanged(instance, MrdsIPCAudioEvent.MRDS_AUDIO_EVENT_ADDED)
    instance.displays.clear()
    // the computer's monitors side by side
    var x = 0
    c.monitors.forEachIndexed { i, m ->
      val d = Display((i + 1).toLong(), "${c.name} ${i + 1}", true, m[0], m[1], x, 0)
      instance.displays[d.id] = d
      x += m[0]
    }
    instance.displays.values.forEach {
      displayChanged(instance, it, MrdsIPCDisplayEvent.MRDS_DISPLAY_EVENT_ADDED)
    }
    inputForwarding?.onConnectionCompatible()
  }

  override fun destroyMrdsConnection(clientId: Int, request: MrdsIPCRemoteServerIdInfo): Void {
    val instance = instanceOf(clientId)
    synchronized(this) {
      val c = instance?.connected
      if (instance == null || c == null || c.id != request.remoteServerId) {
        respond(clientId, request.request, MrdsIPCResult.MRDS_ERROR_REMOTE_SERVER_NOT_CONNECTED)
        return Void()
      }
      respond(clientId, request.request, MrdsIPCResult.MRDS_SUCCESS)
      instance.challenged = null
      inputForwarding?.onConnectionDropped()
      val displays = instance.displays.values.toList()
      instance.displays.clear()
      displays.forEach { displayChanged(instance, it, MrdsIPCDisplayEvent.MRDS_DISPLAY_EVENT_REMOVED) }
      audioChanged(instance, MrdsIPCAudioEvent.MRDS_AUDIO_EVENT_REMOVED)
      instance.audioEnabled = false
      stateChanged(
          instance,
          c.id,
          MrdsIPCConnectionState.MRDS_CONNECTION_STATE_AUTHENTICATED,
          MrdsIPCConnectionState.MRDS_CONNECTION_STATE_DISCONNECTING)
      stateChanged(
          instance,
          c.id,
          MrdsIPCConnectionState.MRDS_CONNECTION_STATE_DISCONNECTING,
          MrdsIPCConnectionState.MRDS_CONNECTION_STATE_DISCONNECTED)
      connectionChanged(
          instance,
          c.id,
          MrdsIPCConnectionEvent.MRDS_CONNECTION_EVENT_DISCONNECTION_RESULT,
          MrdsIPCResult.MRDS_SUCCESS,
          request.disconnectReason)
      c.connected = false
      instance.connected = null
    }
    return Void()
  }

  // ---- displays ----

  /** Runs [block] on the connected instance, or answers that there is no connection. */
  private inline fun connected(
      clientId: Int,
      request: MrdsIPCRequestInfo,
      block: (Instance) -> MrdsIPCResult,
  ): Void {
    val instance = instanceOf(clientId)
    synchronized(this) {
      val result =
          when {
            instance == null -> MrdsIPCResult.MRDS_ERROR_INSTANCE_NOT_INITIALIZED
            instance.connected == null -> MrdsIPCResult.MRDS_ERROR_REMOTE_SERVER_NOT_CONNECTED
            else -> block(instance)
          }
      respond(clientId, request, result)
    }
    return Void()
  }

  override fun createAndShowVirtualDisplay(
      clientId: Int,
      request: MrdsIPCVirtualDisplayCreateAndShowInfo,
  ): Void =
      connected(clientId, request.request) { instance ->
        val w = request.resolutionInPixels.x.toInt()
        val h = request.resolutionInPixels.y.toInt()
        when {
          request.surface == null -> MrdsIPCResult.MRDS_ERROR_INVALID_SURFACE
          w <= 0 || h <= 0 -> MrdsIPCResult.MRDS_ERROR_CREATE_VIRTUAL_DISPLAY_FAILED
          else -> {
            val wanted = request.displayId.toLong()
            val id =
                if (wanted > 0 && !instance.displays.containsKey(wanted)) wanted
                else instance.nextVirtualId++
            val position = request.position.orElse(null)
            val modes =
                request.supportedResolutionsInPixels
                    .map { intArrayOf(it.x.toInt(), it.y.toInt()) }
                    .ifEmpty { listOf(intArrayOf(w, h)) }
            val d =
                Display(
                    id,
                    "${instance.connected!!.name} virtual $id",
                    false,
                    w,
                    h,
                    position?.x ?: 0,
                    position?.y ?: 0,
                    modes)
            d.surface = request.surface
            d.shown = true
            instance.displays[id] = d
            // the display event reaches the client before the answer to its request
            displayChanged(instance, d, MrdsIPCDisplayEvent.MRDS_DISPLAY_EVENT_ADDED)
            MrdsIPCResult.MRDS_SUCCESS
          }
        }
      }

  override fun removeVirtualDisplay(clientId: Int, request: MrdsIPCVirtualDisplayRemoveInfo): Void =
      connected(clientId, request.request) { instance ->
        val d = instance.displays[request.displayId.toLong()]
        when {
          d == null -> MrdsIPCResult.MRDS_ERROR_DISPLAY_NOT_FOUND
          d.physical -> MrdsIPCResult.MRDS_ERROR_REMOVE_VIRTUAL_DISPLAY_FAILED
          else -> {
            instance.displays.remove(d.id)
            displayChanged(instance, d, MrdsIPCDisplayEvent.MRDS_DISPLAY_EVENT_REMOVED)
            MrdsIPCResult.MRDS_SUCCESS
          }
        }
      }

  override fun showAndroidSurfaceDisplay(
      clientId: Int,
      request: MrdsIPCAndroidSurfaceDisplayInfo,
  ): Void =
      connected(clientId, request.request) { instance ->
        val d = instance.displays[request.displayId.toLong()]
        when {
          d == null -> MrdsIPCResult.MRDS_ERROR_DISPLAY_NOT_FOUND
          request.surface == null -> MrdsIPCResult.MRDS_ERROR_INVALID_SURFACE
          d.shown -> MrdsIPCResult.MRDS_ERROR_DISPLAY_ALREADY_SHOWN
          else -> {
            d.shown = true
            d.surface = request.surface
            val w = request.resolutionInPixels.x.toInt()
            val h = request.resolutionInPixels.y.toInt()
            if (w > 0 && h > 0) {
              d.width = w
              d.height = h
            }
            displayChanged(instance, d, MrdsIPCDisplayEvent.MRDS_DISPLAY_EVENT_UPDATED)
            MrdsIPCResult.MRDS_SUCCESS
          }
        }
      }

  override fun hideDisplay(clientId: Int, request: MrdsIPCHideDisplayInfo): Void =
      connected(clientId, request.request) { instance ->
        val d = instance.displays[request.displayId.toLong()]
        when {
          d == null -> MrdsIPCResult.MRDS_ERROR_DISPLAY_NOT_FOUND
          !d.shown -> MrdsIPCResult.MRDS_ERROR_DISPLAY_ALREADY_HIDDEN
          else -> {
            d.shown = false
            d.surface = null
            displayChanged(instance, d, MrdsIPCDisplayEvent.MRDS_DISPLAY_EVENT_UPDATED)
            MrdsIPCResult.MRDS_SUCCESS
          }
        }
      }

  override fun pauseDisplayStreaming(clientId: Int, request: MrdsIPCPauseResumeDisplayInfo): Void =
      connected(clientId, request.request) { instance ->
        val d = instance.displays[request.displayId.toLong()]
        if (d == null) MrdsIPCResult.MRDS_ERROR_DISPLAY_PAUSE_FAILED
        else {
          d.paused = true
          MrdsIPCResult.MRDS_SUCCESS
        }
      }

  override fun resumeDisplayStreaming(clientId: Int, request: MrdsIPCPauseResumeDisplayInfo): Void =
      connected(clientId, request.request) { instance ->
        val d = instance.displays[request.displayId.toLong()]
        if (d == null) MrdsIPCResult.MRDS_ERROR_DISPLAY_RESUME_FAILED
        else {
          d.paused = false
          MrdsIPCResult.MRDS_SUCCESS
        }
      }

  override fun updateDisplaysWindow(clientId: Int, request: MrdsIPCDisplaysWindowInfo): Void =
      connected(clientId, request.request) { instance ->
        if (request.displayWindowInfoList.any { !instance.displays.containsKey(it.displayId.toLong()) })
            MrdsIPCResult.MRDS_ERROR_UPDATE_DISPLAYS_WINDOW_FAILED
        else {
          for (layout in request.displays) {
            instance.displays[layout.displayId.toLong()]?.let {
              it.x = layout.position.x
              it.y = layout.position.y
            }
          }
          MrdsIPCResult.MRDS_SUCCESS
        }
      }

  override fun updateDisplaysResolution(
      clientId: Int,
      request: MrdsIPCDisplaysResolutionInfo,
  ): Void =
      connected(clientId, request.request) { instance ->
        val list = request.displayResolutionInfoList
        when {
          list.isEmpty() -> MrdsIPCResult.MRDS_ERROR_EMPTY_DISPLAYS_LIST
          list.any {
            !instance.displays.containsKey(it.displayId.toLong()) ||
                it.resolutionInPixels.x == 0u ||
                it.resolutionInPixels.y == 0u
          } -> MrdsIPCResult.MRDS_ERROR_SET_DISPLAYS_RESOLUTION_FAILED
          else -> {
            for (r in list) {
              val d = instance.displays.getValue(r.displayId.toLong())
              d.width = r.resolutionInPixels.x.toInt()
              d.height = r.resolutionInPixels.y.toInt()
              displayChanged(instance, d, MrdsIPCDisplayEvent.MRDS_DISPLAY_EVENT_UPDATED)
            }
            MrdsIPCResult.MRDS_SUCCESS
          }
        }
      }

  // ---- audio ----

  override fun enableRemoteAudio(clientId: Int, request: MrdsIPCAudioEnableDisableInfo): Void =
      connected(clientId, request.request) { instance ->
        if (instance.audioEnabled) MrdsIPCResult.MRDS_ERROR_AUDIO_STREAM_ALREADY_ENABLED
        else {
          instance.audioEnabled = true
          instance.volume = request.volume
          instance.connected!!.audioForwarded = true
          instance.connected!!.audioVolume = request.volume
          MrdsIPCResult.MRDS_SUCCESS
        }
      }

  override fun disableRemoteAudio(clientId: Int, request: MrdsIPCRequestInfo): Void =
      connected(clientId, request) { instance ->
        if (!instance.audioEnabled) MrdsIPCResult.MRDS_ERROR_AUDIO_STREAM_ALREADY_DISABLED
        else {
          instance.audioEnabled = false
          instance.connected!!.audioForwarded = false
          MrdsIPCResult.MRDS_SUCCESS
        }
      }

  override fun muteRemoteAudio(clientId: Int, request: MrdsIPCAudioMuteInfo): Void =
      connected(clientId, request.request) { instance ->
        instance.muted = request.muted
        MrdsIPCResult.MRDS_SUCCESS
      }

  override fun changeRemoteAudioCharacteristics(
      clientId: Int,
      request: MrdsIPCAudioCharacteristics,
  ): Void =
      connected(clientId, request.request) { instance ->
        if (!instance.audioEnabled) MrdsIPCResult.MRDS_ERROR_AUDIO_UNAVAILABLE
        else {
          instance.volume = request.volume
          instance.connected!!.audioVolume = request.volume
          MrdsIPCResult.MRDS_SUCCESS
        }
      }

  // ---- input ----

  override fun keyboardInputEvent(clientId: Int, request: MrdsIPCKeyboardEventInfo): Void =
      connected(clientId, request.request) { instance ->
        instance.connected!!.inputEvents++
        MrdsIPCResult.MRDS_SUCCESS
      }

  override fun textInputEvent(clientId: Int, request: MrdsIPCTextInputEventInfo): Void =
      connected(clientId, request.request) { instance ->
        instance.connected!!.inputEvents++
        instance.connected!!.lastText = request.text
        MrdsIPCResult.MRDS_SUCCESS
      }

  override fun cursorInputEvent(clientId: Int, request: MrdsIPCCursorEventInfo): Void =
      connected(clientId, request.request) { instance ->
        instance.connected!!.inputEvents++
        MrdsIPCResult.MRDS_SUCCESS
      }

  override fun setPCVRInput(clientId: Int, request: MrdsIPCSetPCVRInputInfo): Void =
      connected(clientId, request.request) { instance ->
        instance.pcvrInput = request.enabled
        instance.pcvrKeyboard = request.keyboardEnabled
        MrdsIPCResult.MRDS_SUCCESS
      }

  override fun notifyWindowState(clientId: Int, request: MrdsIPCWindowStateInfo): Void =
      connected(clientId, request.request) { MrdsIPCResult.MRDS_SUCCESS }

  override fun setCursorVisibility(clientId: Int, request: MrdsIPCSetCursorVisibilityInfo): Void =
      connected(clientId, request.request) { instance ->
        instance.cursorVisible = request.visible
        MrdsIPCResult.MRDS_SUCCESS
      }

  /** A key typed at the computer: sent to the clients streaming it that asked for its keyboard. */
  private fun keyTyped(computerName: String, action: MrdsIPCKeybordPressAction, keyCode: MrdsIPCKeyboardKeyCode): Int =
      synchronized(this) {
        val capturing = instances.values.filter { it.connected?.name == computerName && it.pcvrKeyboard }
        for (instance in capturing) {
          val info = MrdsIPCPCKeyboardEventInfo()
          info.clientId = instance.clientId.toUInt()
          info.instanceId = instance.instanceId.toULong()
          info.remoteServerId = instance.connected!!.id
          info.timestamp = System.nanoTime() / 1000
          info.keyboardPressAction = action
          info.keyboardKeyCode = keyCode
          OnPCKeyboardEvent().postClientEvent(instance.clientId, info)
        }
        // the service's own handler hears the keys of a computer streamed through it
        if (instances.values.any { it.connected?.name == computerName && it.challenged == null }) {
          inputForwarding?.onKeyboardEvent(action.asInteger(), keyCode.asInteger(), System.nanoTime() / 1000)
        }
        capturing.size
      }

  companion object {
    /** The service whose native part hosts this server. */
    const val SERVICE_CLASS = "com.lorletix.mrds.MrdsService"
    const val SERVER_NAME = "MrdsServiceServer"
    private const val FIRST_VIRTUAL_DISPLAY_ID = 1000L
    private const val AUDIO_ID = 1L
    private const val RESCAN_MS = 500L

    @Volatile private var running: MrdsNativeServer? = null

    /** The InputForwardingHandler that MrdsService hands its native part at its start. */
    @Volatile @JvmStatic var inputForwarding: InputForwardingHandler? = null

    private fun vector(x: Int, y: Int) =
        MrdsIPCVector2ui().apply {
          this.x = x.toUInt()
          this.y = y.toUInt()
        }

    /** Registers the server once; true when it is up. */
    @JvmStatic
    fun start(context: Context?): Boolean =
        synchronized(this) {
          if (running != null) return true
          if (context == null) return false
          val server = MrdsNativeServer()
          if (!server.initServer(context, SERVER_NAME)) return false
          running = server
          true
        }

    @JvmStatic
    fun stop() =
        synchronized(this) {
          running?.let {
            it.rescans.shutdownNow()
            it.shutdown()
          }
          running = null
        }

    /** PC -> VR input: a key typed at the named computer; the number of clients it was sent to. */
    @JvmStatic
    fun typeAtComputer(computerName: String, action: MrdsIPCKeybordPressAction, keyCode: MrdsIPCKeyboardKeyCode): Int =
        running?.keyTyped(computerName, action, keyCode) ?: 0

    /** Forgets the server without a transport to tell (between test runs). */
    @JvmStatic
    fun reset() =
        synchronized(this) {
          running?.rescans?.shutdownNow()
          running = null
        }
  }
}
