/*
 * Registers an injector module for the streaming control layer package; it declares no bindings or
 * providers.
 */
package com.lorletix.remotedesktop.compose.components.streamingcontrollayer;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@Nullsafe(Nullsafe.Mode.LOCAL)
@GeneratedInjectorModule
public class GeneratedStreamingcontrollayerModule_af093f08 {
}
