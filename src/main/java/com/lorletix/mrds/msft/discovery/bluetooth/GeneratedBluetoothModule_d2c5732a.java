/*
 * Declares an empty class marked as a generated injector module, checked in local Nullsafe mode.
 */
package com.lorletix.mrds.msft.discovery.bluetooth;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedBluetoothModule_d2c5732a {
}
