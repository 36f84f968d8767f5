/*
 * Declares an empty injector-module class with no fields or methods, under Infer's local Nullsafe
 * mode.
 */
package com.lorletix.remotedesktop.compose.viewmodels.completingsetup;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule @Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedCompletingsetupModule_e33b4bc6 {
}
