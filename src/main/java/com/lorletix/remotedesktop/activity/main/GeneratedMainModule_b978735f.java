/*
 * Declares an empty injector module, so this package contributes no bindings or providers.
 */
package com.lorletix.remotedesktop.activity.main;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@Nullsafe(Nullsafe.Mode.LOCAL)
@GeneratedInjectorModule
public class GeneratedMainModule_b978735f {
}
