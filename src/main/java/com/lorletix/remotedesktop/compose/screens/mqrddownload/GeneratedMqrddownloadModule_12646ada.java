/*
 * Declares an empty class for this download screen package, carrying only an injector-module
 * marker and an Infer nullability-checking mode.
 */
package com.lorletix.remotedesktop.compose.screens.mqrddownload;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedMqrddownloadModule_12646ada {}
