/*
 * Declares a memberless class marked as a generated injector module under local Nullsafe.
 */
package com.lorletix.mrds.rdpaupsell;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedRdpaupsellModule_eb2666e5 {
}
