/*
 * Backs the connect screen by exposing the repository's paired-computer availability, forwarding
 * connect and decline clicks to the injected Launcher, and finishing the given activity when the
 * launcher reports it is no longer visible. Each monitorDismiss call starts another collector in
 * viewModelScope, so it is meant to be called once per activity.
 */
package com.lorletix.mrds.msft.connectactivity.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.mrds.connectlauncher.Launcher
import com.lorletix.mrds.repository.AvailabilityData
import com.lorletix.mrds.repository.ObjectDetectionRepository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

private const val TAG = "ConnectViewModel"

class ConnectViewModel : ViewModel() {

    private val launcher: Launcher by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_connectlauncher_Launcher_ULSEP_BINDING_ID)

    private val objectDetectionRepository: ObjectDetectionRepository by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_mrds_repository_ObjectDetectionRepository_ULSEP_BINDING_ID)

    /**
     * Read once when the view model is built, so the screen observes the repository's own flow
     * rather than a copy of its value.
     */
    val pairedComputerData: StateFlow<AvailabilityData> =
        objectDetectionRepository.availablePairedComputersStateFlow

    fun monitorDismiss(activity: Activity?) {
        viewModelScope.launch {
            // The collector stays active until viewModelScope is cancelled or the flow completes,
            // and every false value calls finish again; a null activity makes the dismissal only
            // logged.
            launcher.activityVisibleStateFlow.collect { activityVisible ->
                if (!activityVisible) {
                    BLog.i(TAG, "onLauncherDismissed")
                    activity?.finish()
                }
            }
        }
    }

    fun onConnectClick(activity: Activity?) {
        launcher.onConnectClick(activity)
    }

    fun onDeclineClick() {
        launcher.onDeclineClick()
    }

}
