/*
 * Declares an empty class carrying the generated injector module annotation and local Nullsafe
 * mode.
 */
package com.lorletix.mrds.msft.connectactivity;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedConnectactivityModule_5de8f8f3 {
}
