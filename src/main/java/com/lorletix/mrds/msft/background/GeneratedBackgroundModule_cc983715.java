/*
 * Declares an empty class tagged as a generated injector module, with local Nullsafe checking.
 */
package com.lorletix.mrds.msft.background;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedBackgroundModule_cc983715 {
}
