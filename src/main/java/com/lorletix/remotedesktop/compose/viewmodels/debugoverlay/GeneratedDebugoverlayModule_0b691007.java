/*
 * Marks a class with no members as an injector module, with Infer Nullsafe checks in local mode.
 */
package com.lorletix.remotedesktop.compose.viewmodels.debugoverlay;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule @Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedDebugoverlayModule_0b691007 {
}
