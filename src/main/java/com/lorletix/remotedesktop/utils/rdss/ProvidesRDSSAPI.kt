/*
 * Builds the RDSSAPI as an RDSSService from four inputs: the Application, the IRDSSConfig binding
 * (RDSSConfig), the CoroutineScope from the MainScope provider, and CoroutineDispatchers. The last
 * three are read from the injector's application scope, and the result is scoped to the
 * Application.
 */
@file:InjectorModule

package com.lorletix.remotedesktop.utils.rdss

import android.app.Application
import com.facebook.inject.InjectorModule
import com.facebook.inject.ProviderMethod
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.meta.common.appcontext.AppContext
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.rdss.api.service.RDSSService
import com.lorletix.rdss.model.config.IRDSSConfig
import com.lorletix.remotedesktop.data.coroutines.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope

@ScopedOn(Application::class)
@ProviderMethod
fun providesRDSSAPI(): RDSSAPI {
  val config: IRDSSConfig by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_model_config_IRDSSConfig_ULSEP_BINDING_ID)
  val coroutineScope: CoroutineScope by
      ApplicationScope.get(UL.id._UL__ULSEP_kotlinx_coroutines_CoroutineScope_ULSEP_BINDING_ID)
  val dispatchers: CoroutineDispatchers by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_data_coroutines_CoroutineDispatchers_ULSEP_BINDING_ID)

  // Only the io dispatcher of CoroutineDispatchers is passed on; the service receives no other
  // dispatcher from it.
  return RDSSService(
      AppContext.requireApplication(),
      config,
      coroutineScope,
      dispatchers.io)
}
