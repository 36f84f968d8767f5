/*
 * Declares an empty class for the connections screens package whose only content is an
 * injector-module marker and an Infer nullability-checking mode.
 */
package com.lorletix.remotedesktop.compose.screens.connections;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedConnectionsModule_3cfb2d91 {}
