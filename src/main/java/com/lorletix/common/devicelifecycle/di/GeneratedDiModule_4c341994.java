/*
 * Declares an empty class marked as a generated injector module, with local null-safety checking.
 */
package com.lorletix.common.devicelifecycle.di;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedDiModule_4c341994 {
}
