package com.lorletix.remotedesktop.compose.components.settingsbar

import android.app.Application
import android.content.res.Resources

import com.facebook.debug.log.BLog
import com.facebook.inject.BindAs
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.compose.components.settingsbar.interfaces.SettingsBarInstanceInterface
import com.lorletix.remotedesktop.compose.components.settingsbar.interfaces.SettingsBarManagerInterface
import com.lorletix.remotedesktop.externalsdk.coresdk.CoreSDK
import com.lorletix.remotedesktop.multiwindow.MultiWindowManager

import horizonos.app.volumetricwindow.VolumetricWindowManager

import java.util.concurrent.Executor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

private const val TAG = "SettingsBarManager"

@BindAs(SettingsBarManagerInterface::class)
@ScopedOn(Application::class)
class SettingsBarManager @Inject constructor() : SettingsBarManagerInterface {
  private val multiWindowManager: MultiWindowManager by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_multiwindow_MultiWindowManager_ULSEP_BINDING_ID)
  /**
   * Holds at most one instance per windowId.
   */
  private val activityInstances = mutableListOf<SettingsBarInstance>()

  // Scope for coroutines
  private val scope = CoroutineScope(SupervisorJob())
  // Job for tracking the combined state flow collection
  private var combineJob: Job? = null

  override fun registerActivity(
      windowId: String,
      vwManager: VolumetricWindowManager,
      mainExecutor: Executor,
      resources: Resources,
      coreSDK: CoreSDK
  ) {
    // Check if instance already exists for this windowId
    if (activityInstances.any { it.windowId == windowId }) {
      // A duplicate windowId keeps the existing instance, and the new arguments are dropped.
      return
    }

    // Create a new instance for this window
    val instance =
        SettingsBarInstance(
            windowId,
            multiWindowManager,
            vwManager,
            mainExecutor,
            resources,
            coreSDK,
        )
    activityInstances.add(instance)

    // Since we added a new instance we should update the combine flow
    updateCombinedFlow()
  }

  override fun isVisible(): Boolean {
    // Reads instances directly. It can briefly differ from isVisibleFlow, which updates
    // asynchronously.
    return activityInstances.any { it.isVisible() }
  }

  override fun toggleDetachedSettings(enabled: Boolean) {
    BLog.d(TAG, "toggleDetachedSettings: enabled=$enabled, instances=${activityInstances.size}")

    // Toggle for all instances
    activityInstances.forEach { instance -> instance.toggleSettingsBar(enabled) }
  }

  override fun getInstance(windowId: String): SettingsBarInstanceInterface? {
    return activityInstances.find { it.windowId == windowId }
  }

  override fun remove(windowId: String) {
    BLog.d(TAG, "Removing from instances for windowId=$windowId")
    // Make sure to hide the settings bar
    activityInstances.find {it.windowId == windowId}?.toggleSettingsBar(false)
    activityInstances.removeAll { it.windowId == windowId }

    // Since we removed an instance we should update the combine flow
    updateCombinedFlow()
  }

  private val _isVisibleFlow = MutableStateFlow(false)
  private val isVisibleFlow = _isVisibleFlow.asStateFlow()
  override fun isVisibleFlow(): StateFlow<Boolean> = isVisibleFlow

  /**
   * Rebuilds the visibility collection whenever the instance list changes. A combine only covers
   * the flows it was given, so a new instance's flow needs a new combine. The old job is cancelled
   * first so its stale result cannot overwrite the new one.
   */
  private fun updateCombinedFlow() {
    // Cancel previous combine operation if it exists
    combineJob?.cancel()

    // A combine over an empty list never emits, so with no instances left the value must be reset
    // to false here.
    if (activityInstances.isEmpty()) {
      _isVisibleFlow.value = false
      return
    }

    // Create combined flow that flattens all instance isVisibleFlow
    val flattendVisibleStateFlows = activityInstances.map { it.isVisibleFlow }
    // This scope has no dispatcher, so collection runs on Dispatchers.Default, not on the main
    // executor.
    combineJob = scope.launch {
      combine(flattendVisibleStateFlows){ visibilityStates ->
          visibilityStates.any { it }
      }.collect {
          _isVisibleFlow.value = it
      }
    }
  }

}
