/*
 * Exposes DP-in streaming state and actions to the UI, along with USB media key presses.
 * isStreaming is derived from the connection interactor's connected device. stream() passes the
 * first DP-in device's URI and a TvView to the DPIN interactor. The media key manager is looked up
 * once at construction; when it is null, every media key method only logs. Instances are built
 * through getFactory().
 */
package com.lorletix.remotedesktop.compose.viewmodels.dpin

import android.media.tv.TvView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.model.computer.MrdsServiceType
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.compose.interactor.dpin.DPINInteractor
import com.lorletix.remotedesktop.dpin.DpInUtils
import horizonos.media.UsbMediaKeysManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** ViewModel for DPIN streaming and USB media key control. */
class DPINViewModel : ViewModel() {

    /**
     * Both interactors are resolved from ApplicationScope by binding id. They are declared before
     * isStreaming because its initializer reads connectionInteractor.
     */
    private val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)
    private val dpinInteractor: DPINInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_dpin_DPINInteractor_ULSEP_BINDING_ID)

    companion object {
        private const val TAG = "DPINViewModel"

        // Builds the ViewModel with its no-argument constructor; dependencies come from the
        // delegates, not from the factory.
        public fun getFactory(): ViewModelProvider.Factory =
            viewModelFactory { initializer { DPINViewModel() } }
    }

    /**
     * True only when a device is connected and its server type is DPIN; a null device or server
     * maps to false. Collection starts at the first subscriber and then runs for the life of
     * viewModelScope, reading false until a value arrives.
     */
    val isStreaming: StateFlow<Boolean> =
        connectionInteractor.connectedDevice
            .map { connectedDevice -> connectedDevice?.server?.serverType == MrdsServiceType.DPIN }
            .stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Assigned at most once, in init. Stays null when DP-in is disabled or unsupported, or when
     * the system service lookup returns null.
     */
    private var usbMediaKeysManager: UsbMediaKeysManager? = null

    init {
        if (DpInUtils.isDpInEnabledAndSupported(AppContext.requireApplication())) {
            usbMediaKeysManager =
                AppContext.requireApplication()
                    .getSystemService(UsbMediaKeysManager::class.java)
            BLog.i(TAG, "UsbMediaKeysManager available [${usbMediaKeysManager != null}]")
        }
    }

    fun stream(tvView: TvView) {
        // Only the first entry of dpInDevices is used. With an empty list or a null serverUri,
        // channelId is null and nothing is streamed.
        val channelId: String? =
            if (dpinInteractor.dpInDevices.value.isNotEmpty()) {
                dpinInteractor.dpInDevices.value.first().serverUri
            } else {
                null
            }
        BLog.i(TAG, "streaming channelId: $channelId")
        if (channelId != null) {
            dpinInteractor.stream(channelId, tvView)
        }
    }

    fun clickMediaKeyPlay() {
        BLog.d(TAG, "clickMediaKeyPlay")
        if (usbMediaKeysManager != null) {
            // Each click method sends its own fixed integer code through sendMediaKey. Without a
            // manager, the method only logs.
            usbMediaKeysManager?.sendMediaKey(2)
        }
    }

    fun clickMediaKeyPause() {
        BLog.d(TAG, "clickMediaKeyPause")
        if (usbMediaKeysManager != null) {
            usbMediaKeysManager?.sendMediaKey(3)
        }
    }

    fun clickMediaKeyStop() {
        BLog.d(TAG, "clickMediaKeyStop")
        if (usbMediaKeysManager != null) {
            usbMediaKeysManager?.sendMediaKey(4)
        }
    }

    fun clickMediaKeyNextTrack() {
        BLog.d(TAG, "clickMediaKeyNextTrack")
        if (usbMediaKeysManager != null) {
            usbMediaKeysManager?.sendMediaKey(5)
        }
    }

    fun clickMediaKeyPreviousTrack() {
        BLog.d(TAG, "clickMediaKeyPreviousTrack")
        if (usbMediaKeysManager != null) {
            usbMediaKeysManager?.sendMediaKey(6)
        }
    }

    fun clickMediaKeyVolumeUp() {
        BLog.d(TAG, "clickMediaKeyVolumeUp")
        if (usbMediaKeysManager != null) {
            usbMediaKeysManager?.sendMediaKey(0)
        }
    }

    fun clickMediaKeyVolumeDown() {
        BLog.d(TAG, "clickMediaKeyVolumeDown")
        if (usbMediaKeysManager != null) {
            usbMediaKeysManager?.sendMediaKey(1)
        }
    }

    /**
     * Only logs the clearing; nothing is released here.
     */
    public override fun onCleared() {
        BLog.i(TAG, "onCleared")
    }
}
