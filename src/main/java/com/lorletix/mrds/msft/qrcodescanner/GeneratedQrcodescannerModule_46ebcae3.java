/*
 * Declares a class with no members, tagged as a generated injector module with local Nullsafe.
 */
package com.lorletix.mrds.msft.qrcodescanner;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedQrcodescannerModule_46ebcae3 {
}
