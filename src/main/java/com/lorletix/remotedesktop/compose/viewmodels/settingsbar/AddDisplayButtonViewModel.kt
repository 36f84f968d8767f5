/*
 * Drives the settings-bar button that asks CoreSDK to launch another display, and publishes the
 * button's enabled state and tooltip texts as StateFlows. Two collectors started in init feed
 * updateAddDisplayState. One reacts to each new windows list and to every window's loading flow;
 * the other reacts to server streaming events. addDisplay marks a request as in flight, disables
 * the button and starts a timer that shows a failure text unless a windows update clears the
 * request first. isEnabled combines the add permission with the reconnecting, theater-mode and
 * pending-removal flags.
 */
package com.lorletix.remotedesktop.compose.viewmodels.settingsbar

import android.content.Context
import android.util.Size

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.R
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.model.resolution.DisplayFormat
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.windowcontext.WindowContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Implements logic for the Add Display button in the settings bar.
 *
 * This button provides UI for adding additional displays to a multi-window setup.
 */
class AddDisplayButtonViewModel(
    private val coreSDK: CoreSDK,
    windowContext: WindowContext
) : StreamingControlButtonViewModel() {
  /**
   * These three dependencies come from ApplicationScope through property delegation by binding id,
   * not from the constructor.
   */
  private val gateKeepers: GateKeepers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  internal val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

  /**
   * Starts as the add-display text; updateAddDisplayState and addDisplay overwrite it, and
   * tooltipPrimaryTextString exposes it.
   */
  private val _addDisplayText = MutableStateFlow<String>(
      AppContext.requireApplication().resources.getString(R.string.streaming_control_add_display_text))
  /**
   * Holds the failure timer started by addDisplay; updateAddDisplayState cancels it, so a late
   * failure text cannot replace a state computed from a newer windows list.
   */
  private var addDisplayJob: Job? = null

  /**
   * Says whether the window count and loading state permit another display; it is one of the four
   * inputs to isEnabled.
   */
  private val _isAllowToAddMonitor: MutableStateFlow<Boolean> =
      MutableStateFlow<Boolean>(true)
  /**
   * True only while the latest filtered server event is RECONNECTING; FIRST_FRAME_RENDERED or
   * STREAM_CLOSED reset it to false.
   */
  internal val _isReconnecting: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)

  /**
   * Set while a launch request for a new display is pending. While it is set,
   * [updateAddDisplayState] leaves the button state unchanged. It is cleared when the windows list
   * is updated or when the failure delay has elapsed.
   */
  internal var isAddDisplayInFlight: Boolean = false

  /**
   * Collects the loading state of the current windows and refreshes the button state.
   */
  internal var loadingListenerJob: Job? = null

  /**
   * The collectors here touch only fields declared above this block, because viewModelScope may
   * start running them before the properties declared further down are initialized.
   */
  init {
    viewModelScope.launch {
      multiWindowManager.windows.collect { windows ->
        // A windows update ends any pending add request.
        isAddDisplayInFlight = false
        // The old listener watches the previous list's windows, so it is cancelled before a
        // listener for the current list is started.
        loadingListenerJob?.cancel()
        loadingListenerJob =
            viewModelScope.launch {
              // if the [windows] is empty, means no window exists, no loading.
              if (windows.isNotEmpty()) {
                // Merging every window's isLoading flow means that a loading change in any window
                // re-evaluates the state against this list.
                merge(*windows.map { it.isLoading }.toTypedArray()).collect { updateAddDisplayState(windows) }
              }
            }
        // Also evaluated directly, which covers the empty list, where no loading listener runs.
        updateAddDisplayState(windows)
      }
    }

    viewModelScope.launch {
      connectionInteractor.serverEvents
          .filter {
            it.status == StreamingStatus.RECONNECTING ||
                it.status == StreamingStatus.FIRST_FRAME_RENDERED ||
                it.status == StreamingStatus.STREAM_CLOSED
          }
          .collect {
            if (it.status == StreamingStatus.FIRST_FRAME_RENDERED) {
              // When the first frame renders, the button is re-evaluated against the manager's
              // current windows list.
              updateAddDisplayState(multiWindowManager.windows.value)
            }
            _isReconnecting.value = it.status == StreamingStatus.RECONNECTING
          }
    }
  }

  // number of opened displays
  val numberOfOpenedDisplays: StateFlow<Int> =
      multiWindowManager.windows
          .map { if (it.isEmpty()) 1 else it.size }
          .stateIn(viewModelScope, SharingStarted.Lazily, initialValue = 1)

  /**
   * Does nothing while a request is in flight. A windows update clears that flag first, so this
   * call then also cancels the failure timer. An empty list counts as one display.
   */
  internal fun updateAddDisplayState(windows: List<WindowContext>) {
    if (isAddDisplayInFlight) return
    val numberOfWindow = if (windows.isEmpty()) 1 else windows.size
    // windows whose display id is -2 are not counted as loading
    val isAnyWindowLoading: Boolean =
        windows.any { it.isLoading.value && it.streamingLayer.display.displayId != -2L }
    // With two windows and none loading the button is allowed and shows the add text. With three
    // windows it is blocked and shows the all-in-use title. With any loading window whose display
    // id is not -2 it is blocked and shows the adding text.
    _isAllowToAddMonitor.value = !isAnyWindowLoading && numberOfWindow < 3
    addDisplayJob?.cancel()
    val resources = AppContext.requireApplication().resources
    _addDisplayText.value =
      if (isAnyWindowLoading) {
        resources.getString(R.string.streaming_control_adding_display)
      } else if (numberOfWindow >= 3) {
        resources.getString(R.string.streaming_control_all_display_in_use_title)
      } else {
        resources.getString(R.string.streaming_control_add_display_text)
      }
  }

  /**
   * Enabled only when adding is allowed and there is no reconnecting, no theater mode and no
   * pending display removal; before the first subscriber it reads true.
   */
  val isEnabled: StateFlow<Boolean> = run {
    combine(
        _isAllowToAddMonitor,
        _isReconnecting,
        windowContext.isInTheaterMode,
        multiWindowManager.isDisplayRemovalPending) {
            isAllowToAddMonitor,
            isReconnecting,
            isCinemaMode,
            isDisplayRemovalPending ->
          isAllowToAddMonitor && !isReconnecting && !isCinemaMode && !isDisplayRemovalPending
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, initialValue = true)
  }

  override val icon: StateFlow<OCIconModel> =
      MutableStateFlow(OCIconModel.IconRes(com.lorletix.common.ocui.R.drawable.oc_icon_display_add_filled_24))

  /**
   * A fixed resource id, whereas the string variant below follows _addDisplayText.
   */
  override val tooltipPrimaryTextFlow: StateFlow<Int> =
    MutableStateFlow(R.string.streaming_control_add_display_text)

  /**
   * Shared lazily, so it reads null until the first subscriber arrives and then mirrors the
   * current text.
   */
  override val tooltipPrimaryTextString: StateFlow<String?> = _addDisplayText
    .stateIn(viewModelScope, SharingStarted.Lazily, initialValue = null)

  /**
   * A count of 3 or more yields the all-in-use subtitle; a count of 2 yields the count-out-of-n
   * string formatted with 2.
   */
  override val tooltipSecondaryTextString: StateFlow<String?> = numberOfOpenedDisplays
    .map {
      if (it >= 3) {
        AppContext.requireApplication().resources.getString(
          R.string.streaming_control_all_display_in_use_subtitle
        )
      }
      else {
        AppContext.requireApplication().resources.getString(
          R.string.number_of_opened_displays_out_of_n, it
        )
      }
    }.stateIn(viewModelScope, SharingStarted.Lazily, initialValue = null)

  override val onClick: (Context) -> Unit = { ctx -> addDisplay(ctx) }

  override val testTag: String = "add_display_button"

  /**
   * Launches from the first existing window when it is a Context, and otherwise from the caller's
   * context, using the manager's next direction and the default panel size.
   */
  fun addDisplay(context: Context) {
    BLog.i(TAG, "addDisplay")

    // Set before the launch so that any updateAddDisplayState run in the meantime leaves the
    // adding state untouched.
    isAddDisplayInFlight = true

    val prevContext: Context? = multiWindowManager.windows.value.firstOrNull() as? Context
    coreSDK.launchNewInstance(
        prevContext ?: context,
        null,
        multiWindowManager.getNextLaunchDirection(),
        Size(DisplayFormat.DEFAULT.panelWidth, DisplayFormat.DEFAULT.panelHeight))

    _isAllowToAddMonitor.value = false
    _addDisplayText.value =
      context.resources.getString(R.string.streaming_control_adding_display)
    addDisplayJob?.cancel()
    addDisplayJob =
        viewModelScope.launch {
          // If no windows update arrives within the gatekeeper delay, the flag is cleared and the
          // failure text is shown. The button stays disabled until the next updateAddDisplayState.
          delay(gateKeepers.addDisplayFailedDelay)
          isAddDisplayInFlight = false
          _addDisplayText.value =
            context.resources.getString(R.string.streaming_control_adding_display_failed)
        }
  }

  companion object {
    private const val TAG = "AddDisplayButtonViewModel"

    /**
     * Captures coreSDK and windowContext for the ViewModelProvider, which builds the view model
     * with these constructor arguments.
     */
    fun getFactory(coreSDK: CoreSDK, windowContext: WindowContext): ViewModelProvider.Factory {
      return viewModelFactory {
        initializer { AddDisplayButtonViewModel(coreSDK, windowContext) }
      }
    }
  }
}
