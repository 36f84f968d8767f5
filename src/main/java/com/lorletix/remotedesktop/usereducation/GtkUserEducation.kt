/*
 * Adds a GTK education that is shown only while GTK is off in user settings, it is unseen, and
 * passthrough is disabled. Passthrough can change at runtime, so an unseen instance collects that
 * flow on the io dispatcher and calls the owner's callback on each value so the owner re-ranks
 * educations.
 */
package com.lorletix.remotedesktop.usereducation

import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GtkUserEducation(updateEducationFlow: () -> Unit = {}) :
    UserEducation(EducationType.GTK, updateEducationFlow) {
  private val worldUtil: WorldUtil by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_usereducation_WorldUtil_ULSEP_BINDING_ID)
  private val coroutineScope: CoroutineScope by
      ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)
  private val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)
  val passthroughEnabled: StateFlow<Boolean> = worldUtil.passthroughEnabledFlow

  init {
    // This is checked once at construction, so an education that was already seen never starts the
    // collector.
    if (!wasSeen()) {
      coroutineScope.launch(dispatchers.io) {
        passthroughEnabled.collect {
          BLog.i(TAG, "Collect: Passthrough enabled: $it")
          updateEducationFlow()
        }
      }
      // Re-ranks right away instead of waiting for the collector's first value on another thread.
      updateEducationFlow()
    }
    BLog.i(TAG, "GTK user education initialized")
  }

  override fun shouldEducate(): Boolean {
    return !userSettingsStorage.isGTKEnabled() && !wasSeen() && !passthroughEnabled.value
  }

  companion object {
    private const val TAG: String = "GtkUserEducation"
  }
}
