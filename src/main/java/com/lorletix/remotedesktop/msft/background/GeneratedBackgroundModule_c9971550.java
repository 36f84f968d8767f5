package com.lorletix.remotedesktop.msft.background;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Automatically generated UL module without factory methods.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@com.facebook.inject.GeneratedInjectorModule
public class GeneratedBackgroundModule_c9971550 {
}
