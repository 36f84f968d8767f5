/*
 * Declares an empty module class, marked as a generated injector module, whose only member is a
 * public no-argument constructor.
 */
package com.lorletix.mrds.commandsreceiver;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.inject.GeneratedInjectorModule;

@GeneratedInjectorModule
@Nullsafe(Nullsafe.Mode.LOCAL)
public class GeneratedCommandsreceiverModule_aa5e3c78 {

  public GeneratedCommandsreceiverModule_aa5e3c78() {
  }
}
