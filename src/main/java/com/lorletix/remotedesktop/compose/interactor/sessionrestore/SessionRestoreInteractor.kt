/*
 * Saves the arrangement of streaming panels for a server and rebuilds it when a session
 * reconnects. restorePanels resets the per-run flags and starts two listeners that persist the
 * layout through storeSession whenever windows change or the stream closes. It then runs
 * performRestoration on the IO dispatcher: read the available displays, pick stored displays or a
 * fallback list, open extra panels, pair panels with displays by spatial order, resize them and
 * create the displays. Displays are created one at a time, gated by canShowNextDisplay and
 * FIRST_FRAME_RENDERED, or all in one call for MrLink. Stored sessions are keyed by server URI
 * plus the sorted IDs of the physical displays present.
 */
package com.lorletix.remotedesktop.compose.interactor.sessionrestore

import android.app.Application
import android.content.Context
import android.util.Log
import android.util.Size
import android.view.Surface
import androidx.annotation.VisibleForTesting
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.display.DisplayLayout
import com.lorletix.rdss.model.display.DisplayPosition
import com.lorletix.rdss.model.display.MrdsDisplay
import com.lorletix.rdss.model.display.isValidDisplayId
import com.lorletix.rdss.model.layout.MonitorLayout
import com.lorletix.rdss.model.layout.MonitorLayoutInput
import com.lorletix.rdss.model.layout.Pixels
import com.lorletix.rdss.model.status.ServerEvent
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.rdss.model.streamresolution.MINIMUM_SUPPORTED_RESOLUTION_HEIGHT
import com.lorletix.rdss.model.streamresolution.MINIMUM_SUPPORTED_RESOLUTION_WIDTH
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.display.DisplayInteractor
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.model.resolution.DeviceDisplayConfig
import com.lorletix.remotedesktop.data.model.resolution.ResolutionOption
import com.lorletix.remotedesktop.data.model.resolution.findResolution
import com.lorletix.remotedesktop.data.model.streamingsession.SessionDisplay
import com.lorletix.remotedesktop.data.model.streamingsession.StreamingSession
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.shellenv.VolumetricWindowManagerClient
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.toast.ToastUtil
import com.lorletix.remotedesktop.windowcontext.WindowContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Scoped to the application, so the flags, jobs and gate below are shared by every restore and
 * save in the process rather than held per window.
 */
@ScopedOn(Application::class)
class SessionRestoreInteractor
@Inject
constructor() {

  // Collaborators are looked up in the application scope through property delegation; serverEvents
  // below reads rdssAPI while the instance is being constructed.
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
  private val displayInteractor: DisplayInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_display_DisplayInteractor_ULSEP_BINDING_ID)
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  internal val coroutineScope: CoroutineScope by
      ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)
  internal val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)

  // Hot Flow - shared across all collectors
  private val serverEvents: Flow<ServerEvent> = rdssAPI.streamingService.serverEvents

  // Pairs a display with the panel size to open it in and whether theater view opens after the
  // display is added; the loops below destructure it in that order.
  data class MrdsDisplayAndSize(
      val display: MrdsDisplay,
      val size: Size,
      val theaterViewEnabled: Boolean = false,
  )

  // True while the restoration coroutine launched by restorePanels runs; finalizeRestoration sets
  // it back to false.
  internal val _isRestorationHappens = MutableStateFlow<Boolean>(false)
  val isRestorationHappens: StateFlow<Boolean> = _isRestorationHappens

  // Set per run by prepareSessionRestoration. It turns on ID reassignment on restore, suppresses
  // the virtual display restore hint and enables the over-16 ID warning when saving.
  private var isMrLinkSession = false

  // Cleared at the start of every restorePanels, so an external-request flag set earlier does not
  // carry into the next restore.
  var isRestorationFromExternalSource: Boolean = false
    private set

  // setupListeners cancels each listener job before replacing it, so repeated restores keep a
  // single window listener and a single server-event listener.
  internal var windowsListenerJob: Job? = null
  internal var serverEventsJob: Job? = null
  internal var timeoutJob: Job? = null

  // used to gate the allDisplays restore
  internal val canShowNextDisplay = MutableStateFlow(true)

  // Reset to true at each restore; while it is false, window list updates no longer trigger a
  // save.
  internal var enableSavingSession = true
  // Set in getListOfDisplaysAvailableToRestore when nothing is stored for this key. When true,
  // restoration skips the initial resize, panel resizing and stored resolutions, and the restored
  // toast is suppressed.
  private var firstTimeSessionRestoration = false
  // Captured at the start of performRestoration and reused by collectAndStoreSession to name the
  // saved session; before any restore it is empty, so saves go under the "default" name.
  private var availableDisplays = listOf<MrdsDisplay>()

  /** Marks whether the restoration was requested from an external source. */
  fun setRestorationExternally(value: Boolean) {
    // Telemetry is logged only when the flag is raised, not when it is cleared.
    if (value) {
      RemoteDesktopTelemetry.event("session_restore_requested_externally").log(TAG)
    }
    isRestorationFromExternalSource = value
  }

  fun setRestorationHappens(isHappening: Boolean) {
    _isRestorationHappens.value = isHappening
  }

  /**
   * Stores the current session of every panel into UserSettingsStorage.
   *
   * @param sessionStorageKey Key used for saving and restoring later
   * @param mode When to save the session
   */
  fun storeSession(
      sessionStorageKey: String, mode: SessionSaveMode = SessionSaveMode.NOW
  ) {
    // Wrapping the save in a suspend lambda lets the same work run inline for NOW or be handed to
    // storeSessionWith for other modes.
    val save: suspend () -> Unit = {
          BLog.d(TAG, "storeSession: saving session")
          collectAndStoreSession(sessionStorageKey)
        }

    BLog.d(TAG, "storeSession: mode=$mode")
    // A NOW save runs directly in this coroutine. A WAIT save goes through storeSessionWith, which
    // delays it on the shared scope.
    coroutineScope.launch(dispatchers.io) {
      // This runs inside the launched IO coroutine, so storeSession returns immediately and two
      // quick calls can run their saves concurrently.
      if (mode != SessionSaveMode.NOW) {
        storeSessionWith(mode, save)
      } else {
        save()
      }
    }
  }

  /**
   * Remove the session for given persistedServerUri.
   *
   * @param persistedServerUri Key used for saving and restoring later
   */
  fun removeSession(persistedServerUri: String) {
    RemoteDesktopTelemetry.event("session_restore_reset_sessions").log(TAG)
    BLog.d(TAG, "removeSession: removing session with key=$persistedServerUri")

    // Removal uses only the URI key, while reading a session also passes the display-based session
    // name.
    userSettingsStorage.removeStreamingSession(persistedServerUri)
  }

  /**
   * Restore panel size and position, move/dock display to correct panel, based on the user
   * settings. Returns false when there is no context to restore with.
   */
  fun restorePanels(
      context: Context?,
      serverUri: String,
      coreSDK: CoreSDK,
      isMrLink: Boolean = false,
      computerName: String,
      persistedServerUri: String,
  ): Boolean {
    // A null context ends the call before any flag is reset or listener started, so nothing from a
    // previous run is disturbed.
    if (context == null) {
      RemoteDesktopTelemetry.event("session_restore_failed_due_to_failed_context").log(TAG)
      return false
    }
    BLog.i(TAG, "restorePanels: restoring session with key=$persistedServerUri serverUri=$serverUri")

    // Flags are reset before the listeners start, so the first window update already sees saving
    // enabled and the MrLink value of this run.
    prepareSessionRestoration(isMrLink)
    setupListeners(context, persistedServerUri, computerName)

    // The method returns true once restoration is launched, not when it finishes;
    // isRestorationHappens tracks completion. The listeners keep saving while restoration opens
    // and resizes windows.
    coroutineScope.launch(dispatchers.io) {
      setRestorationHappens(true)
      performRestoration(context, serverUri, persistedServerUri, coreSDK, isMrLink)
      finalizeRestoration(context)
    }

    return true
  }

  private fun prepareSessionRestoration(isMrLink: Boolean) {
    RemoteDesktopTelemetry.event("session_restore_start").log(TAG)
    setRestorationExternally(false)
    enableSavingSession = true
    firstTimeSessionRestoration = false
    isMrLinkSession = isMrLink
  }

  private fun setupListeners(
      context: Context,
      persistedServerUri: String,
      computerName: String,
  ) {
    // Cancelling before relaunch stops an older listener that would otherwise keep saving under a
    // previous server URI.
    serverEventsJob?.cancel()
    serverEventsJob = coroutineScope.launch(dispatchers.io) {
      listenToServerEvents(persistedServerUri)
    }

    windowsListenerJob?.cancel()
    windowsListenerJob = coroutineScope.launch(dispatchers.io) {
      listenToWindowsChanges(context, persistedServerUri, computerName)
    }
  }

  private suspend fun performRestoration(
      context: Context,
      serverUri: String,
      persistedServerUri: String,
      coreSDK: CoreSDK,
      isMrLink: Boolean,
  ) {
    BLog.d(TAG, "performRestoration: starting restoration, canShowNextDisplay: ${canShowNextDisplay.value}")
    // Opening the gate here means a run that ended before releasing it, for example one cancelled
    // while waiting for a frame, cannot block the first display of this run.
    canShowNextDisplay.value = true

    // 1. Get list of available displays
    availableDisplays = readAvailableDisplays()
    // This call also sets firstTimeSessionRestoration, which every later step reads, so it must
    // run before them.
    val listOfDisplaysAvailableToRestore =
        getListOfDisplaysAvailableToRestore(persistedServerUri, availableDisplays)
    BLog.i(TAG, "performRestoration: storedDisplays: $listOfDisplaysAvailableToRestore")

    // 2. Prepare list of panels to restore
    val displaysToRestore =
        getDisplaysToRestore(availableDisplays, listOfDisplaysAvailableToRestore)
            .let { displays ->
              // On first-time restore, use locked aspect ratio for all panels
              if (firstTimeSessionRestoration) {
                // The fallback list derives panel sizes from resolution levels; on a first restore
                // those sizes are replaced so every panel opens at the locked size.
                displays.map { it.copy(size = MultiWindowManager.PANEL_SIZE_LOCKED_ASPECT_RATIO) }
              } else {
                displays
              }
            }

    // 3. Open new panels with the correct size (skip the primary panel)
    if (!firstTimeSessionRestoration) {
      // Only with a stored layout: waits up to 2 seconds for the already open primary panel to
      // reach the first stored display's size before more panels open.
      awaitInitialPanelResize(listOfDisplaysAvailableToRestore)
    }
    // The first entry in restore order uses the panel that is already open, so only the rest need
    // new panels; three displays to restore open two panels with the sizes of entries 1 and 2.
    val panelsToOpen = displaysToRestore.drop(1).map { it.size }
    val numberOfPanelToOpen = displaysToRestore.size - 1
    // openPanels caps this count further, so no more than three panels exist in total.
    openPanels(context, coreSDK, numberOfPanelToOpen, panelsToOpen)

    // 3.a. Find what display each panel should get for the dock feature
    val panelDisplayMap = alignPanelsToDisplays(listOfDisplaysAvailableToRestore)

    // 3.b. Change the size of the panels according to the stored session
    if (!firstTimeSessionRestoration) {
      // Applies stored sizes to the panels chosen by panelDisplayMap; skipped on a first restore,
      // where no layout is stored.
      changePanelSize(listOfDisplaysAvailableToRestore, panelDisplayMap)
    }

    // 4. Get the resolution of the displays
    val displaysResolutions =
        if (firstTimeSessionRestoration) {
          // An empty map makes the creation steps fall back: physical and MrLink displays use the
          // panel size as their resolution, and virtual displays get INVALID.
          mapOf()
        } else {
          getDisplaysResolutions(listOfDisplaysAvailableToRestore)
        }

    // 5. Create and dock the displays in the panels
    if (isMrLink) {
      // MrLink creates every virtual display in one request and does not wait for
      // FIRST_FRAME_RENDERED.
      createAllVirtualDisplays(displaysToRestore, panelDisplayMap, displaysResolutions)
    } else {
      // Suspends until each display in turn reports its first rendered frame.
      mapPanelsToDisplaysOneByOne(serverUri, displaysToRestore, panelDisplayMap, displaysResolutions)
    }
  }

  // The toast check reads firstTimeSessionRestoration before the restoring flag is cleared.
  private fun finalizeRestoration(context: Context) {
    RemoteDesktopTelemetry.event("session_restore_end").log(TAG)
    showRestoredToast(context)
    setRestorationHappens(false)
  }

  private fun readAvailableDisplays(): List<MrdsDisplay> {
    // An empty result is retried once right away, with no delay; if it is still empty, restoration
    // continues with no available displays.
    var availableDisplays = rdssAPI.streamingService.allDisplaysInfo
    BLog.d(TAG, "readAvailableDisplays: available displays: ${availableDisplays.map { "${it.name} pos=(${it.positionX}, ${it.positionY})" }.joinToString(", ")}")

    if (availableDisplays.isEmpty()) {
      BLog.w(TAG, "readAvailableDisplays: no physical displays available. Retrying to retrieve")
      availableDisplays = rdssAPI.streamingService.allDisplaysInfo
    }

    RemoteDesktopTelemetry.event("session_restore_config_avail")
        .message(
            "displays (${availableDisplays.size}): " +
                "resolutions:[${availableDisplays.map { display -> display.currentResolution }.joinToString("; ")}]")
        .log(TAG, Log.INFO)

    return availableDisplays
  }

  private suspend fun openPanels(
      context: Context,
      coreSDK: CoreSDK,
      numberOfPanelToOpen: Int = 0,
      panelSizes: List<Size> = emptyList(),
  ) {
    // Takes the current window list once, to count the panels already open.
    val currentWindowCount = multiWindowManager.windows.first().size
    // At most 3 panels in total
    val actualPanelsToOpen = minOf(numberOfPanelToOpen, 3 - currentWindowCount)
    BLog.d(TAG, "openPanels: requested $numberOfPanelToOpen panels, opening $actualPanelsToOpen panels (current: $currentWindowCount, max total: 3)")

    // New instances are launched from the first open window when it is a Context, otherwise from
    // the caller's context.
    val applicationContext = (multiWindowManager.windows.value.firstOrNull() as? Context) ?: context
    repeat(actualPanelsToOpen) { index ->
      val panelSize = panelSizes.getOrNull(index)
      // Index 0 opens to the right, 1 to the left and 2 above; the index never exceeds 2 because
      // at most three panels open. A missing size entry passes null.
      coreSDK.launchNewInstance(applicationContext, null, DIRECTIONS[index], panelSize)
    }
  }

  private suspend fun mapPanelsToDisplaysOneByOne(
      serverUri: String,
      displays: List<MrdsDisplayAndSize>,
      panelDisplayMap: Map<Long, String>,
      displaysResolutions: Map<Long, MrdsStreamResolution>,
  ) {
    BLog.d(TAG, "mapPanelsToDisplaysOneByOne: displays size: ${displays.size}")
    // Read once before the loop, so a gatekeeper change during the restore does not affect the
    // remaining displays.
    val enableVirtualDisplayIdRestore = gateKeepers.getVirtualDisplayIdRestoreEnabled()
    // Each display is created, docked and shown before the next one starts, in the order
    // getDisplaysToRestore produced.
    displays.forEach { (display, size, theaterViewEnabled) ->
      // 1. Wait for the current display to be created, and allow starting the next one
      canShowNextDisplay.first { it }
      // Closing the gate right after it opens claims it for this display. It reopens only when
      // this display's first frame arrives or its window is missing, and the final wait after the
      // loop covers the last display.
      canShowNextDisplay.value = false

      // 2. Create the new display and wait for it to be docked
      val windowId = panelDisplayMap[display.displayId] ?: ""

      // A display with no mapped panel looks up the empty ID; when no window is found, the gate is
      // reopened and the display is skipped.
      val newWindow = multiWindowManager.getWindowByWindowId(windowId)
      if (newWindow != null) {
        if (display.isPhysical) {
          BLog.d(TAG, "mapPanelsToDisplaysOneByOne adding physical display")
          // The display is set on the streaming layer first because the add call below reads it
          // back from there, and the first-frame match compares against its ID.
          newWindow.streamingLayer.display = display

          // Falls back to the panel size in pixels when no resolution is stored; for example, a
          // 1280x720 panel asks for 1280x720.
          val storedResolution =
              displaysResolutions[display.displayId]
                  ?: MrdsStreamResolution(size.width, size.height)
          BLog.d(
              TAG,
              "mapPanelsToDisplaysOneByOne: storedResolution: $storedResolution for displayId=${display.displayId}",
          )
          displayInteractor.addPhysicalDisplayWithResolution(
              serverUri,
              newWindow.streamingLayer.display,
              newWindow.layerPixelSizeFlow.value,
              newWindow.streamingLayer,
              newWindow.windowInfo,
              storedResolution,
              multiWindowManager.windows.value,
          )
        } else {
          // A virtual display with no stored resolution passes INVALID;
          // buildVirtualDisplayRestoreHint then puts the panel size in the hint instead.
          val storedResolution = displaysResolutions[display.displayId] ?: MrdsStreamResolution.INVALID

            val displayToCreate =
                buildVirtualDisplayRestoreHint(
                    enableVirtualDisplayIdRestore,
                    isMrLinkSession,
                    display,
                    storedResolution,
                    size,
                )

          BLog.d(
              TAG,
              "mapPanelsToDisplaysOneByOne: adding virtual display " +
                  "size:$size, newDisplay:${displayToCreate}",
          )

          displayInteractor.addVirtualDisplayWithResolution(
              size,
              newWindow.streamingLayer,
              newWindow.windowInfo,
              storedResolution,
              multiWindowManager.windows.value,
              displayToCreate,
          )
        }

        // Theater view opens only after the display has been added to this panel.
        if (theaterViewEnabled) {
          BLog.d(TAG, "mapPanelsToDisplaysOneByOne: setting theater mode")
          newWindow.openTheaterView()
        }

        BLog.d(
            TAG,
            "mapPanelsToDisplaysOneByOne: waiting for FIRST_FRAME_RENDERED " +
                "for windowId=${newWindow.windowId}",
        )
        // Waits for a FIRST_FRAME_RENDERED event whose display ID equals this panel's display;
        // events for other displays map to null and are dropped. The gate reopens inside the map
        // step, just before first() returns.
        serverEvents
            .filter { it.status == StreamingStatus.FIRST_FRAME_RENDERED }
            .map { event ->
              if ((event as ServerEvent.DisplayInfo).display.displayId ==
                  newWindow.streamingLayer.display.displayId) {
                canShowNextDisplay.value = true
                event
              } else {
                null
              }
            }
            .filterNotNull()
            .first()
      } else {
        // The gate must reopen here, or the next iteration would stay suspended on
        // canShowNextDisplay.
        BLog.e(TAG, "mapPanelsToDisplaysOneByOne: window is null")
        canShowNextDisplay.value = true
      }
    }

    // wait for last display to be created
    canShowNextDisplay.first { it }
    BLog.d(TAG, "mapPanelsToDisplaysOneByOne: finished restoration")
  }

  @VisibleForTesting
  fun buildVirtualDisplayRestoreHint(
      virtualDisplayIdRestoreEnabled: Boolean,
      isMrLinkSession: Boolean,
      display: MrdsDisplay,
      storedResolution: MrdsStreamResolution,
      size: Size,
  ): DisplayLayout? {
    // Builds a layout hint only when the gatekeeper allows it and the session is not MrLink;
    // otherwise it returns null. Example: a stored INVALID resolution with a 1920x1080 panel gives
    // resolution 1920x1080 at the display's stored ID and position.
    return if (virtualDisplayIdRestoreEnabled && !isMrLinkSession) {
      DisplayLayout(
          displayId = display.displayId,
          position = DisplayPosition(display.positionX, display.positionY),
          resolution =
              if (storedResolution == MrdsStreamResolution.INVALID) {
                MrdsStreamResolution(size.width, size.height)
              } else {
                storedResolution
              },
      )
    } else {
      null
    }
  }

  // The MrLink path collects a window surface, a resolution and a layout input for every display,
  // computes positions, and creates all virtual displays in one API call. The callback attaches
  // each returned display to the window of the requested display at the same index, then opens
  // canShowNextDisplay.
  private fun createAllVirtualDisplays(
      displays: List<MrdsDisplayAndSize>,
      panelDisplayMap: Map<Long, String>,
      displaysResolutions: Map<Long, MrdsStreamResolution>,
  ) {
    RemoteDesktopTelemetry.event("session_restore_mrlink_all_monitors_start")
        .message("displays size: ${displays.size}")
        .log(TAG, Log.INFO)

    // Defines the request order; the sizes, positions and callback mapping all follow this list.
    val displayIds = displays.map { it.display.displayId }
    // mutableMapOf keeps insertion order, so resolutions.values lines up with the displays that
    // had a window.
    val resolutions = mutableMapOf<Long, Size>()
    val monitorLayoutInputs = mutableMapOf<Long, MonitorLayoutInput>()
    val surfaceViews = mutableListOf<Surface>()

    displays.forEach { (display, size, theaterViewEnabled) ->
      // Get the window for this display
      val windowId = panelDisplayMap[display.displayId] ?: ""

      val newWindow = multiWindowManager.getWindowByWindowId(windowId)
      val surface =
          if (newWindow != null) {
            BLog.i(
                TAG, "createAllVirtualDisplays: displayId=${display.displayId} " +
                "windowId=${newWindow.windowId}",
            )

            // Same fallback as for physical displays: the panel size in pixels when nothing is
            // stored.
            val storedResolution =
                displaysResolutions[display.displayId]
                    ?: MrdsStreamResolution(size.width, size.height)
            resolutions[display.displayId] = Size(storedResolution.width, storedResolution.height)
            // The last argument marks the display stored at position (0, 0) for the layout
            // calculation.
            val monitorInput =
                MonitorLayoutInput(
                    newWindow.windowInfo,
                    Pixels(storedResolution.width, storedResolution.height),
                    display.positionX == 0 && display.positionY == 0,
                )
            monitorLayoutInputs[display.displayId] = monitorInput
            if (theaterViewEnabled) {
              BLog.d(TAG, "createAllVirtualDisplays: setting theater mode")

              newWindow.openTheaterView()
            }
            newWindow.streamingLayer.surface
          } else {
            BLog.w(TAG, "createAllVirtualDisplays: window is null for displayId=${display.displayId}")
            null
          }
      // A missing window adds no surface, and the count check below catches this before any
      // request is made.
      surface?.let { surfaceViews.add(it) }
    }
    // Positions are computed by display ID, then reordered to match displayIds, dropping IDs that
    // have no position.
    val positions = MonitorLayout().mapMonitors(monitorLayoutInputs)
    val orderedPositions = displayIds.mapNotNull { displayId -> positions[displayId] }
    val sizes = resolutions.values.toList()
    BLog.i(
        TAG,
        "createAllVirtualDisplays: displayIds: $displayIds " +
            "sizes: $sizes positions: $orderedPositions " +
            "surfaces count: ${surfaceViews.size}",
    )

    // Call the RDSS API to create all virtual displays at once
    if (surfaceViews.size != displays.size) {
      // Any missing surface aborts the whole request, so no display is created for this session
      // and the gate is left as it was.
      val msg =
          "createAllVirtualDisplays: Failed to get all surfaces. Expected ${displays.size}, got ${surfaceViews.size}"
      BLog.e(TAG, msg)
      RemoteDesktopTelemetry.event("session_restore_mrlink_all_monitors_failed")
          .message(msg)
          .log(TAG, Log.ERROR)
      return
    }

    // Returned displays are matched by index: the i-th new display replaces the i-th requested
    // one, so index 1 goes to the window mapped for displays[1].
    val originalDisplaysMap = displays.mapIndexed { index, pair -> index to pair.display }.toMap()

    // Sizes, positions and surfaces are passed as parallel lists; after the count check, the
    // surfaces match displayIds one for one.
    rdssAPI.streamingService.createAndShowAllVirtualDisplays(
        displayIds,
        sizes,
        orderedPositions,
        surfaceViews,
    ) { newDisplays ->
      BLog.d(TAG, "createAllVirtualDisplays callback: received ${newDisplays.size} displays")

      newDisplays.forEachIndexed { index, newDisplay ->
        val originalDisplay = originalDisplaysMap[index]
        if (originalDisplay != null) {
          // Find the window for this display
          val windowId = panelDisplayMap[originalDisplay.displayId] ?: ""
          val newWindow = multiWindowManager.getWindowByWindowId(windowId)

          if (newWindow != null) {
            BLog.d(
                TAG,
                "createAllVirtualDisplays: mapping position $index - originalDisplayId=${originalDisplay.displayId} to newDisplayId=${newDisplay.displayId}",
            )
            // Attach the new display to the window of the original display
            newWindow.streamingLayer.display = newDisplay
          } else {
            BLog.e(
                TAG,
                "createAllVirtualDisplays: window is null for originalDisplayId=${originalDisplay.displayId}",
            )
          }
        } else {
          BLog.e(TAG, "createAllVirtualDisplays: no original display found for position $index")
        }
      }

      // Signal that all displays are ready
      canShowNextDisplay.value = true
      RemoteDesktopTelemetry.event("session_restore_mrlink_all_monitors_completed")
          .log(TAG, Log.INFO)
    }
  }

  /**
   * Extract a list of displays that were available in previous session. Takes into account
   * available displays to handle connections and disconnections of physical displays in between
   * restores, fixes invalid display IDs (MrLink), and checks if all VDs have supported
   * resolutions.
   */
  private fun getListOfDisplaysAvailableToRestore(
      persistedServerUri: String,
      availableDisplays: List<MrdsDisplay>,
  ): List<SessionDisplay> {
    // An empty list here means nothing is stored for this server and this set of physical
    // displays.
    var storedDisplays = getStoredDisplays(persistedServerUri, availableDisplays)

    // Set before the checks below, so a stored session that is later rejected still counts as not
    // first-time and keeps resizing enabled.
    firstTimeSessionRestoration = storedDisplays.isEmpty()

    val formattedString =
        "storedDisplays (num=${storedDisplays.size}): sizes:[${storedDisplays.map { it.toSizeString() }.joinToString("; ")}] " +
            "resolutions:[${storedDisplays.map { it.toResolutionString() }.joinToString("; ")}]"

    RemoteDesktopTelemetry.event("session_restore_config_stored")
        .message(formattedString)
        .log(TAG, Log.INFO)

    // Fix display IDs > 16 for MrLink sessions
    if (isMrLinkSession && storedDisplays.isNotEmpty()) {
      // Runs only for MrLink and before the physical check, so the reassigned IDs are the ones
      // used for the rest of the restore.
      storedDisplays = reassignInvalidDisplayIds(storedDisplays)
    }

    // If there is no stored session or a stored physical display is missing, start from all
    // available displays
    if (!canRestorePhysicalDisplays(availableDisplays, storedDisplays)) {
      // This path builds the list only from the displays available now, so stored virtual displays
      // and their sizes are not restored.
      BLog.w(
          TAG, "getListOfDisplaysAvailableToRestore: stored physical displays are not eligible " +
          "for restoration. Will start with one display",
      )

      // Resolution and panel size come from the latest resolution level stored for each display
      return availableDisplays.map { display ->
        val resolution =
            getInitialPhysicalDisplayResolution(
                persistedServerUri,
                display,
                Size(
                    MultiWindowManager.PANEL_SIZE_LOCKED_ASPECT_RATIO.width,
                    MultiWindowManager.PANEL_SIZE_LOCKED_ASPECT_RATIO.height,
                ),
            )
        // The panel size is the chosen resolution scaled down by the latest resolution level; see
        // getPanelSizeForPhysicalDisplays.
        val panelSize = getPanelSizeForPhysicalDisplays(resolution, persistedServerUri, display.displayId)
        BLog.d(
            TAG,
            "getListOfDisplaysAvailableToRestore: display: ${display.name} resolution: $resolution panelSize: $panelSize",
        )
        SessionDisplay(
            displayId = display.displayId,
            name = display.name,
            isPhysical = display.isPhysical,
            resolutionWidth = resolution.width,
            resolutionHeight = resolution.height,
            width = panelSize.width,
            height = panelSize.height,
            positionX = display.positionX,
            positionY = display.positionY,
        )
      }
    }

    // Check if we can restore all virtual displays with supported resolutions
    if (!canRestoreAllVirtualDisplays(storedDisplays)) {
      // Reaching this point means storedDisplays is not empty, because canRestorePhysicalDisplays
      // returned true, so first() cannot fail. Only the first stored display is kept, with the
      // locked size used as both resolution and panel size.
      BLog.w(TAG, "getListOfDisplaysAvailableToRestore: can't restore " +
          "all virtual displays. Will start with one display",
      )
      // Start with only the first stored display at the locked aspect ratio size
      return storedDisplays.first().let { display ->
        listOf(
            SessionDisplay(
                displayId = display.displayId,
                name = display.name,
                isPhysical = display.isPhysical,
                resolutionWidth = MultiWindowManager.PANEL_SIZE_LOCKED_ASPECT_RATIO.width,
                resolutionHeight = MultiWindowManager.PANEL_SIZE_LOCKED_ASPECT_RATIO.height,
                width = MultiWindowManager.PANEL_SIZE_LOCKED_ASPECT_RATIO.width,
                height = MultiWindowManager.PANEL_SIZE_LOCKED_ASPECT_RATIO.height,
                positionX = display.positionX,
                positionY = display.positionY,
            )
        )
      }
    }
    return storedDisplays
  }

  /**
   * Reassigns display IDs that are greater than 16 to valid IDs for MrLink sessions. Such IDs are
   * replaced by available valid IDs (16 and below) that are not already used by the stored
   * displays.
   */
  @VisibleForTesting
  fun reassignInvalidDisplayIds(storedDisplays: List<SessionDisplay>): List<SessionDisplay> {
    // Example: stored IDs [3, 20, 25] give usedValidIds {3} and free IDs [1, 2, 4, ..., 16], so 20
    // becomes 1 and 25 becomes 2. Invalid IDs are paired with free IDs in list order.
    val invalidDisplays = storedDisplays.filter { it.displayId > 16L }
    if (invalidDisplays.isEmpty()) {
      return storedDisplays
    }

    val warningMessage =
        "Reassigning invalid display IDs for MrLink session: " +
            invalidDisplays.map { it.displayId }.joinToString(", ")
    BLog.w(TAG, "reassignInvalidDisplayIds: $warningMessage")
    RemoteDesktopTelemetry.event("session_restore_invalid_display_ids_on_restore")
        .message(warningMessage)
        .log(TAG, Log.WARN)

    // Find valid display IDs that are already in use (IDs <= 16)
    val usedValidIds =
        storedDisplays.filter { it.displayId <= 16L }.map { it.displayId }.toSet()

    // Valid IDs that are not used yet
    val availableIds = (1L..16L).filter { it !in usedValidIds }.toMutableList()

    // Create mapping from old invalid ID to new valid ID
    val idMapping = mutableMapOf<Long, Long>()
    invalidDisplays.forEachIndexed { index, display ->
      if (index < availableIds.size) {
        val newId = availableIds[index]
        idMapping[display.displayId] = newId
        BLog.i(TAG, "reassignInvalidDisplayIds: Reassigning display ID ${display.displayId} -> $newId")
      } else {
        // There are at most 16 valid IDs, so invalid displays beyond the number of free IDs keep
        // their original IDs.
        BLog.e(TAG, "reassignInvalidDisplayIds: No available ID for display ${display.displayId}")
      }
    }

    // The order of the stored list is kept; only the IDs are replaced.
    return storedDisplays.map { display ->
      if (display.displayId > 16L) {
        val newId = idMapping[display.displayId]
        if (newId != null) {
          display.copy(displayId = newId)
        } else {
          // Couldn't find a replacement ID, keep original
          display
        }
      } else {
        display
      }
    }
  }

  /** Get the displays to restore from the stored session, ordered for restoration. */
  @VisibleForTesting
  fun getDisplaysToRestore(
      availableDisplays: List<MrdsDisplay>,
      storedDisplays: List<SessionDisplay>,
  ): List<MrdsDisplayAndSize> {
    // Lookup by ID lets physical displays that are no longer connected drop out through
    // mapNotNull.
    val availableDisplaysMap = availableDisplays.associateBy { it.displayId }
    // Virtual displays are rebuilt from their stored ID, name, resolution and position, since none
    // are live yet.
    val displaysToAdd =
        storedDisplays
            .mapNotNull { display ->
              if (display.isPhysical) {
                // Find the physical display to ensure the ID still exists
                availableDisplaysMap[display.displayId]?.let {
                  MrdsDisplayAndSize(
                      it,
                      Size(display.width, display.height),
                      display.theaterModeEnabled,
                  )
                }
              } else {
                MrdsDisplayAndSize(
                    MrdsDisplay(
                        display.displayId,
                        display.name,
                        false,
                        false,
                        MrdsStreamResolution(
                            width = display.resolutionWidth,
                            height = display.resolutionHeight,
                        ),
                        arrayOf(),
                        display.positionX,
                        display.positionY,
                    ),
                    Size(display.width, display.height),
                    display.theaterModeEnabled,
                )
              }
            }
            .sortedWith(
                compareBy<MrdsDisplayAndSize> { it.display.positionX }
                    .thenBy { item ->
                      storedDisplays.indexOfFirst { it.displayId == item.display.displayId }
                    }
                    .thenBy { it.display.displayId })
    // The order is by positionX, then by position in the stored list, then by ID. For example,
    // stored [A at x=1920, B at x=0] yields B first, so B gets the panel that is already open.
    BLog.d(TAG, "getDisplaysToRestore: number of displays: ${displaysToAdd.size}")

    return displaysToAdd
  }

  private fun getStoredDisplays(
      persistedServerUri: String,
      availableDisplays: List<MrdsDisplay>,
  ): List<SessionDisplay> {
    // The lookup uses the URI plus a name built from the physical displays available now, so
    // connecting a different set of monitors reads a different stored session.
    return userSettingsStorage
        .getStreamingSession(
            persistedServerUri,
            getSessionNameBasedOnDisplays(availableDisplays),
        )
        ?.displays ?: emptyList()
  }

  // True only when something is stored and every stored physical display's ID is among the
  // available ones; stored physical displays 2 and 5 with only 2 available return false.
  @VisibleForTesting
  fun canRestorePhysicalDisplays(
      availableDisplays: List<MrdsDisplay>,
      storedDisplays: List<SessionDisplay>,
  ): Boolean =
      storedDisplays.isNotEmpty() &&
          storedDisplays.none {
            it.isPhysical &&
                availableDisplays.none { display -> display.displayId == it.displayId }
          }

  /** Check if all virtual displays have resolutions the stream accepts */
  @VisibleForTesting
  fun canRestoreAllVirtualDisplays(storedDisplays: List<SessionDisplay>): Boolean {
    // Counts the virtual displays that meet both minimums and compares that with all virtual
    // displays; with no virtual displays this is 0 == 0, so the result is true.
    val supportedVirtualDisplays =
        storedDisplays.filter { !it.isPhysical }.filter {
          it.resolutionWidth >= MINIMUM_SUPPORTED_RESOLUTION_WIDTH &&
              it.resolutionHeight >= MINIMUM_SUPPORTED_RESOLUTION_HEIGHT
        }
    return supportedVirtualDisplays.size == storedDisplays.count { !it.isPhysical }
  }

  /** Map panels to displays based on their position in the workspace */
  private suspend fun alignPanelsToDisplays(
      storedDisplays: List<SessionDisplay>
  ): Map<Long, String> {
    // Waits, without a timeout, until at least min(stored count, MAX_SCREENS_COUNT) windows exist.
    // It then refreshes each window's info, waits up to 2 seconds for positioning, and pairs
    // displays sorted by x then y with windows sorted from left to right.
    BLog.d(TAG, "alignPanelsToDisplays: reading windows")

    // List of windows just opened and ready to be used
    val workingWindows =
        multiWindowManager.windows
            .filter { it.size >= minOf(storedDisplays.size, MultiWindowManager.MAX_SCREENS_COUNT) }
            .first()

    BLog.d(TAG, "alignPanelsToDisplays: before waiting windows: $workingWindows")

    // Each window's info is fetched now, so the sort below compares current positions.
    workingWindows.forEach {
      (ContextScope.getEager(
              UL.id._UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_BINDING_ID,
              it as Context,
          ) as VolumetricWindowManagerClient)
          .fetchWindowInfoNow()
    }

    // A timeout only logs a warning; pairing continues with whatever window info is present.
    val allPositioned = waitForAllWindowsToBePositioned()
    if (allPositioned) {
      BLog.d(TAG, "alignPanelsToDisplays: all windows are positioned")
    } else {
      BLog.w(TAG, "alignPanelsToDisplays: not all windows are positioned")
    }

    workingWindows.let { windows ->
      BLog.d(TAG, "alignPanelsToDisplays: before sorting windows: $windows")
      val sortedWindows = sortWindows(windows)
      BLog.d(TAG, "alignPanelsToDisplays: after sorting windows: $sortedWindows")

      val sortedDisplays =
          storedDisplays.sortedWith(compareBy<SessionDisplay> { it.positionX }.thenBy { it.positionY })
      BLog.d(TAG, "alignPanelsToDisplays: after sorting displays: $sortedDisplays")

      // zip stops at the shorter list, so extra displays get no entry; three displays and two
      // windows map only the two displays with the smallest x.
      val panelDisplayMap =
          sortedDisplays.zip(sortedWindows).associate { (display, window) ->
            display.displayId to window.windowId
          }

      BLog.d(TAG, "alignPanelsToDisplays: panelDisplayMap: $panelDisplayMap")

      return panelDisplayMap
    }
  }

  private fun changePanelSize(
      storedDisplays: List<SessionDisplay>,
      panelDisplayMap: Map<Long, String>,
  ) {
    storedDisplays.forEach { display ->
      val window = multiWindowManager.getWindowByWindowId(panelDisplayMap[display.displayId] ?: "")
      // A stored width or height of 1 is skipped rather than applied as a size.
      if (window != null &&
          display.width != 1 &&
          display.height != 1) {
        BLog.d(
            TAG,
            "changePanelSize: changing panel size to ${display.width}x${display.height}",
        )
        window.updateAppSize(Size(display.width, display.height))
        // The streaming layer resolution is set to the panel size here; stored stream resolutions
        // are applied later, when the displays are created.
        window.streamingLayer.setResolution(display.width, display.height)
      }
    }
  }

  // Waits up to 2 seconds for the first panel to reach the size of the first stored display
  private suspend fun awaitInitialPanelResize(
      storedDisplays: List<SessionDisplay>
  ) {
    // Returns early when nothing is stored, when the target is 1x1, when no window is open, or
    // when the panel already has the target size.
    val targetWidth = storedDisplays.firstOrNull()?.width ?: return
    val targetHeight = storedDisplays.first().height
    if (targetWidth == 1 && targetHeight == 1) return
    val window = multiWindowManager.windows.value.firstOrNull() ?: return
    val pixelSize = window.layerPixelSizeFlow.value
    if (pixelSize.width == targetWidth && pixelSize.height == targetHeight) {
      BLog.d(
          TAG, "awaitInitialPanelResize: panel already at " +
          "${targetWidth}x${targetHeight}",
      )
      return
    }
    BLog.d(
        TAG,
        "awaitInitialPanelResize: waiting for initial panel resize from " +
            "${pixelSize.width}x${pixelSize.height} to ${targetWidth}x${targetHeight}",
    )
    val resized =
        withTimeoutOrNull(2000L) {
          // Completes only when layerPixelSizeFlow emits the exact target size; any intermediate
          // size is ignored.
          window.layerPixelSizeFlow
              .filter { it.width == targetWidth && it.height == targetHeight }
              .first()
        }
    if (resized != null) {
      BLog.d(
          TAG, "awaitInitialPanelResize: panel resized to " +
          "${targetWidth}x${targetHeight}",
      )
    } else {
      BLog.w(
          TAG,
          "awaitInitialPanelResize: timed out, current size: " +
              "${window.layerPixelSizeFlow.value}",
      )
    }
  }

  // Keyed by display ID; if two stored displays share an ID, the later one wins.
  private fun getDisplaysResolutions(
      storedDisplays: List<SessionDisplay>
  ): Map<Long, MrdsStreamResolution> {
    return storedDisplays
        .associate { display ->
          display.displayId to
              MrdsStreamResolution(
                  width = display.resolutionWidth,
                  height = display.resolutionHeight,
              )
        }
  }

  // A quicksort with the first window as pivot: windows the pivot reports as being right of go
  // before it, and the rest go after. For example, [B, A] where B is right of A sorts to [A, B].
  private fun sortWindows(windows: List<WindowContext>): List<WindowContext> {
    if (windows.isEmpty()) return emptyList<WindowContext>()
    if (windows.size == 1) return listOf(windows[0])
    val pivot = windows[0]
    val left = mutableListOf<WindowContext>()
    val right = mutableListOf<WindowContext>()
    (1..<windows.size).map { i -> windows[i] }.forEach {
      val pivotWidth = pivot.windowInfo.compareTo(it.windowInfo)
      if (pivotWidth.isRightOf) {
        left.add(it)
      } else {
        right.add(it)
      }
    }
    return sortWindows(left) + pivot + sortWindows(right)
  }

  // Runs until its job is cancelled, saving on each window list emission while saving is enabled.
  @VisibleForTesting
  suspend fun listenToWindowsChanges(
      context: Context,
      persistedServerUri: String,
      computerName: String,
  ) {
    // Kept across emissions to detect growth in the number of streaming panels.
    var streamingPanels = 0
    multiWindowManager.windows.collect { windows ->
      // how many windows were streaming before this update
      val oldStreamedPanels = streamingPanels
      // how many windows are open and streaming now
      streamingPanels =
          windows.count { isValidDisplayId(it.streamingLayer.displayStream.value.displayId) }

      // Show session saved toast when another panel has started streaming
      if (streamingPanels > oldStreamedPanels && oldStreamedPanels != 0) {
        // Going from 1 to 2 streaming panels shows the toast, but 0 to 1 does not, so the first
        // panel never triggers it.
        showSavedToast(context, computerName)
      }

      // Save any window updates to the session storage
      if (enableSavingSession) {
        // Every emission saves, including ones where no panel started streaming.
        storeSession(persistedServerUri)
      }
    }
  }

  private suspend fun waitForAllWindowsToBePositioned(): Boolean {
    // Returns false when positioning is not reported within 2 seconds.
    return withTimeoutOrNull(2000L) {
      multiWindowManager.allWindowsAreOpenAndPositioned.first { it }
    } != null
  }

  internal suspend fun collectAndStoreSession(persistedServerUri: String) {
    // Uses the displays read by the last restore; before any restore runs, the name is "default".
    val sessionName = getSessionNameBasedOnDisplays(availableDisplays)
    BLog.i(TAG, "collectAndStoreSession: sessionName: $sessionName")

    val windows = multiWindowManager.windows.first()
    // Positions come from the current window arrangement and replace a display's own position
    // whenever its ID has one.
    val displaysPositions = getDisplaysPositions(windows)
    val sessionDisplays =
        windows
            .mapNotNull { window ->
              val display = window.streamingLayer.display
              // Skip displays with invalid IDs
              if (!isValidDisplayId(display.displayId)) {
                // Windows without a valid display or a valid resolution are left out, so an empty
                // panel is not saved.
                return@mapNotNull null
              }
              // Skip displays with invalid resolution
              if (!display.currentResolution.isValidResolution()) {
                return@mapNotNull null
              }
              // The width and height store the panel's pixel size, while the resolution fields
              // store the stream's current resolution; restore uses the two separately.
              SessionDisplay(
                  displayId = display.displayId,
                  name = display.name,
                  isPhysical = display.isPhysical,
                  resolutionWidth = display.currentResolution.width,
                  resolutionHeight = display.currentResolution.height,
                  width = window.layerPixelSizeFlow.value.width,
                  height = window.layerPixelSizeFlow.value.height,
                  positionX =
                      displaysPositions[display.displayId]?.x ?: display.positionX,
                  positionY =
                      displaysPositions[display.displayId]?.y ?: display.positionY,
                  theaterModeEnabled = window.isInTheaterMode.value,
              )
            }

    // When nothing valid remains, the previously stored session is left untouched.
    if (sessionDisplays.isEmpty()) {
      BLog.d(TAG, "collectAndStoreSession: no displays to store")
      return
    }

    BLog.i(
        TAG,
        "collectAndStoreSession: Display IDs: ${sessionDisplays.map { it.displayId }.joinToString(", ")}",
    )

    // MrLink display IDs above 16 are invalid
    if (isMrLinkSession) {
      // IDs above 16 are only reported here; they are stored unchanged and reassigned on the next
      // MrLink restore.
      sessionDisplays.filter { it.displayId > 16L }.let { invalidDisplays ->
        if (invalidDisplays.isNotEmpty()) {
          val warningMessage =
              "MrLink session has display IDs > 16: ${invalidDisplays.map { it.displayId }.joinToString(", ")}"
          BLog.w(TAG, "collectAndStoreSession: $warningMessage")
          RemoteDesktopTelemetry.event("session_restore_invalid_display_ids_on_save")
              .message(warningMessage)
              .log(TAG, Log.WARN)
        }
      }
    }

    val streamingSession =
        StreamingSession(
            sessionName = sessionName,
            serverUri = persistedServerUri,
            displays = sessionDisplays,
        )
    BLog.d(TAG, "collectAndStoreSession: streamingSession: $streamingSession")

    userSettingsStorage.storeStreamingSession(streamingSession)
  }

  @VisibleForTesting
  suspend fun listenToServerEvents(persistedServerUri: String) {
    // Collects until cancelled; each STREAM_CLOSED event triggers a NOW save of the current
    // windows.
    rdssAPI.streamingService.serverEvents.collect { event ->
      if (event.status == StreamingStatus.STREAM_CLOSED) {
        BLog.d(TAG, "listenToServerEvents: server disconnected, storing session before potential session loss")
        storeSession(persistedServerUri)
      }
    }
  }

  @VisibleForTesting
  fun getSessionNameBasedOnDisplays(displays: List<MrdsDisplay>): String {
    // Physical IDs 5 and 2 plus a virtual 7 give "2-5"; with no physical displays the name is
    // "default".
    val sessionName =
        displays
            .filter { it.isPhysical }
            .map { it.displayId }
            .sorted()
            .joinToString("-")
            .ifEmpty { PRIMARY_MONITOR_NAME }

    return sessionName
  }

  // A later window with the same display ID overwrites the earlier one in the input map.
  private fun getDisplaysPositions(windows: List<WindowContext>): Map<Long, Pixels> {
    val monitorLayoutInputs = mutableMapOf<Long, MonitorLayoutInput>()
    for (window in windows) {
      val display = window.streamingLayer.display
      BLog.d(TAG, "getDisplaysPositions: displayId=${display.displayId} " +
          "window.WindowInfo: ${window.windowInfo}",
      )
      // Uses the display's stream resolution and marks the display at (0, 0), matching the inputs
      // built in createAllVirtualDisplays.
      val input = MonitorLayoutInput(
              window.windowInfo,
              Pixels(
                  display.currentResolution.width,
                  display.currentResolution.height,
              ),
              display.positionX == 0 && display.positionY == 0,
          )
      monitorLayoutInputs[display.displayId] = input
    }
    val displaysPositions = MonitorLayout().mapMonitors(monitorLayoutInputs)
    BLog.d(TAG, "getDisplaysPositions: positions: $displaysPositions")
    return displaysPositions
  }

  private fun showRestoredToast(context: Context) {
    // Skipped on a first-time restore and whenever storage disallows it; the shown state is
    // recorded before the toast appears.
    if (!userSettingsStorage.canShowSessionRestoreRestoredNotification() ||
        firstTimeSessionRestoration) {
      BLog.d(TAG, "showRestoredToast: canShowSessionRestoreRestoredNotification is false")
      return
    }

    userSettingsStorage.sessionRestoreRestoredNotificationShown()
    ToastUtil.showSessionRestoredToast(context)
  }

  fun showSavedToast(context: Context, computerName: String) {
    // Showing is recorded in storage before the toast, so the storage setting decides whether it
    // can appear again.
    if (!userSettingsStorage.canShowSessionRestoreSavedNotification()) {
      BLog.d(TAG, "showSavedToast: canShowSessionRestoreSavedNotification is false")
      return
    }

    userSettingsStorage.sessionRestoreSavedNotificationShown()
    ToastUtil.showSessionSavedToast(context, computerName)
  }

  // Reads the latest stored resolution level for this display, builds options from the display's
  // supported resolutions and the initial panel size, and lets findResolution pick one for that
  // level.
  private fun getInitialPhysicalDisplayResolution(
      serverUri: String,
      display: MrdsDisplay,
      initialPanelSize: Size,
  ): MrdsStreamResolution {
    val latestResolutionLevel =
        userSettingsStorage.getLatestResolution(serverUri, display.displayId)
    val resolutionOptions =
        ResolutionOption.findResolutionOptions(
            display.supportedResolutions.toList(),
            MrdsStreamResolution(initialPanelSize.width, initialPanelSize.height),
        )
    val maxResolution =
        resolutionOptions.findResolution(latestResolutionLevel, initialPanelSize)
    return maxResolution
  }

  // The scale factor is streamingHeight(level) divided by baseStreamingHeight, and the resolution
  // is divided by it. If the level height were 2160 and the base 1080, a 3840x2160 resolution
  // would give a 1920x1080 panel.
  private fun getPanelSizeForPhysicalDisplays(
      resolution: MrdsStreamResolution,
      serverUri: String,
      displayId: Long,
  ): Size {
    val latestResolutionLevel = userSettingsStorage.getLatestResolution(serverUri, displayId)

    val virtualHeight = DeviceDisplayConfig.streamingHeight(latestResolutionLevel)
    val baseHeight = DeviceDisplayConfig.baseStreamingHeight
    val screenResolutionScaleFactor = virtualHeight.toFloat() / baseHeight.toFloat()
    val panelSizeForDisplay =
        Size(
            (resolution.width / screenResolutionScaleFactor).roundToInt(),
            (resolution.height / screenResolutionScaleFactor).roundToInt(),
        )
    return panelSizeForDisplay
  }
}

/**
 * These names are private to this file.
 */
private const val TAG = "SessionRestoreInteractor"
/**
 * Session name used when no physical display is available.
 */
private const val PRIMARY_MONITOR_NAME = "default"
