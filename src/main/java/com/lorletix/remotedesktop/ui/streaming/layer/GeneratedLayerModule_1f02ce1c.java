/*
 * An empty class marked as an injector module, with null-safety checking limited to this class.
 */
package com.lorletix.remotedesktop.ui.streaming.layer;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

/**
 * It has no fields or methods, so only its two annotations carry meaning.
 */
@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedLayerModule_1f02ce1c {}
