/*
 * Declares an injector module with an empty body, adding no bindings or provider methods.
 */
package com.lorletix.remotedesktop.buildconfig;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@Nullsafe(Nullsafe.Mode.LOCAL)
@GeneratedInjectorModule
public class GeneratedBuildconfigModule_9a70e40d {
}
