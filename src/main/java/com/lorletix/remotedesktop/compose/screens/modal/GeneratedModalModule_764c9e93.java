/*
 * Declares an empty class for the modal screens package that carries only an injector-module
 * marker and an Infer nullability-checking mode.
 */
package com.lorletix.remotedesktop.compose.screens.modal;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedModalModule_764c9e93 {}
