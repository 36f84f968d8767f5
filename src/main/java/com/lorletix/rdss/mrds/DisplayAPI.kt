/*
 * Builds the request objects for the display and pairing calls to the remote desktop service and
 * sends each one through the MrdsClient. Each public function fills one IPC info type, attaches a
 * request from newRequest, converts the app's model types with the private helpers at the end, and
 * returns whatever the client call returns. showDisplay, createAndShowVirtualDisplay and
 * spatialDisplaysLayout also send the caller's full list of display layouts alongside the display
 * being changed.
 */
package com.lorletix.rdss.mrds

import android.view.Surface
import com.lorletix.mrds.ipc.MrdsClients.MrdsClient
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCAndroidSurfaceDisplayInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCDisplayLayoutInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCDisplayResolutionInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCDisplayWindowInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCDisplaysResolutionInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCDisplaysWindowInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCExtent3f
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCHideDisplayInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCPauseResumeDisplayInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCPose
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCQuaternion
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCRemoteServerIdInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCVector2f
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCVector2i
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCVector2ui
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCVector3f
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCVirtualDisplayCreateAndShowInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCVirtualDisplayRemoveInfo
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCWindow
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.displaypose.MrdsDisplayPose
import com.lorletix.rdss.model.displaypose.MrdsDisplayWindow
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.runtimeipc.CallServerRPCResult
import com.lorletix.runtimeipc.Expected
import com.lorletix.runtimeipc.Void
import java.util.Optional

// Request builders for the display and pairing RPCs. Each takes the request id the caller has
// registered its continuation under, so the service's response event resolves that caller.

fun unpair(
    client: MrdsClient,
    requestId: Long,
    remoteServerId: String,
): Expected<Void, CallServerRPCResult> {
  val info = MrdsIPCRemoteServerIdInfo()
  // Here the third argument to newRequest is the server id being unpaired, where the display calls
  // pass the computer id.
  info.request = newRequest(client, requestId, remoteServerId)
  info.remoteServerId = remoteServerId
  return client.unregisterRemoteServer(info)
}

fun showDisplay(
    client: MrdsClient,
    requestId: Long,
    computerId: String,
    displayId: Long,
    preferredWidth: Int,
    preferredHeight: Int,
    surface: Surface,
    displayWindow: MrdsDisplayWindow,
    displays: List<DisplayLayout>,
): Expected<Void, CallServerRPCResult> {
  val info = MrdsIPCAndroidSurfaceDisplayInfo()
  info.request = newRequest(client, requestId, computerId)
  // toULong keeps the bits of the Long, so a negative id such as -1 is sent as
  // 18446744073709551615.
  info.displayId = displayId.toULong()
  info.resolutionInPixels = toIPCResolution(preferredWidth, preferredHeight)
  info.pose = displayWindow.pose.toIPCPose()
  info.size = MrdsIPCVector2f().apply {
    // size carries only the width and height of the window bounds; bounds, set below, also carries
    // the depth.
    x = displayWindow.bounds.width
    y = displayWindow.bounds.height
  }
  info.surface = surface
  info.bounds = displayWindow.toIPCBounds()
  // The layout whose id matches is sent as this display's layout; when none matches, a layout is
  // built from only the id and the preferred resolution.
  info.display =
      displays.firstOrNull { it.displayId == displayId }?.toIPCLayout()
          ?: MrdsIPCDisplayLayoutInfo().apply {
            // this.displayId sets the IPC field, while the bare displayId inside apply still reads
            // the function's parameter.
            this.displayId = displayId.toULong()
            resolutionInPixels = toIPCResolution(preferredWidth, preferredHeight)
          }
  info.displays = displays.map { it.toIPCLayout() }
  return client.showAndroidSurfaceDisplay(info)
}

fun createAndShowVirtualDisplay(
    client: MrdsClient,
    requestId: Long,
    computerId: String,
    preferredWidth: Int,
    preferredHeight: Int,
    surface: Surface,
    displayWindow: MrdsDisplayWindow,
    newDisplay: DisplayLayout?,
    displays: List<DisplayLayout>,
    supportedResolutions: List<MrdsStreamResolution>,
): Expected<Void, CallServerRPCResult> {
  val info = MrdsIPCVirtualDisplayCreateAndShowInfo()
  info.request = newRequest(client, requestId, computerId)
  info.resolutionInPixels = toIPCResolution(preferredWidth, preferredHeight)
  info.pose = displayWindow.pose.toIPCPose()
  info.size = MrdsIPCVector2f().apply {
    x = displayWindow.bounds.width
    y = displayWindow.bounds.height
  }
  info.bounds = displayWindow.toIPCBounds()
  info.surface = surface
  // Each supported mode goes through the same Int to UInt conversion as the preferred resolution.
  info.supportedResolutionsInPixels = supportedResolutions.map { toIPCResolution(it.width, it.height) }
  // Without a planned layout the service places the new display itself.
  info.position =
      if (newDisplay == null) Optional.empty()
      else Optional.of(MrdsIPCVector2i().apply {
        x = newDisplay.position.x
        y = newDisplay.position.y
      })
  info.displays = displays.map { it.toIPCLayout() }
  // Without a planned layout the id is sent as 0.
  info.displayId = (newDisplay?.displayId ?: 0L).toULong()
  return client.createAndShowVirtualDisplay(info)
}

fun hideDisplay(
    client: MrdsClient,
    requestId: Long,
    computerId: String,
    displayId: Long,
): Expected<Void, CallServerRPCResult> {
  val info = MrdsIPCHideDisplayInfo()
  info.request = newRequest(client, requestId, computerId)
  info.displayId = displayId.toULong()
  return client.hideDisplay(info)
}

fun removeVirtualDisplay(
    client: MrdsClient,
    requestId: Long,
    computerId: String,
    displayId: Long,
): Expected<Void, CallServerRPCResult> {
  val info = MrdsIPCVirtualDisplayRemoveInfo()
  info.request = newRequest(client, requestId, computerId)
  info.displayId = displayId.toULong()
  return client.removeVirtualDisplay(info)
}

fun setResolution(
    client: MrdsClient,
    requestId: Long,
    computerId: String,
    displayId: Long,
    width: Int,
    height: Int,
): Expected<Void, CallServerRPCResult> {
  val info = MrdsIPCDisplaysResolutionInfo()
  info.request = newRequest(client, requestId, computerId)
  // Only one display's resolution is sent here, although the request type holds a list.
  info.displayResolutionInfoList =
      listOf(
          MrdsIPCDisplayResolutionInfo().apply {
            this.displayId = displayId.toULong()
            resolutionInPixels = toIPCResolution(width, height)
          })
  return client.updateDisplaysResolution(info)
}

fun spatialDisplaysLayout(
    client: MrdsClient,
    requestId: Long,
    computerId: String,
    windows: Map<Long, MrdsDisplayWindow>,
    displays: List<DisplayLayout>,
): Expected<Void, CallServerRPCResult> {
  val info = MrdsIPCDisplaysWindowInfo()
  info.request = newRequest(client, requestId, computerId)
  // One window entry is built per map entry, in the map's iteration order; a display with no entry
  // in windows gets no window in this request.
  info.displayWindowInfoList =
      windows.map { (displayId, window) ->
        MrdsIPCDisplayWindowInfo().apply {
          this.displayId = displayId.toULong()
          // this.window names the IPC field, since the lambda's destructured window would
          // otherwise shadow it.
          this.window = MrdsIPCWindow().apply {
            pose = window.pose.toIPCPose()
            bounds = window.toIPCBounds()
          }
        }
      }
  info.displays = displays.map { it.toIPCLayout() }
  return client.updateDisplaysWindow(info)
}

fun pauseDisplayStreaming(
    client: MrdsClient,
    requestId: Long,
    computerId: String,
    displayId: Long,
): Expected<Void, CallServerRPCResult> {
  val info = MrdsIPCPauseResumeDisplayInfo()
  info.request = newRequest(client, requestId, computerId)
  info.displayId = displayId.toULong()
  return client.pauseDisplayStreaming(info)
}

fun resumeDisplayStreaming(
    client: MrdsClient,
    requestId: Long,
    computerId: String,
    displayId: Long,
): Expected<Void, CallServerRPCResult> {
  // Pause and resume send the same info type and differ only in which client call carries it.
  val info = MrdsIPCPauseResumeDisplayInfo()
  info.request = newRequest(client, requestId, computerId)
  info.displayId = displayId.toULong()
  return client.resumeDisplayStreaming(info)
}

private fun toIPCResolution(width: Int, height: Int): MrdsIPCVector2ui =
    MrdsIPCVector2ui().apply {
      // toUInt keeps the bits, so a negative size such as -1 arrives as 4294967295.
      x = width.toUInt()
      y = height.toUInt()
    }

private fun DisplayLayout.toIPCLayout(): MrdsIPCDisplayLayoutInfo {
  // layout names the model object because inside apply the receiver is the IPC object, whose
  // displayId and position fields would shadow the model's own.
  val layout = this
  return MrdsIPCDisplayLayoutInfo().apply {
    displayId = layout.displayId.toULong()
    resolutionInPixels = toIPCResolution(layout.resolution.width, layout.resolution.height)
    position = MrdsIPCVector2i().apply {
      x = layout.position.x
      y = layout.position.y
    }
  }
}

private fun MrdsDisplayPose.toIPCPose(): MrdsIPCPose {
  // The same aliasing applies here: inside apply, orientation and position refer to the IPC pose's
  // fields, so the model is reached through pose.
  val pose = this
  return MrdsIPCPose().apply {
    orientation = MrdsIPCQuaternion().apply {
      x = pose.orientation.x
      y = pose.orientation.y
      z = pose.orientation.z
      w = pose.orientation.w
    }
    position = MrdsIPCVector3f().apply {
      x = pose.position.x
      y = pose.position.y
      z = pose.position.z
    }
  }
}

private fun MrdsDisplayWindow.toIPCBounds(): MrdsIPCExtent3f {
  val window = this
  return MrdsIPCExtent3f().apply {
    width = window.bounds.width
    height = window.bounds.height
    depth = window.bounds.depth
  }
}
