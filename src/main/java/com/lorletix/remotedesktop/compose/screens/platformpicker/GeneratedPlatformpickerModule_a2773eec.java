/*
 * Declares an empty class for the platform picker package that holds no members, only an
 * injector-module marker and an Infer nullability mode.
 */
package com.lorletix.remotedesktop.compose.screens.platformpicker;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedPlatformpickerModule_a2773eec {}
