// Stand-in for the OS SDK class com.lorletix.os.Controllers (the headset's tracked controllers).
// The code here only builds it for dependency injection; nothing calls it beyond its constructor.
package com.lorletix.os;

public class Controllers {
  public Controllers() {}
}
