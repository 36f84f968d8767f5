/*
 * Exposes the RDSSAPI streaming service's server events as a Flow, with the API obtained from the
 * application scope through dependency injection.
 */
package com.lorletix.remotedesktop.compose.interactor.serverevent

import android.app.Application
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.Inject
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.model.status.ServerEvent
import kotlinx.coroutines.flow.Flow

/**
 * Represents an interactor for server events.
 */
@ScopedOn(Application::class)
class ServerEventInteractor @Inject constructor() {
  /**
   * Resolved through ApplicationScope by the generated RDSSAPI binding ID.
   */
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

  /**
   * The initializer runs at construction, so rdssAPI is read when the interactor is created and
   * this Flow reference is captured once, not on each access.
   */
  val serverEvents: Flow<ServerEvent> = rdssAPI.streamingService.serverEvents
}
