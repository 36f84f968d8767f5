/*
 * Empty class that carries only an injector-module annotation and Infer's local null-safety mode.
 */
package com.lorletix.remotedesktop.disco.plugnplay;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedPlugnplayModule_31812f0e {
}
