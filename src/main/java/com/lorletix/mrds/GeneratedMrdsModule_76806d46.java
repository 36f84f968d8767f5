/*
 * Empty class marked as an injector module; it declares no bindings.
 */
package com.lorletix.mrds;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedMrdsModule_76806d46 {
}
