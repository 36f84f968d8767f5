/*
 * Declares an empty class marked as a generated injector module, with local Nullsafe checking.
 */
package com.lorletix.remotedesktop.compose.modal.serverguidance;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedServerguidanceModule_7f23e685 {
}
