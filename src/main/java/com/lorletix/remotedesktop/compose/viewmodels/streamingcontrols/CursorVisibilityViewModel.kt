/*
 * Decides whether the streamed white dot should be hidden, and exposes the stored white-dot
 * visibility setting as a flow. Both collaborators come from the application scope, so the
 * factory's initializer needs no arguments. A user override takes priority; without one, the dot
 * is hidden only when the connected server reports the MAC device type.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamingcontrols

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.model.computer.MrdsServerDeviceInfo
import com.lorletix.remotedesktop.compose.interactor.connection.ConnectionInteractor
import com.lorletix.remotedesktop.data.repo.usersettings.UserSettingsStorage
import com.lorletix.remotedesktop.data.repo.usersettings.WhiteDotVisibility
import kotlinx.coroutines.flow.Flow

private val TAG: String = "CursorVisibilityViewModel"

public class CursorVisibilityViewModel : ViewModel() {

    private val userSettings: UserSettingsStorage by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_repo_usersettings_UserSettingsStorage_ULSEP_BINDING_ID)

    private val connectionInteractor: ConnectionInteractor by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_compose_interactor_connection_ConnectionInteractor_ULSEP_BINDING_ID)

    fun shouldHideWhiteDot(): Boolean {
        val userHasOverriden = userSettings.hideWhiteDotOverrideIsSet()
        // Any missing link, such as no connected device or no server, gives null here. Null fails
        // the MAC check below, so the dot stays visible.
        val connectedDeviceType = connectionInteractor.connectedDevice.value?.server?.deviceType
        BLog.d(
            TAG,
            "White dot hiding: debug override set=$userHasOverriden, deviceType=$connectedDeviceType",
        )
        // With an override set, the stored choice wins even for a Mac server. Without one, a null
        // device type gives false.
        return if (userHasOverriden) {
            userSettings.shouldHideWhiteDot()
        } else {
            connectedDeviceType == MrdsServerDeviceInfo.MAC
        }
    }

    /**
     * This is read once at construction from userSettings. It must stay declared after that
     * delegate, or it would run before the delegate is set.
     */
    val whiteDotVisibility: Flow<WhiteDotVisibility> = userSettings.whiteDotVisibilityFlow()

    public companion object {
        public fun getFactory(): ViewModelProvider.Factory {
                return InitializerViewModelFactoryBuilder()
                    .apply {
                        addInitializer(CursorVisibilityViewModel::class) {
                            CursorVisibilityViewModel()
                        }
                    }
                    .build()
            }
    }
}
