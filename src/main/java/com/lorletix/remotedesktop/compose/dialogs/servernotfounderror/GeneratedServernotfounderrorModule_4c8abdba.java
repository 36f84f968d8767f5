/*
 * Declares an empty injector module for this dialog package, so injection gains no bindings from
 * it.
 */
package com.lorletix.remotedesktop.compose.dialogs.servernotfounderror;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@Nullsafe(Nullsafe.Mode.LOCAL)
@GeneratedInjectorModule
public class GeneratedServernotfounderrorModule_4c8abdba {
}
