/*
 * Empty class tagged as an injector module, with Infer's Nullsafe annotation set to local mode.
 */
package com.lorletix.remotedesktop.compose.viewmodels.defaultserver;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule @Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedDefaultserverModule_68a8cfae {
}
