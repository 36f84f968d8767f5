/*
 * Chooses which layer manager a context gets, provided once per context through the injector. The
 * application-layer implementation is picked only when the shell reports SPC enabled and the
 * gatekeeper also allows it; otherwise the compositor implementation is used. The inputs and the
 * outcome are logged as a telemetry event before returning.
 */
@file:com.facebook.inject.InjectorModule

package com.lorletix.remotedesktop.externalsdk.layer

import android.content.Context
import android.util.Log
import com.facebook.inject.ProviderMethod
import com.facebook.inject.ScopedOn
import com.facebook.kinject.ApplicationScope
import com.facebook.kinject.ContextScope
import com.facebook.ultralight.UL
import com.lorletix.remotedesktop.analytics.RemoteDesktopTelemetry
import com.lorletix.remotedesktop.shellenv.VolumetricWindowManagerClient
import com.lorletix.remotedesktop.utils.gk.GateKeepers

@ProviderMethod
@ScopedOn(Context::class)
fun providesLayerManager(context: Context): LayerManagerInterface {
    val gatekeepers: GateKeepers by
        ApplicationScope.get(UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)
    val volumetricWindowManagerClient: VolumetricWindowManagerClient by
        ContextScope.get(
            UL.id._UL__ULSEP_com_lorletix_remotedesktop_shellenv_VolumetricWindowManagerClient_ULSEP_BINDING_ID,
            context)
    val spcEnabled = volumetricWindowManagerClient.checkSpcEnabled()

    // The gatekeeper is read only when SPC is on, so gk logs as null otherwise, e.g. spc=false,
    // gk=null, surface_control=false.
    val spcGatekeeper = if (spcEnabled) gatekeepers.useApplicationLayerForStreaming else null
    val useSurfaceControl = spcEnabled && spcGatekeeper == true

    RemoteDesktopTelemetry.event("sc_layer_capability")
        .message("spc=$spcEnabled, gk=$spcGatekeeper, surface_control=$useSurfaceControl")
        .log(TAG, Log.INFO)

    return if (useSurfaceControl) ApplicationLayerManager(context) else CompositorLayerManager(context)
}

private const val TAG = "ProvidesLayerManager"
