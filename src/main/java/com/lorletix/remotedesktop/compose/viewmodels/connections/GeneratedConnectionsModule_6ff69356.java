/*
 * Empty class carrying the injector-module marker and Infer's local Nullsafe checking; it has no
 * members.
 */
package com.lorletix.remotedesktop.compose.viewmodels.connections;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule @Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedConnectionsModule_6ff69356 {
}
