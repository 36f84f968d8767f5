/*
 * An empty injector-module class for this package, with local-mode Infer null-safety checks.
 */
package com.lorletix.remotedesktop.data.model.resolution;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedResolutionModule_7cb71c51 {
}
