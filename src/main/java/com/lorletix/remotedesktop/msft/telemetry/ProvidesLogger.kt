/*
 * Supplies the app-wide UnifiedTelemetryLogger to the injector, scoped on Application, by fetching
 * the shared instance for the application that AppContext must already hold.
 */
@file:InjectorModule

package com.lorletix.remotedesktop.msft.telemetry

import android.app.Application
import com.facebook.inject.InjectorModule
import com.facebook.inject.ProviderMethod
import com.facebook.inject.ScopedOn
import com.meta.common.appcontext.AppContext
import com.lorletix.os.UnifiedTelemetryLogger

@ScopedOn(Application::class)
@ProviderMethod
public fun providesUnifiedTelemetryLogger(): UnifiedTelemetryLogger {
    return UnifiedTelemetryLogger.getInstance(AppContext.requireApplication())
}
