/*
 * Supplies an injector module whose class body is empty, so it provides no bindings.
 */
package com.lorletix.remotedesktop.compose.dialogs.theaterview;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@Nullsafe(Nullsafe.Mode.LOCAL)
@GeneratedInjectorModule
public class GeneratedTheaterviewModule_328ef47a {
}
