/*
 * Publishes the paired remote servers of DPIN type as an observable list and starts streaming a
 * channel into a TvView. init keeps collecting the discovery service's paired-server flow,
 * filtering each emission into dpInDevices, so collectors see an empty list until the first
 * emission arrives. One instance is kept per application scope.
 */
package com.lorletix.remotedesktop.compose.interactor.dpin

import android.app.Application
import android.media.tv.TvView

import com.facebook.debug.log.BLog
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.computer.MrdsRemoteComputer
import com.lorletix.rdss.model.computer.MrdsServiceType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private const val TAG = "DPINInteractor"

@ScopedOn(Application::class)
class DPINInteractor @Inject constructor() {
  private val rdssAPI: RDSSAPI by ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)
  private val _dpInDevices = MutableStateFlow<List<MrdsRemoteComputer>>(emptyList())
  val dpInDevices: StateFlow<List<MrdsRemoteComputer>> = _dpInDevices

  /**
   * Suspends for as long as the paired-server flow keeps emitting, so run it in a coroutine that
   * may stay suspended; each emission replaces the whole list.
   */
  suspend fun init() {
    rdssAPI.discoveryService.pairedServers.collect {
      // Example: paired servers of types DPIN, MQRD and DPIN publish a two-element list, and an
      // emission with no DPIN servers publishes an empty list.
      _dpInDevices.emit(it.filter { it.serverType == MrdsServiceType.DPIN })
    }
  }

  /**
   * Logs, then passes channelId and tvView unchanged to the streaming service.
   */
  fun stream(channelId: String, tvView: TvView) {
    BLog.i(TAG, "stream")

    rdssAPI.streamingService.streamToTvView(channelId, tvView)
  }
}
