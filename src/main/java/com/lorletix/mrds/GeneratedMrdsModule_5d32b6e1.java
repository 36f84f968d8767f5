/*
 * Generated injector module that extends AbstractLibraryModule and adds no members of its own.
 */
package com.lorletix.mrds;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.AbstractLibraryModule;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedMrdsModule_5d32b6e1 extends AbstractLibraryModule {
}
