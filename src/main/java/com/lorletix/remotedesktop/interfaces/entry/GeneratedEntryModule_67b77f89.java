package com.lorletix.remotedesktop.interfaces.entry;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Automatically generated UL module without factory methods.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
@com.facebook.inject.GeneratedInjectorModule
public class GeneratedEntryModule_67b77f89 {
}
