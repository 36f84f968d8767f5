package com.lorletix.remotedesktop.compose.interactor.badnetwork

import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.badnetwork.BadNetworkQualityInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** Network quality events of the current stream, as the streaming service reports them. */
class BadNetworkInteractor @Inject constructor() {

  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

  /**
   * Every bad-network event, including the one that reports the recovery. The streaming service
   * clears its replayed value with null when a session ends; that is no event.
   */
  fun getBadNetworkQuality(): Flow<BadNetworkQualityInfo> =
      rdssAPI.streamingService.badNetworkQuality.filterNotNull()

  /** The bad network currently reported, or null once the network has recovered or the session ended. */
  val badNetworkQuality: Flow<BadNetworkQualityInfo?>
    @JvmName("getCurrentBadNetworkQuality")
    get() =
        rdssAPI.streamingService.badNetworkQuality.map {
          if (it == null || it.isNetworkRecovered) null else it
        }
}
