package com.lorletix.remotedesktop.msft.pairing;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Automatically generated UL module without factory methods.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@com.facebook.inject.GeneratedInjectorModule
public class GeneratedPairingModule_6ae0f06c {
}
