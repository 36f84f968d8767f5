/*
 * Holds an injector module for this package; its empty body binds nothing at all.
 */
package com.lorletix.remotedesktop.activity.modal;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@Nullsafe(Nullsafe.Mode.LOCAL)
@GeneratedInjectorModule
public class GeneratedModalModule_ebc93002 {
}
