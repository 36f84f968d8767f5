/*
 * An empty class marked as this package's injector module, checked under local nullsafe mode.
 */
package com.lorletix.remotedesktop.compose.viewmodels.streamcharacteristics;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedStreamcharacteristicsModule_78a3d595 {
}
