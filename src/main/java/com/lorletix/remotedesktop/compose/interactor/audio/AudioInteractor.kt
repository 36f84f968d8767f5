/*
 * Keeps per-computer audio forwarding settings for a remote desktop stream and pushes them to the
 * streaming service. A single MutableStateFlow holds the enabled flag and volume. It is seeded
 * from UserSettingsStorage using the connected computer's persisted id, changed by the public
 * methods, and merged with the service's audio-availability flow into audioInfo. Each of the four
 * state-changing public methods returns early with a warning unless the caller passes
 * isMrdsStreaming as true. Audio focus is requested when settings are loaded and sent, and
 * released whenever the server reports a closed stream.
 */
package com.lorletix.remotedesktop.compose.interactor.audio

import android.app.Application
import android.util.Log
import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.rdss.model.status.StreamingStatus
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import com.lorletix.remotedesktop.data.model.audio.AudioInfo
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.version.VersionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@ScopedOn(Application::class)
class AudioInteractor @Inject constructor() {

  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val gatekeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
  private val userSettingsStorage: UserSettingsStorage by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)
  private val connectionInteractor: ConnectionInteractor by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
  internal val audioFocusManager: AudioFocusManager by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_audio_AudioFocusManager_ULSEP_BINDING_ID)
  private val coroutineScope: CoroutineScope by
      ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)
  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(
          UL.id
              ._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)

  companion object {
    private const val TAG = "AudioInteractor"
    // These minimums are compared with the server's libraryVersion through
    // VersionUtils.isCompatibleVersion in isAudioEnabled.
    private const val MIN_XRDS_VERSION_MAC = "1.72.0.0.1966"
    private const val MIN_XRDS_VERSION_WIN = "1.72.0.0.2943"
  }

  /**
   * Kotlin runs initializers in declaration order, so the injected properties above are ready
   * here. The collection runs on the io dispatcher for the scope's lifetime and releases audio
   * focus on each STREAM_CLOSED event, pairing with requestAudioFocus in
   * loadAndSendAudioInfoToServer.
   */
  init {
    coroutineScope.launch(dispatchers.io) {
      rdssAPI.streamingService.serverEvents.filter {
        it.status == StreamingStatus.STREAM_CLOSED
      }.collect {
        audioFocusManager.releaseAudioFocus()
      }
    }
  }

  /**
   * Telemetry sits in onEach, so it is logged once per availability value seen by each collector
   * of audioInfo.
   */
  private val isAudioAvailable =
      rdssAPI.streamingService
          .audioAvailable
          .onEach {
            RemoteDesktopTelemetry.event(
                    if (it) "forward_audio_available" else "forward_audio_unavailable")
                .log(TAG, Log.INFO)
          }

  /**
   * Seeded once at construction. If no device is connected yet, the id is null and that null is
   * what getAudioSettings receives; loadAndSendAudioInfoToServer later reloads it for the
   * then-connected computer.
   */
  private val _audioInfo =
      MutableStateFlow(userSettingsStorage.getAudioSettings(getCurrentComputerId()))

  /**
   * combine emits only after both flows have produced a value, then again on any change.
   * Availability comes from the service, while enabled and volume come from the current local
   * state, whatever the lambda parameter is called.
   */
  val audioInfo: Flow<AudioInfo> =
      combine(isAudioAvailable, _audioInfo) { audioAvailable, initialAudioInfo ->
        AudioInfo(
            audioAvailable,
            initialAudioInfo.enabled,
            initialAudioInfo.volume,
        )
      }

  /**
   * Reads only the local state, so unlike audioInfo it is not merged with the service's
   * availability flow.
   */
  val currentAudioInfo: AudioInfo
    get() = _audioInfo.value

  fun disableAudio(isMrdsStreaming: Boolean) {
    if (!isMrdsStreaming) {
      BLog.w(TAG, "disableAudio failed, not currently streaming")
      return
    }
    // Not written to storage, so the stored setting survives and the next
    // loadAndSendAudioInfoToServer restores it.
    _audioInfo.value = _audioInfo.value.copy(enabled = false)
    sendAudioInfoToServer(isMrdsStreaming)
  }

  fun switchForwardAudioControl(isMrdsStreaming: Boolean) {
    if (!isMrdsStreaming) {
      BLog.w(TAG, "switchForwardAudioControl failed, not currently streaming")
      return
    }
    // Example: enabled true becomes false, is stored for this computer, sent via forwardAudio, and
    // logged under not_forward_audio_streaming with old value [true], new value [false].
    val oldEnabled = _audioInfo.value.enabled
    _audioInfo.value = _audioInfo.value.copy(enabled = !oldEnabled)
    userSettingsStorage.storeAudioSettings(getCurrentComputerId(), _audioInfo.value)
    sendAudioInfoToServer(isMrdsStreaming)
    RemoteDesktopTelemetry.userAction()
        .subcategory(
            if (_audioInfo.value.enabled) "forward_audio_streaming"
            else "not_forward_audio_streaming")
        .message(
            "switchForwardAudioControl, old value [$oldEnabled], new value [${_audioInfo.value.enabled}]",
        )
        .log(TAG, Log.INFO)
  }

  fun changeAudioVolume(
      volumeMultiplier: Float,
      isMrdsStreaming: Boolean,
  ) {
    // Logged before the streaming check, so rejected changes still appear in the log.
    BLog.i(TAG, "changeAudioVolume, new value [$volumeMultiplier]")
    if (!isMrdsStreaming) {
      BLog.w(TAG, "changeAudioVolume failed, not currently streaming")
      return
    }
    // Volume goes to the service through changeAudioVolume rather than forwardAudio, and the
    // enabled flag is left as it is.
    rdssAPI.streamingService.changeAudioVolume(volumeMultiplier)
    _audioInfo.value = _audioInfo.value.copy(volume = volumeMultiplier)
    userSettingsStorage.storeAudioSettings(getCurrentComputerId(), _audioInfo.value)
  }

  fun loadAndSendAudioInfoToServer(isMrdsStreaming: Boolean) {
    if (!isMrdsStreaming) {
      BLog.w(TAG, "loadAndSendAudioInfoToServer failed, not currently streaming")
      return
    }
    // State is reloaded before sending because sendAudioInfoToServer reads _audioInfo at call
    // time.
    _audioInfo.value = userSettingsStorage.getAudioSettings(getCurrentComputerId())
    sendAudioInfoToServer(isMrdsStreaming)
    audioFocusManager.requestAudioFocus()
  }

  /**
   * Sends whatever _audioInfo holds when called, so callers must update the state first.
   */
  private fun sendAudioInfoToServer(isMrdsStreaming: Boolean) {
    if (!isMrdsStreaming) {
      BLog.w(TAG, "sendAudioInfoToServer failed, not currently streaming")
      return
    }
    rdssAPI
        .streamingService
        .forwardAudio(
            _audioInfo.value.enabled,
            _audioInfo.value.volume,
        )
  }

  /**
   * Checks run in a fixed order: MRLink service first, then Mac or Windows device type, then HDMI
   * and DPIN service types. The first match decides the result.
   */
  fun isAudioEnabled(): Boolean {
    val serviceType = connectionInteractor.connectedDevice.value?.server?.serverType
    val deviceType = connectionInteractor.connectedDevice.value?.server?.deviceType
    val serverVersion = connectionInteractor.connectedDevice.value?.server?.libraryVersion

    // Audio always enabled for MRLink.
    if (serviceType == MrdsServiceType.MRLink) {
      BLog.i(TAG, "Audio enabled for MRLink")
      return true
    }
    if (deviceType == MrdsServerDeviceInfo.MAC) {
      // A missing server version gives false rather than passing the version check.
      val isAudioEnabled =
          serverVersion?.let { VersionUtils.isCompatibleVersion(it, MIN_XRDS_VERSION_MAC) } ?: false
      BLog.i(
          TAG,
          "Audio enabled for Mac [$isAudioEnabled]. Min version [$MIN_XRDS_VERSION_MAC], current version [${serverVersion ?: "Unknown"}]",
      )
      return isAudioEnabled
    }
    if (deviceType == MrdsServerDeviceInfo.WINDOWS) {
      val hasRequiredVersion =
          serverVersion?.let { VersionUtils.isCompatibleVersion(it, MIN_XRDS_VERSION_WIN) } ?: false
      // Windows needs both a compatible version and the gatekeeper. For example, a compatible
      // version with the gatekeeper off returns false.
      val isAudioEnabled = hasRequiredVersion && gatekeepers.isWindowsAudioStreamEnabled()
      BLog.i(
          TAG,
          "Audio enabled for Windows [$isAudioEnabled]. Version compat [$hasRequiredVersion]. Min version [$MIN_XRDS_VERSION_WIN], current version [${serverVersion ?: "Unknown"}]",
      )
      return isAudioEnabled
    }
    // HDMI audio is enabled without a version check.
    if (serviceType == MrdsServiceType.HDMI) {
      BLog.i(TAG, "Audio enabled for HDMI")
      return true
    }
    // DPIN returns true.
    if (serviceType == MrdsServiceType.DPIN) {
      val isAudioEnabled = true
      BLog.i(TAG, "Audio disabled for DPIN [$isAudioEnabled]")
      return isAudioEnabled
    }
    // Any other combination, including no connected device, returns false.
    return false
  }

  /**
   * Null when no device is connected or the device has no server info.
   */
  private fun getCurrentComputerId(): String? {
    return connectionInteractor.connectedDevice.value?.server?.persistedServerId
  }
}
