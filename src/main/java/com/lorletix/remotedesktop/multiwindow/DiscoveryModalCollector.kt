/*
 * Turns each discovery-modal visibility value into connect-button suppression. A true value
 * launches suppression in the given scope and keeps its Job in the shared Ref; a false value
 * cancels that Job and clears the Ref.
 */
package com.lorletix.remotedesktop.multiwindow

import com.meta.common.appcontext.AppContext
import com.lorletix.remotedesktop.rdlauncher.RDSuppression
import com.lorletix.remotedesktop.rdlauncher.SuppressionSource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal class DiscoveryModalCollector(
    private val suppressConnectButtonJob: Ref.ObjectRef<Job>,
    private val scope: CoroutineScope
) :
    FlowCollector<Boolean> {
    override suspend fun emit(showDiscoveryModal: Boolean) {
      if (showDiscoveryModal) {
        suppressConnectButtonJob.element =
            scope.launch {
              RDSuppression.suppressConnectButton(
                  AppContext.requireApplication(), SuppressionSource.DISCOVERY_MODAL)
            }
      } else {
        // A false that arrives before any true finds null here and does nothing.
        suppressConnectButtonJob.element?.cancel()
        suppressConnectButtonJob.element = null
      }
    }
  }
