/*
 * A second generated injector module on AbstractLibraryModule with an empty body, checked under
 * local Nullsafe mode.
 */
package com.lorletix.mrds;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.AbstractLibraryModule;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedMrdsModule_6f7ca5c5 extends AbstractLibraryModule {
}
