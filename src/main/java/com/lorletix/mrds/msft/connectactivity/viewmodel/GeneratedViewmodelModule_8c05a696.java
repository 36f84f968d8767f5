/*
 * Declares a bodiless class annotated as a generated injector module under local Nullsafe
 * checking.
 */
package com.lorletix.mrds.msft.connectactivity.viewmodel;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedViewmodelModule_8c05a696 {
}
