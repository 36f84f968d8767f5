/*
 * Lets one screen read and change whether a single server URI is the default, by comparing with
 * and writing to the settings service of the injected RDSSAPI. Each change first logs a debug
 * telemetry event carrying the URI and then writes the setting. removeDefaultServer writes an
 * empty string in place of the URI. getFactory wraps the constructor in an initializer so that
 * ViewModelProvider can build the view model with its URI argument.
 */
package com.lorletix.remotedesktop.compose.viewmodels.defaultserver

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import com.facebook.kinject.ApplicationScope
import com.facebook.ultralight.UL
import com.lorletix.rdss.api.RDSSAPI
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry

/**
 * View model for reading and changing whether [serverUri] is the default server. A new instance is
 * created for each server URI through [getFactory].
 */
class DefaultServerViewModel(private val serverUri: String) : ViewModel() {
  private val rdssAPI: RDSSAPI by
      ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_rdss_api_RDSSAPI_ULSEP_BINDING_ID)

  fun isDefaultServer(): Boolean {
    // Reads the setting's current value on every call, so the result reflects changes made after
    // this view model was created.
    return serverUri == rdssAPI.settingsService.defaultServer.value
  }

  fun setDefaultServer() {
    RemoteDesktopTelemetry.event("default_server_set_default")
        .message("serverUri: $serverUri")
        .log(TAG, Log.DEBUG)
    rdssAPI.settingsService.setDefaultServer(serverUri)
  }

  fun removeDefaultServer() {
    RemoteDesktopTelemetry.event("default_server_remove_default")
        .message("serverUri: $serverUri")
        .log(TAG, Log.DEBUG)
    rdssAPI.settingsService.setDefaultServer("")
  }

  companion object {
    fun getFactory(serverUri: String): ViewModelProvider.Factory {
      val builder = InitializerViewModelFactoryBuilder()
      // The lambda captures serverUri, so each factory builds view models only for the URI it was
      // given.
      builder.addInitializer(DefaultServerViewModel::class) { DefaultServerViewModel(serverUri) }
      return builder.build()
    }
  }
}

private const val TAG = "DefaultServerViewModel"
