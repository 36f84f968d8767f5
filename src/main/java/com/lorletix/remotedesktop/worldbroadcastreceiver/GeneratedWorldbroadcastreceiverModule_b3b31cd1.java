/*
 * Declares an empty injector module class, marked as generated and locally null-checked.
 */
package com.lorletix.remotedesktop.worldbroadcastreceiver;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

/**
 * The class body is empty, so its two annotations carry all its content.
 */
@GeneratedInjectorModule
@Nullsafe(value = Nullsafe.Mode.LOCAL)
public class GeneratedWorldbroadcastreceiverModule_b3b31cd1 {
}
